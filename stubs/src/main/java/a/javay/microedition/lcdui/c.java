/*
 * Stand-in for an internal class of the compatibility runtime's shim, which cannot be had:
 * only the static fields the Static reset clears.
 */
package a.javay.microedition.lcdui;

public final class c {
    public static Object a_4;
    public static Object b_4;
    public static Object c;

    public static void cinitclone() {
    }
}
