package app.ui;

/**
 * A handler polled with each session delivery of a table while it accepts that table.
 */
public abstract class PollingHandler {
    protected final AppDescriptor app;
    public boolean active;

    protected PollingHandler(AppDescriptor app) {
        this.app = app;
    }

    public final boolean setActive(boolean active) {
        this.active = active;
        return active;
    }

    abstract boolean accept(ChannelSet channels);

    abstract boolean process(PollJob job, ChannelSet channels, SessionData session);
}
