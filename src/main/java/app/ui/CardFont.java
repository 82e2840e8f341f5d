/*
 * Renders text as a row of cards: each character code minus 100 is a card value passed to
 * CardView.draw, and every glyph takes the card back's width and height.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class CardFont implements GlyphFont {
    public boolean faceUp;

    public final int charWidth(char ch) {
        return CardView.getBackWidth();
    }

    public final int stringWidth(String text) {
        return text.length() * CardView.getBackWidth();
    }

    public final int charsWidth(char[] chars, int length) {
        return CardView.getBackWidth() * length;
    }

    /**
     * faceUp is passed as CardView's pushed flag, so true selects the second set of suit images
     * and fonts; code 127 draws value 27, which is suit 2 and rank index 1.
     */
    public final int drawChar(Graphics g, char ch, int x, int y) {
        CardView.draw(g, ch - 100, faceUp, x, y);
        return CardView.getBackWidth();
    }

    /**
     * width, height and align are ignored. Each character moves x on by one back width.
     */
    public final void drawString(Graphics g, String line, int x, int y, int width, int height, int align) {
        int offset = x;
        for (int i = 0; i < line.length(); i++) {
            offset += drawChar(g, line.charAt(i), offset, y);
        }
    }

    public final int getHeight() {
        return CardView.getBackHeight();
    }

    // card characters start at code 100
    public final boolean isSupported(final char ch) {
        final int n = ch - 100;
        return n >= 0 && n < 52;
    }

    public final String getName() {
        return "card";
    }
}
