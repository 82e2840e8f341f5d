package app.ui;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A GlyphFont drawn with a device font in one colour.
 */
public final class SystemFont implements GlyphFont {
    private final String name;
    private final Font font;
    private final int color;

    public SystemFont(String name, int face, int style, int size, int color) {
        this.name = name;
        this.font = Font.getFont(face, style, size);
        this.color = color;
    }

    public final int charWidth(char ch) {
        return font.charWidth(ch);
    }

    public final int stringWidth(String text) {
        return font.stringWidth(text);
    }

    public final int charsWidth(char[] chars, int length) {
        return font.charsWidth(chars, 0, length);
    }

    public final int drawChar(Graphics g, char ch, int x, int y) {
        g.setFont(font);
        g.setColor(color);
        g.drawChar(ch, x, y, Graphics.TOP | Graphics.LEFT);
        return font.charWidth(ch);
    }

    /**
     * Draws the text in the box x, y, w, h, centred vertically; align 0 left, 1 centred, 2 right.
     * The box is the clip while it draws (the sprites drawn before it leave theirs), and the clip
     * is given back afterwards.
     */
    public final void drawString(Graphics g, String text, int x, int y, int w, int h, int align) {
        int cx = g.getClipX(), cy = g.getClipY(), cw = g.getClipWidth(), ch = g.getClipHeight();
        g.setClip(x, y, w, h);
        g.setFont(font);
        g.setColor(color);
        int tx = align == 1 ? x + (w - font.stringWidth(text)) / 2 : align == 2 ? x + w - font.stringWidth(text) : x;
        g.drawString(text, tx, y + (h - font.getHeight()) / 2, Graphics.TOP | Graphics.LEFT);
        g.setClip(cx, cy, cw, ch);
    }

    public final int getHeight() {
        return font.getHeight();
    }

    public final boolean isSupported(char ch) {
        return ch >= ' ';
    }

    public final String getName() {
        return name;
    }
}
