/*
 * Holds an image resource path and creates the image only when load is called; isLoaded tells
 * whether that has happened.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image resource, loaded on first use.
 */
public final class ImageData {
    private final String path;
    private Image image;

    public ImageData(String path) {
        this.path = path;
    }

    public final boolean isLoaded() {
        return image != null;
    }

    public final void load() {
        try {
            image = Image.createImage(path);
        } catch (java.io.IOException e) {
            // A missing resource becomes an unchecked exception naming the path.
            throw new RuntimeException("Image not found: " + path);
        }
    }

    /**
     * Size and drawing need load to have run first, as image is null until then.
     */
    public final int getWidth() {
        return image.getWidth();
    }

    public final int getHeight() {
        return image.getHeight();
    }

    public final void draw(Graphics g, int x, int y) {
        g.drawImage(image, x, y, Graphics.TOP | Graphics.LEFT);
    }
}
