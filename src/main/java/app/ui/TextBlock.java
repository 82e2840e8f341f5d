/*
 * Keeps a text as a Vector of TextRuns plus a cached total width: set replaces them with one run,
 * invalidate sums the run widths again, and getHeight returns the height of the tallest run's
 * font.
 */
package app.ui;

import java.util.Vector;

/**
 * A text laid out as runs drawn end to end.
 */
public final class TextBlock {
    public final Vector runs = new Vector();
    public String value;
    public int width;

    public TextBlock() {
    }

    /**
     * Makes a fresh TextRun from each run's text and font, so the copy shares no run objects with
     * other.
     */
    public TextBlock(TextBlock other) {
        for (int i = 0; i < other.runs.size(); i++) {
            TextRun run = other.getRun(i);
            runs.addElement(new TextRun(run.getText(), run.font));
        }
        value = other.value;
        width = other.width;
    }

    public final void set(String value, GlyphFont font) {
        this.value = value;
        runs.removeAllElements();
        runs.addElement(new TextRun(value, font));
        // Without this, width would still hold the previous text's measurement.
        invalidate(false);
    }

    /**
     * Measures the runs again; with drop set, their rendered glyphs are dropped too.
     */
    public final void invalidate(boolean drop) {
        width = 0;
        for (int i = 0; i < runs.size(); i++) {
            TextRun run = getRun(i);
            if (drop) {
                run.cache.data = null;
            }
            width += run.width;
        }
    }

    public final int getHeight() {
        // Stays zero when the block has no runs.
        int height = 0;
        for (int i = 0; i < runs.size(); i++) {
            height = Math.max(height, getRun(i).font.getHeight());
        }
        return height;
    }

    public final TextRun getRun(int index) {
        return (TextRun) runs.elementAt(index);
    }
}
