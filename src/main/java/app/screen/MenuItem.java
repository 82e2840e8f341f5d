package app.screen;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * One box of the menu, made from an item definition line. init gives it its definition, paint
 * draws the whole box opaquely (an optional title bar, the body, an optional bar with the labels
 * of command A on the left and command B on the right), keys arrive as the action codes of
 * MenuScreen.handleKey, and commands leave through menu.executeCommand. Texts are unescaped after
 * splitting (Util.unescape).
 */
public abstract class MenuItem {

    static final int BACK = 0x102040;
    static final int BAR = 0x3060A0;
    static final int TEXT = 0xFFFFFF;
    static final int MARK = 0xFFCC00;
    static final int TL = Graphics.TOP | Graphics.LEFT;

    int id;
    int type;
    int value;
    int state;
    int defaultState;
    boolean replace;

    MenuScreen menu;
    Display display;
    Font font;
    String title;
    String icon;
    String labelA;
    String labelB;
    int cmdA;
    int cmdB;
    int x;
    int y;
    int w;
    int h;
    Object payload;
    boolean focused;

    /**
     * True until the last change is painted.
     */
    boolean changed;

    /**
     * Time at which command A fires by itself, or 0.
     */
    long deadline;

    /**
     * Body area of the last paint, between the bars.
     */
    int top;
    int bottom;

    void init(Display display, MenuScreen menu, int id, String title, int type, int style, String icon, String labelA, int cmdA,
              String labelB, int cmdB, String body, String p9, String p10, int p11, int p12, boolean reset, int screenW,
              int screenH, int boxW, int boxH, int boxX, int boxY, Font font, boolean keyRepeat, int initValue, Object payload,
              boolean closable) {
        this.display = display;
        this.menu = menu;
        this.id = id;
        this.type = type;
        this.title = Util.unescape(title, '~');
        this.icon = icon;
        this.labelA = Util.unescape(labelA, '~');
        this.cmdA = cmdA;
        this.labelB = Util.unescape(labelB, '~');
        this.cmdB = cmdB;
        this.font = font;
        this.payload = payload;
        this.value = initValue;
        this.x = boxX;
        this.y = boxY;
        this.w = boxW;
        this.h = boxH;

        // The desktop (30) lies below the two header lines (23 and 32), which are drawn over it.
        if (type == 30) {
            this.y += 2 * (font.getHeight() + 1);
            this.h -= 2 * (font.getHeight() + 1);
        }

        replace = type == 23 || type == 30 || type == 32;
        deadline = 0;
        parse(body);
        changed = true;
    }

    abstract void parse(String body);

    abstract void paintBody(Graphics g);

    /**
     * Needs painting now; fires command A when its time has come.
     */
    boolean isActive() {
        if (deadline != 0 && System.currentTimeMillis() >= deadline) {
            fire(cmdA);
        }
        return changed || deadline != 0;
    }

    void setFocused(boolean focused) {
        this.focused = focused;
    }

    void tick() {
    }

    void paint(Graphics g, boolean lowRedraw) {
        int line = font.getHeight() + 2;

        g.setClip(x, y, w, h);
        g.setFont(font);
        g.setColor(BACK);
        g.fillRect(x, y, w, h);

        top = y;
        bottom = y + h;

        if (title.length() > 0) {
            bar(g, title, "", top);
            top += line;
        }

        if (labelA.length() > 0 || labelB.length() > 0) {
            bottom -= line;
            bar(g, labelA, labelB, bottom);
        }

        g.setClip(x, top, w, bottom - top);
        paintBody(g);

        g.setClip(x, y, w, h);
        g.setColor(focused ? MARK : BAR);
        g.drawRect(x, y, w - 1, h - 1);
        changed = false;
    }

    private void bar(Graphics g, String left, String right, int barY) {
        g.setColor(BAR);
        g.fillRect(x, barY, w, font.getHeight() + 2);
        g.setColor(TEXT);
        g.drawString(left, x + 3, barY + 1, TL);
        g.drawString(right, x + w - 3, barY + 1, Graphics.TOP | Graphics.RIGHT);
    }

    /**
     * Fire and the left soft key run command A, the right soft key command B.
     */
    void onKey(int action) {
        if (action == 105 || action == 110) {
            fire(cmdA);
        } else if (action == 111) {
            fire(cmdB);
        }
        changed = true;
    }

    void onPointer(int px, int py) {
        if (py >= bottom && py < y + h) {
            onKey(px < x + w / 2 ? 110 : 111);
        } else if (py >= top && py < bottom) {
            onKey(105);
        }
    }

    void fire(int command) {
        deadline = 0;
        menu.executeCommand(null, id, command, key(), payload);
    }

    /**
     * The parameters a command of this item carries.
     */
    String key() {
        return "";
    }

    /**
     * Replaces the body. An empty text keeps it: a replayed item gets the parameters of the
     * command that replays it, which are empty for the desktop.
     */
    void setText(String text) {
        if (text != null && text.length() > 0) {
            parse(text);
            changed = true;
        }
    }

    String getValue() {
        return null;
    }

    int flags() {
        return 0;
    }

    void addLine(String line) {
    }

    void addPart(String line) {
    }

    void setState(int state) {
        this.state = state;
        changed = true;
    }

    static String field(String[] fields, int i) {
        return i < fields.length ? Util.unescape(fields[i], '~') : "";
    }

    /**
     * Breaks a text at \r and between words so that each line fits the width.
     */
    static Vector wrap(String text, Font font, int width) {
        Vector lines = new Vector();
        String[] paragraphs = Util.split(text, '\r');

        for (int i = 0; i < paragraphs.length; i++) {
            String rest = paragraphs[i];

            while (font.stringWidth(rest) > width) {
                int end = 1;
                int space = -1;

                while (end < rest.length() && font.stringWidth(rest.substring(0, end + 1)) <= width) {
                    end++;
                    if (rest.charAt(end - 1) == ' ') {
                        space = end;
                    }
                }

                if (space > 0) {
                    end = space;
                }
                lines.addElement(rest.substring(0, end).trim());
                rest = rest.substring(end).trim();
            }
            lines.addElement(rest);
        }
        return lines;
    }
}
