/*
 * Shows a scrolling list of rows with one selected row. parse splits the body into rows and pulls
 * value back to 0 when it is out of range. paintBody moves the first visible row so the selected
 * row stays on screen, then highlights it. Keys and taps change value, and MenuItem fires the
 * commands with that row's key.
 */
package app.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A titled list. The body holds rows "key=label=value=extra" joined by '^'; a label starting with
 * '_' is shown without it. value is the selected row, and commands carry its key.
 */
final class ImageItem extends MenuItem {

    private String[][] rows;

    private int first;

    void parse(String body) {
        String[] parts = Util.split(body, '^');
        rows = new String[parts.length][];

        for (int i = 0; i < parts.length; i++) {
            rows[i] = Util.split(parts[i], '=');
        }

        if (value < 0 || value >= rows.length) {
            value = 0;
        }
    }

    String key() {
        return rows[value][0];
    }

    void paintBody(Graphics g) {
        int line = font.getHeight() + 2;
        // At least one row is shown, even when the body is shorter than one line.
        int shown = Math.max(1, (bottom - top) / line);

        if (value < first) {
            first = value;
        }
        // With 4 rows shown, first 0 and value 6, first becomes 3 and value is the last row drawn.
        if (value >= first + shown) {
            first = value - shown + 1;
        }

        for (int i = first; i < rows.length && i < first + shown; i++) {
            int rowY = top + (i - first) * line;
            String label = field(rows[i], 1);

            if (label.startsWith("_")) {
                label = label.substring(1);
            }

            g.setColor(TEXT);
            if (i == value) {
                g.setColor(MARK);
                g.fillRect(x + 2, rowY, w - 4, line);
                g.setColor(BACK);
            }
            // An empty label falls back to the row's key.
            g.drawString(label.length() > 0 ? label : field(rows[i], 0), x + 5, rowY + 1, TL);
            g.drawString(field(rows[i], 2), x + w - 5, rowY + 1, Graphics.TOP | Graphics.RIGHT);
        }
    }

    void onKey(int action) {
        if (action == 103) {
            // Adding rows.length keeps the remainder non-negative, so up from row 0 wraps to the
            // last row.
            value = (value + rows.length - 1) % rows.length;
        } else if (action == 104) {
            value = (value + 1) % rows.length;
        }
        super.onKey(action);
    }

    void onPointer(int px, int py) {
        // Rows count from first: with a line of 14 and a tap 30 pixels below top, the row is first
        // + 2.
        int row = first + (py - top) / (font.getHeight() + 2);

        if (py >= top && py < bottom && row < rows.length) {
            value = row;
        }
        super.onPointer(px, py);
    }
}
