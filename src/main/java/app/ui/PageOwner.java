package app.ui;

/**
 * The lobby, shown after login: the user's info text, the messages, the notices and the table
 * list.
 */
public final class PageOwner extends Page {
    public final PendingCommands commands = new PendingCommands();
    public TimedFlagUpdate timedUpdate;
    public boolean active;
    public int state;
    public int targetX;
    public int targetY;
    public long timestamp;
    private TableListing[] tables = new TableListing[0];

    public PageOwner(AppDescriptor app) {
        super(app, "lobby");
    }

    public static int computeState(PageOwner owner, int flag) {
        return owner.state | flag;
    }

    public final void changeState(int state) {
        this.state = state;
    }

    public final void onTableReply(TableReply reply) {
        tables = reply.items;
    }

    public final void handle(TimedFlagUpdate update) {
        commands.deliver(update);
    }

    protected final String handleCommand(int command) {
        return command == -2 ? "connection" : null;
    }
}
