/*
 * Builds a form holding one text item under a title, with a Back command labelled by string 20;
 * the form is exposed as screen for the host to display.
 */
package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Shows a setting and its value; Back returns to the canvas.
 */
public final class InfoForm implements CommandListener {
    private final AppDescriptor app;
    public final Displayable screen;

    public InfoForm(AppDescriptor app, String title, String text) {
        this.app = app;
        Form form = new Form(title, new Item[] {new StringItem(null, text)});
        form.addCommand(new Command(app.host.getConfig().getString(20), Command.BACK, 1));
        form.setCommandListener(this);
        this.screen = form;
    }

    /**
     * Any command on the form, Back being the only one added, closes it through the host.
     */
    public final void commandAction(Command command, Displayable displayable) {
        app.host.close();
    }
}
