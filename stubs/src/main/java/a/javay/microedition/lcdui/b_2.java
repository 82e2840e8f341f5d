/*
 * Stand-in for an internal class of the compatibility runtime's shim, which cannot be had:
 * only the static field the Static reset clears.
 */
package a.javay.microedition.lcdui;

public final class b_2 {
    public static boolean a_6;

    public static void cinitclone() {
    }
}
