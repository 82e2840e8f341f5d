package app.screen;

import javax.microedition.lcdui.Graphics;

/**
 * A countdown box. The body is "seconds=text"; at zero it runs command A, and firing a command
 * stops it.
 */
final class TimerItem extends MenuItem {

    private String text;

    void parse(String body) {
        String[] fields = Util.split(body, '=');

        deadline = System.currentTimeMillis() + Long.parseLong(fields[0]) * 1000;
        text = field(fields, 1);
    }

    void paintBody(Graphics g) {
        long left = deadline == 0 ? 0 : (deadline - System.currentTimeMillis() + 999) / 1000;

        g.setColor(TEXT);
        g.drawString(text, x + 4, top + 3, TL);
        g.setColor(MARK);
        g.drawString(left + " s", x + w / 2, top + 6 + font.getHeight(), Graphics.TOP | Graphics.HCENTER);
    }
}
