package app.ui;

/**
 * The current and the selected table, and the commands waiting for replies 16 and 17.
 */
public final class ItemOwner {
    public final AppDescriptor app;
    public final PendingCommands commands = new PendingCommands();
    public ChannelSet current;
    public long currentId;
    public LongValueResponse lastTimestamp;
    public FlagResult lastResult;

    public ItemOwner(AppDescriptor app) {
        this.app = app;
    }

    /**
     * Selects the table of that id, where the server moved the client from the current table:
     * it becomes the server's table, in the same room and with as many seats.
     */
    public final void select(long id) {
        currentId = id;
        if (current != null) {
            ClientSession from = current.descriptor.table;
            app.state.server.remote = new ChannelSet(new ClientSession(from.type, from.roomId, id), current.slots.length);
        }
    }

    public final void clear() {
        current = null;
        currentId = 0;
        commands.clear();
    }
}
