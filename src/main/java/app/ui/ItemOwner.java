package app.ui;

/**
 * The selected table and the commands waiting for replies 16 and 17.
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

    public final void select(long id) {
        currentId = id;
    }

    public final void clear() {
        current = null;
        currentId = 0;
        commands.clear();
    }
}
