package app.screen;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.TextBox;
import javax.microedition.lcdui.TextField;

/**
 * A modal entry dialog. The body is "text=max length=key": fire opens a text box for the text, and
 * its first command stores the text and runs command A. Commands carry the key, and the menu
 * appends the text (getValue).
 */
final class ChoiceItem extends MenuItem implements CommandListener {

    private String text;

    private int max;

    private String name;

    private TextBox box;

    private Displayable back;

    void parse(String body) {
        String[] fields = Util.split(body, '=');

        text = field(fields, 0);
        max = fields.length > 1 && fields[1].length() > 0 ? Integer.parseInt(fields[1]) : 64;
        name = field(fields, 2);
    }

    String key() {
        return name;
    }

    String getValue() {
        return text;
    }

    void paintBody(Graphics g) {
        int line = font.getHeight() + 4;

        g.setColor(TEXT);
        g.fillRect(x + 4, top + 4, w - 8, line);
        g.setColor(BACK);
        g.drawString(text, x + 6, top + 6, TL);
    }

    void onKey(int action) {
        if (action != 105) {
            super.onKey(action);
            return;
        }

        box = new TextBox(title, text, Math.max(max, text.length()), TextField.ANY);
        box.addCommand(new Command(labelA, Command.OK, 1));
        box.addCommand(new Command(labelB, Command.BACK, 2));
        box.setCommandListener(this);
        back = display.getCurrent();
        display.setCurrent(box);
    }

    public void commandAction(Command c, Displayable d) {
        display.setCurrent(back);

        if (c.getCommandType() == Command.OK) {
            text = box.getString();
            fire(cmdA);
        }
        changed = true;
    }
}
