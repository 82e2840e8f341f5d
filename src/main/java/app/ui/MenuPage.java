package app.ui;

/**
 * A page with a back entry for its soft menu; back sends -2.
 */
public abstract class MenuPage extends Page {
    protected final MessageHolder backCommand = new MessageHolder();

    protected MenuPage(AppDescriptor app, String name) {
        super(app, name);
        backCommand.setTextAndValue(app.host.getConfig().getString(20), -2);
    }
}
