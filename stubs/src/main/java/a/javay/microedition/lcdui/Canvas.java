/*
 * Stand-in for the compatibility runtime's shim canvas, which cannot be had:
 * only the static fields the Static reset clears.
 */
package a.javay.microedition.lcdui;

import javax.microedition.lcdui.Image;

public final class Canvas {
    public static Image SaveImage;
    public static int jiekey;
    public static int setkey;
    public static long wait;

    public static void cinitclone() {
    }
}
