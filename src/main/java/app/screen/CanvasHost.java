package app.screen;

import javax.microedition.lcdui.Graphics;

/**
 * The calls between the menu canvas and the screen it hosts: the canvas hands paints, raw key
 * codes, pointer presses and its showing on to the host given to attach.
 */
public interface CanvasHost {

    void paint(Graphics g);

    void handleKey(int keyCode);

    void pointerInput(int x, int y);

    void show();

    /**
     * Binds the host that receives the calls; only the canvas keeps it.
     */
    default void attach(CanvasHost host) {
    }
}
