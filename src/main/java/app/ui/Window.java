package app.ui;

import javax.microedition.lcdui.Canvas;

/**
 * The canvas the program is shown on; dropped by a restart.
 */
public final class Window {
    public static Canvas current;

    public static void cinitclone() {
    }
}
