/*
 * Runs a two-panel help screen: the left list holds category names from the shared ResourceTable,
 * and the right list holds the entries of the chosen category. Key bindings on the panels produce
 * command codes that handleCommand uses to switch menus, reload the right list or update the
 * buttons, and command 32 acts on the entry under the right cursor. saveState and restoreState
 * keep both cursors and the focused control under the page name; both rely on the panels looked up
 * in initialize.
 */
package app.ui;

public final class ConnectHelp extends MenuPage {
    private ListView leftPanel;
    private ListView rightPanel;
    private TextLabel buttonBar;
    private ActionButton summary;
    private MessageHolder[][] leftItems;
    private MessageHolder[][] rightItems;
    private ResourceTable helpData;

    public ConnectHelp(final AppDescriptor app) {
        super(app, "conn_help");
        // The left panel's menu has no extra items; the right panel's adds one config-labelled
        // item whose value -105 activates the focused list.
        leftItems = new MessageHolder[][]{new MessageHolder[0], new MessageHolder[]{backCommand}};
        rightItems = new MessageHolder[][]{new MessageHolder[]{new MessageHolder().setTextAndValue(app.host.getConfig().getString(165), -105)}, new MessageHolder[]{backCommand}};
    }

    /**
     * Focus is coded 1 for left, 2 for right, 3 for summary and 0 for anything else; both cursors
     * and this code are stored as a three-int array.
     */
    protected final void saveState() {
        int focusCode = 0;
        if (this.focused == this.leftPanel) {
            focusCode = 1;
        }
        if (this.focused == this.rightPanel) {
            focusCode = 2;
        }
        if (this.focused == this.summary) {
            focusCode = 3;
        }
        this.app.state.put(this.getName(), new int[]{this.leftPanel.getCursor(), this.rightPanel.getCursor(), focusCode});
    }

    protected final void restoreState() {
        final int[] saved;
        // The right items are reloaded from the restored left selection before the right cursor is
        // set, so that cursor indexes the matching list; a stored focus code of 0 leaves focus
        // unchanged.
        if ((saved = (int[])this.app.state.get(this.getName())) != null) {
            this.leftPanel.setCursor(saved[0]);
            this.rightPanel.setItems(this.helpData.getNames(this.leftPanel.getSelection()));
            this.rightPanel.setCursor(saved[1]);
            this.updateButtons();
            switch (saved[2]) {
                case 1: {
                    this.setFocus(this.leftPanel);
                    break;
                }
                case 2: {
                    this.setFocus(this.rightPanel);
                    break;
                }
                case 3: {
                    this.setFocus(this.summary);
                    break;
                }
            }
            // Empties both panels' event vectors once the restore is done.
            this.leftPanel.events.removeAllElements();
            this.rightPanel.events.removeAllElements();
        }
    }

    protected final String handleCommand(final int n) {
        switch (n) {
            case -104: {
                this.setMenu(this.leftItems);
                break;
            }
            case -103: {
                this.setMenu(this.rightItems);
                break;
            }
            case -4: {
                this.updateButtons();
                break;
            }
            // Resets the right cursor to -1 before swapping in the new category's entries.
            case -3: {
                this.rightPanel.setCursor(-1);
                this.rightPanel.setItems(this.helpData.getNames(this.leftPanel.getSelection()));
                break;
            }
            // This is the only command that returns a value; all the others return null.
            case -2: {
                return "connection";
            }
            case -105: {
                ((ListView)this.focused).activate();
                break;
            }
            case 32: {
                final ItemData item;
                // Flags 0 send a text message and flags 1 go to a host message of type 4. Other
                // flags do nothing.
                switch ((item = this.helpData.getEntry(this.leftPanel.getSelection(), this.rightPanel.getCursor())).flags) {
                    case 0: {
                        this.app.host.getSoundPlayer().sendTextMessage(this.app, item.detail, item.label);
                        break;
                    }
                    case 1: {
                        this.app.host.sendMessage((byte)4, new String[]{item.detail, item.label});
                        break;
                    }
                }
                break;
            }
        }
        return null;
    }

    /**
     * A right cursor of -1 means no entry is chosen, so both controls hide. Flags 0 show only the
     * summary; 1 show the entry value in the bar plus the summary; 2 show the label in the bar
     * alone; any other flags leave visibility as it was.
     */
    private void updateButtons() {
        if (this.rightPanel.getCursor() == -1) {
            this.buttonBar.setVisible(false);
            this.summary.setVisible(false);
            return;
        }
        final ItemData item;
        switch ((item = this.helpData.getEntry(this.leftPanel.getSelection(), this.rightPanel.getCursor())).flags) {
            case 0: {
                this.summary.setVisible(true);
                this.buttonBar.setVisible(false);
                break;
            }
            case 1: {
                this.buttonBar.setText(item.value);
                this.buttonBar.setVisible(true);
                this.summary.setVisible(true);
                break;
            }
            case 2: {
                this.buttonBar.setText(item.label);
                this.buttonBar.setVisible(true);
                this.summary.setVisible(false);
                break;
            }
        }
    }

    protected final void initialize() {
        this.setMenu(this.leftItems);
        // The lookups and bindings run only on the first call; later calls just reset the menu.
        if (this.helpData == null) {
            if (ResourceTable.instance == null) {
                ResourceTable.instance = new ResourceTable();
            }
            this.helpData = ResourceTable.instance;
            this.leftPanel = (ListView)this.app.components.findById(603);
            this.leftPanel.setSelectable(false);
            this.rightPanel = (ListView)this.app.components.findById(604);
            this.buttonBar = (TextLabel)this.app.components.findById(605);
            this.summary = (ActionButton)this.app.components.findById(606);
            final String[] names = new String[this.helpData.names.length];
            for (int i = 0; i < this.helpData.names.length; ++i) {
                names[i] = this.helpData.names[i];
            }
            this.leftPanel.setItems(names);
            this.leftPanel.setCursor(-1);
            this.rightPanel.setItems(null);
            // Keys 7 and 8 switch between the right and left menus on both panels; key 6 reloads
            // the right list from the left panel and refreshes the buttons from the right panel.
            this.leftPanel.bindKey(7, -103);
            this.leftPanel.bindKey(8, -104);
            this.leftPanel.bindKey(6, -3);
            this.rightPanel.bindKey(8, -104);
            this.rightPanel.bindKey(7, -103);
            this.rightPanel.bindKey(6, -4);
        }
    }

}
