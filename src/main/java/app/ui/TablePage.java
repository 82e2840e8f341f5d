package app.ui;

/**
 * The table opened from the lobby: its ChannelSet, the cards and the bet panel.
 */
public final class TablePage extends Page {
    public int pendingCalls;
    public int skipCount;
    public boolean callReceived;
    public boolean keepCards;
    public boolean forceShowdown;
    public Seat hand = new Seat(0);

    public TablePage(AppDescriptor app) {
        super(app, "table");
    }

    public final void refresh() {
        pendingCalls = Math.max(pendingCalls, 0);
    }

    public final void proceed() {
        callReceived = false;
    }

    protected final String handleCommand(int command) {
        return command == -2 ? "lobby" : null;
    }
}
