/*
 * Full-screen canvas that passes paint, key and pointer events to the application's current page,
 * each under a lock on the AppDescriptor, the same lock the MIDlet's loop holds while it updates
 * the page. Events that arrive before the descriptor or a page exists are dropped, and each
 * handled input requests a repaint.
 */
package app.ui.com.mopoclient.platform;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import app.ui.AppDescriptor;

/**
 * The full-screen canvas: paints the current page and hands it the mapped keys and the pointer.
 */
final class GameCanvas extends Canvas {
    private final MoPoMIDlet midlet;

    GameCanvas(MoPoMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
    }

    protected void paint(Graphics g) {
        AppDescriptor app = midlet.descriptor();
        if (app == null || app.current == null) {
            return;
        }
        synchronized (app) {
            app.current.paint(g, midlet.viewport());
        }
    }

    protected void keyPressed(int keyCode) {
        AppDescriptor app = midlet.descriptor();
        if (app != null && app.current != null) {
            // The raw key code is translated before the lock is taken.
            int key = midlet.mapKey(keyCode);
            synchronized (app) {
                app.current.keyPressed(key);
            }
            repaint();
        }
    }

    protected void keyRepeated(int keyCode) {
        // A held key repeats as a fresh press.
        keyPressed(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        AppDescriptor app = midlet.descriptor();
        if (app != null && app.current != null) {
            synchronized (app) {
                app.current.pointerPressed(x, y, getWidth(), getHeight());
            }
            repaint();
        }
    }

    protected void pointerDragged(int x, int y) {
        AppDescriptor app = midlet.descriptor();
        if (app != null && app.current != null) {
            synchronized (app) {
                app.current.pointerDragged(x, y);
            }
            repaint();
        }
    }
}
