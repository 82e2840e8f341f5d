/*
 * The start page: a menu of five entries from string ids 22-26 and a status line showing the
 * connection's last notice. Choosing an entry raises event 6, bound to command 10; handleCommand
 * then connects, probes, returns the name of a page to open, or exits the application.
 */
package app.ui;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

/**
 * The first page: Connect, Check server, Help, Options and Exit, and the outcome of the last
 * connection attempt.
 */
public final class ConnectionPage extends Page {
    private ListView entries;
    private TextItem status;

    public ConnectionPage(AppDescriptor app) {
        super(app, "connection");
    }

    /**
     * Setup runs once, guarded by entries being null; clearing the queue drops events already
     * queued on the list, so none become commands before the user acts.
     */
    protected final void initialize() {
        if (entries == null) {
            entries = (ListView) app.components.findById(601);
            status = (TextItem) app.components.findById(602);
            Viewport viewport = app.host.getConfig();
            entries.setItems(new String[] {viewport.getString(22), viewport.getString(23), viewport.getString(24), viewport.getString(25), viewport.getString(26)});
            entries.setSelectable(false);
            entries.setCursor(0);
            entries.bindKey(6, 10);
            entries.events.removeAllElements();
        }
    }

    public final void update() {
        status.setText(app.context.network.notice);
        super.update();
    }

    protected final String handleCommand(int command) {
        if (command == 10) {
            // Entries 0 and 1 differ only in the probe flag: entry 1 passes true, which picks
            // notice 304 instead of 305.
            switch (entries.getCursor()) {
                case 0:
                case 1:
                    connect(entries.getCursor() == 1);
                    break;
                case 2:
                    return "conn_help";
                case 3:
                    return "options";
                case 4:
                    ((MoPoMIDlet) app.host).destroyApp(true);
                    app.host.notifyDestroyed();
                    break;
            }
        }
        return null;
    }

    private void connect(boolean probe) {
        // A port value that is not a number makes parseInt throw here, before any notice is set.
        String host = app.host.lookup("Server-Host");
        int port = Integer.parseInt(app.host.lookup("Server-Port"));
        app.context.network.notice = app.host.getConfig().getString(probe ? 304 : 305);
        app.context.network.send(new TimedSend(app, host, port, (byte) 0, probe));
    }
}
