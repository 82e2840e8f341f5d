package app.screen;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * A message box: title, a text wrapped to the box (\r breaks a line), an optional mark for the
 * icons "info" and "excl", and two commands; up and down scroll, value is the first line shown.
 * The splash (25) has the body "name=0=name=colour==0=text=0": it fills the screen with the
 * colour and fires command A on any key.
 */
final class LabelItem extends MenuItem {

    private String text;

    private int color = BACK;

    private Vector lines;

    void parse(String body) {
        String[] fields = Util.split(body, '=');

        if (type == 25 && fields.length > 6) {
            color = Integer.parseInt(fields[3], 16);
            body = fields[6];
        }
        text = Util.unescape(body, '~');
        lines = null;
    }

    void paintBody(Graphics g) {
        int line = font.getHeight();
        int left = x + 4;
        int lineY = top + 3;

        g.setColor(color);
        g.fillRect(x, top, w, bottom - top);

        if (icon.length() > 0) {
            g.setColor(MARK);
            g.fillArc(left, lineY, line, line, 0, 360);
            g.setColor(BACK);
            g.drawString(icon.equals("info") ? "i" : "!", left + line / 2, lineY, Graphics.TOP | Graphics.HCENTER);
            left += line + 4;
        }

        if (lines == null) {
            lines = wrap(text, font, x + w - 4 - left);
        }

        if (type == 25) {
            lineY = top + (bottom - top - lines.size() * line) / 2;
        }

        g.setColor(TEXT);
        for (int i = value; i < lines.size() && lineY < bottom; i++) {
            if (type == 25) {
                g.drawString((String) lines.elementAt(i), x + w / 2, lineY, Graphics.TOP | Graphics.HCENTER);
            } else {
                g.drawString((String) lines.elementAt(i), left, lineY, TL);
            }
            lineY += line;
        }
    }

    void onKey(int action) {
        if (type == 25) {
            fire(cmdA);
        } else if (action == 103 && value > 0) {
            value--;
        } else if (action == 104 && lines != null && value < lines.size() - 1) {
            value++;
        } else {
            super.onKey(action);
        }
        changed = true;
    }
}
