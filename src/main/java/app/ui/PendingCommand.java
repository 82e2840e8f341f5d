package app.ui;

/**
 * A request that waits for its result: open sends it, onResponse sees every result that reaches
 * its owner, and complete ends it.
 */
public abstract class PendingCommand {
    protected final AppDescriptor app;
    private boolean done;

    protected PendingCommand(AppDescriptor app) {
        this.app = app;
    }

    public abstract void open();

    public abstract void onResponse(Result result);

    public final void complete() {
        done = true;
    }

    public final boolean isComplete() {
        return done;
    }

    protected final void send(Action action) {
        app.context.network.send(action);
    }
}
