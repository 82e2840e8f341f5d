/*
 * Stand-in for the compatibility runtime's shim MIDlet, which cannot be had:
 * the running MIDlet and its display in static fields, which the Static reset clears.
 */
package a.javay.microedition.lcdui;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class MIDhack {
    public static MIDlet m;
    public static Display d;

    public static void cinitclone() {
    }
}
