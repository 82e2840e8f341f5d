/*
 * Keeps a string with its font, length and pixel width, measured once when built, and draws it
 * through a TextureRun that replaces characters the font cannot draw.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * A piece of text in one font.
 */
public final class TextRun {
    private final String text;
    public GlyphFont font;
    public final TextureRun cache = new TextureRun(this);
    public final int length;
    public int width;

    public TextRun(String text, GlyphFont font) {
        this.text = text;
        this.font = font;
        this.length = text.length();
        this.width = font.stringWidth(text);
    }

    public final String getText() {
        return text;
    }

    public final void draw(Graphics g, int x, int y) {
        // The drawable text is rebuilt only when absent, so refresh(true) on the cache makes the
        // next draw rebuild it.
        if (cache.data == null) {
            cache.refresh(false);
        }
        font.drawString(g, (String) cache.data, x, y, width, font.getHeight(), 0);
    }
}
