/*
 * Stand-in for the compatibility runtime's shim canvas, which cannot be had:
 * javax.microedition.lcdui.Canvas with the static fields the Static reset clears.
 */
package a.javay.microedition.lcdui;

import javax.microedition.lcdui.Image;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {
    public static Image SaveImage;
    public static int jiekey;
    public static int setkey;
    public static long wait;

    public static void cinitclone() {
    }
}
