/*
 * Non-focusable label that keeps its text as a block of runs drawn in one glyph font. The setters
 * change text, content, font or alignment and mark the item dirty so it is repainted. Painting
 * centres the runs vertically in the bounds and shifts them horizontally by alignment. A pointer
 * tap reports change code 3 but is never consumed.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

public final class TextItem extends Component {

    TextBlock text;
    GlyphFont font;
    private int align;

    public TextItem(final int id) {
        super(id);
        // Falls back to the system font when getFont returns null for the white font.
        font = Fonts.getInstance().getFont("white");
        if (font == null) {
            font = Fonts.getInstance().getFont("system");
        }
        text = new TextBlock();
    }

    public void setFont(GlyphFont font) {
        this.font = font;
        final Vector runs = text.runs;
        for (int i = 0; i < runs.size(); i++) {
            final TextRun textRun = (TextRun)runs.elementAt(i);
            textRun.font = font;
            final TextureRun cache = textRun.cache;
            // Runs without cached texture data are skipped and keep their old width; the others
            // are remeasured when non-empty and have their cache refreshed.
            if (cache.data == null)
                continue;
            if (textRun.length > 0)
                textRun.width = font.stringWidth(textRun.getText());
            cache.refresh(false);
        }
        text.invalidate(true);
        dirty = true;
    }

    public GlyphFont getFont() {
        return font;
    }

    public void setContent(TextBlock content) {
        text = new TextBlock(content);
        dirty = true;
    }

    public String getText() {
        return text.value;
    }

    public void setText(String value) {
        if (value == null)
            value = "";
        // Null counts as empty, and an unchanged value returns early without marking the item
        // dirty.
        if (value.equals(text.value))
            return;
        text.set(value, font);
        dirty = true;
    }

    public void setAlign(int align) {
        this.align = align;
        dirty = true;
    }

    protected void paintContent(Graphics graphics, Viewport viewport) {
        int bandWidth = bounds.width;
        int runsWidth = text.width;
        // The width used for alignment is clamped to the band so offsets never go negative; with
        // band 100 and text 60, centre adds 20 and right adds 40. The runs are still drawn in full
        // from that x.
        int drawWidth = runsWidth;

        if (drawWidth > bandWidth) {
            drawWidth = bandWidth;
        }
        if (drawWidth > 0) {
            int textX = bounds.x;
            int textY = bounds.y + (bounds.height - text.getHeight())/2;
            final int ALIGN_CENTER = 1;
            final int ALIGN_RIGHT = 2;
            switch (align) {
                case ALIGN_CENTER: {
                    textX += (bandWidth - drawWidth)/2;
                    break;
                }
                case ALIGN_RIGHT: {
                    textX += bandWidth - drawWidth;
                    break;
                } default:
                    break;
            }
            for (int j = 0; j < text.runs.size(); j++) {
                TextRun run = text.getRun(j);
                run.draw(graphics, textX, textY);
                textX += run.width;
            }
        }
    }

    public boolean isFocusable() {
        return false;
    }

    public boolean handleKey(int key) {
        return false;
    }

    public boolean onPointer(int x, int y) {
        notifyChange(3);
        return false;
    }
}
