package app.screen;

import javax.microedition.lcdui.Graphics;

/**
 * Lines and pages of the desktop. 23, 32 and 24 are one line showing the title (24, the timeout
 * strip, has the timeout in ms as its body and then runs command A). The others fill the screen
 * with rows "key=colour=icon=title=text" joined by '^' (parts without '=' are skipped); up and
 * down scroll, value is the first row shown.
 */
final class ListItem extends MenuItem {

    private String[][] rows;

    void parse(String body) {
        if (type == 24) {
            deadline = System.currentTimeMillis() + Long.parseLong(body);
            rows = new String[0][];
            return;
        }

        String[] parts = Util.split(body, '^');
        int n = 0;

        rows = new String[parts.length][];
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].indexOf('=') >= 0) {
                rows[n++] = Util.split(parts[i], '=');
            }
        }

        String[][] kept = new String[n][];
        System.arraycopy(rows, 0, kept, 0, n);
        rows = kept;
    }

    void paint(Graphics g, boolean lowRedraw) {
        if (type != 23 && type != 24 && type != 32) {
            super.paint(g, lowRedraw);
            return;
        }

        // One pixel more, so the lines close the gaps above and below the second line.
        g.setClip(x, y, w, h + 1);
        g.setFont(font);
        g.setColor(type == 24 ? MARK : BAR);
        g.fillRect(x, y, w, h + 1);
        g.setColor(type == 24 ? BACK : TEXT);
        g.drawString(title, x + 3, y, TL);
        changed = false;
    }

    void paintBody(Graphics g) {
        int line = font.getHeight();
        int rowY = top + 3;

        for (int i = value; i < rows.length && rowY < bottom; i++) {
            String color = field(rows[i], 1);

            if (color.length() == 6) {
                g.setColor(Integer.parseInt(color, 16));
                g.fillRect(x + 4, rowY + 2, line - 4, line - 4);
            }
            g.setColor(MARK);
            g.drawString(field(rows[i], 3), x + line + 4, rowY, TL);
            g.setColor(TEXT);
            g.drawString(field(rows[i], 4), x + line + 4, rowY + line, TL);
            rowY += 2 * line + 4;
        }
    }

    void onKey(int action) {
        if (action == 103 && value > 0) {
            value--;
        } else if (action == 104 && value < rows.length - 1) {
            value++;
        }
        super.onKey(action);
    }
}
