package app.ui;

/**
 * Hands a close notice to the current connection.
 */
public final class CloseAction implements IncomingMessage {
    public final void apply(AppContext app) {
        app.state.connection.handleClose(this);
    }
}
