/*
 * Stand-in for the compatibility runtime's lib.Canvas, which cannot be had:
 * javax.microedition.lcdui.Canvas as it is.
 */
package lib;

public abstract class Canvas extends javax.microedition.lcdui.Canvas {
}
