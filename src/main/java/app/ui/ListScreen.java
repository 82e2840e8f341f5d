package app.ui;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Item;
import javax.microedition.lcdui.StringItem;

/**
 * Shows a ListModel as a form of texts; Back returns to the canvas.
 */
public final class ListScreen implements CommandListener {
    private final AppDescriptor app;
    private final ListModel model;

    public ListScreen(AppDescriptor app, ListModel model) {
        this.app = app;
        this.model = model;
    }

    /**
     * An empty model still gives one item, so the first item can take the focus.
     */
    public final Form build() {
        int n = Math.max(1, model.texts.length);
        Item[] items = new Item[n];
        for (int i = 0; i < n; i++) {
            items[i] = new StringItem(null, i < model.texts.length ? model.texts[i] : "-", Item.PLAIN);
        }
        Form form = new Form(model.title, items);
        form.addCommand(new Command(app.host.getConfig().getString(20), Command.BACK, 1));
        form.setCommandListener(this);
        return form;
    }

    public final void commandAction(Command command, Displayable displayable) {
        app.host.close();
    }
}
