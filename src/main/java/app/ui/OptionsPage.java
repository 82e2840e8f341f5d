package app.ui;

/**
 * The user's options, reached from the connection page: pause on loss and sound (check boxes) and
 * the four-colour deck (an On/Off toggle). The layout's items are laid out in rows by a WrapPanel,
 * which takes their place on the page; every change goes to Settings.setOptions.
 */
public final class OptionsPage extends MenuPage implements Scroller {
    private static final int CHANGED = 50;
    private WrapPanel panel;
    private CheckBox pause;
    private CheckBox sound;
    private ToggleItem fourColour;

    public OptionsPage(AppDescriptor app) {
        super(app, "options");
    }

    protected final void initialize() {
        if (panel == null) {
            Component[] items = app.components.items;
            pause = (CheckBox) app.components.findById(901);
            sound = (CheckBox) app.components.findById(902);
            fourColour = (ToggleItem) app.components.findById(904);
            pause.setAlignment(0);
            sound.setAlignment(0);
            pause.bindKey(4, CHANGED);
            sound.bindKey(4, CHANGED);
            fourColour.bindKey(2020, CHANGED);
            Viewport viewport = app.host.getConfig();
            panel = new WrapPanel(viewport);
            panel.scroller = this;
            panel.beginItems();
            for (int i = 0; i < items.length; i++) {
                panel.addItem(items[i]);
            }
            setComponents(new Component[] {panel});
            panel.layoutItems();
            panel.layout(0, 4, viewport.width, panel.layout.height);
            panel.moveTo(0, 4);
            setMenu(new MessageHolder[][] {new MessageHolder[0], {backCommand}});
        }
        Settings settings = app.context.settings;
        pause.setChecked(settings.pauseOnLoss);
        sound.setChecked(settings.soundOn);
        fourColour.checked = settings.showHints;
        fourColour.dirty = true;
    }

    /**
     * Keeps the focused row on the screen: the panel moves up by as much as the row's edge lies
     * below the area above the soft keys.
     */
    public final void scrollTo(int position) {
        int view = app.host.getConfig().height - 24;
        panel.moveTo(0, 4 - Math.max(0, position - view));
    }

    /**
     * The rows' events are not the page's components', so they are run here.
     */
    public final void update() {
        for (int i = 0; i < panel.items.length; i++) {
            if (panel.items[i].update() == CHANGED) {
                app.context.settings.setOptions(pause.isChecked(), sound.isChecked(), fourColour.checked);
            }
        }
        super.update();
    }

    protected final String handleCommand(int command) {
        return command == -2 ? "connection" : null;
    }
}
