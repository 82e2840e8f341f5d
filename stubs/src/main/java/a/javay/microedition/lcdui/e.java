/*
 * Stand-in for an internal class of the compatibility runtime's shim, which cannot be had:
 * only the static fields the Static reset clears.
 */
package a.javay.microedition.lcdui;

public final class e {
    public static Object a_3;
    public static int a_4;
    public static Object a_7;
    public static Object b_4;
    public static Object a_10;

    public static void cinitclone() {
    }
}
