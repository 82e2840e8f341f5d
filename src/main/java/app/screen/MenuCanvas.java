package app.screen;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Full-screen canvas of the menu. The host draws only what changed, so the canvas keeps its own
 * off-screen image and shows it whole.
 */
final class MenuCanvas extends Canvas implements CanvasHost {

    private CanvasHost host;

    private Image buffer;

    MenuCanvas() {
        setFullScreenMode(true);
    }

    public void attach(CanvasHost host) {
        this.host = host;
    }

    public void paint(Graphics g) {
        int w = getWidth();
        int h = getHeight();

        // A new image is blank, so the host has to draw everything again.
        if (buffer == null || buffer.getWidth() != w || buffer.getHeight() != h) {
            buffer = Image.createImage(w, h);
            MenuScreen.instance.fullRedraw = true;
        }

        host.paint(buffer.getGraphics());
        g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);
    }

    public void handleKey(int keyCode) {
        host.handleKey(keyCode);
    }

    public void pointerInput(int x, int y) {
        host.pointerInput(x, y);
    }

    public void show() {
        host.show();
    }

    protected void showNotify() {
        show();
    }

    protected void keyPressed(int keyCode) {
        handleKey(keyCode);
    }

    protected void pointerPressed(int x, int y) {
        pointerInput(x, y);
    }
}
