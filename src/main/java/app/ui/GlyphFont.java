/*
 * Declares what a font must offer: character and string widths, height, glyph and string drawing,
 * a per-character support test, and a name.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public interface GlyphFont
{
    int charWidth(char ch);
    int stringWidth(String text);
    int charsWidth(char[] chars, int length);
    int drawChar(Graphics graphics, char ch, int x, int y);
    void drawString(Graphics graphics, String text, int x, int y, int width, int height, int align);
    int getHeight();
    boolean isSupported(char ch);
    String getName();
}
