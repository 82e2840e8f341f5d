/*
 * Stand-in for the compatibility runtime's shim MIDlet, which cannot be had:
 * javax.microedition.midlet.MIDlet with the running MIDlet and its display in static fields.
 */
package a.javay.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public abstract class MIDhack extends MIDlet {
    public static MIDlet m;
    public static Display d;

    public static void cinitclone() {
    }
}
