/*
 * Passes itself to the network connection's close handler when applied.
 */
package app.ui;

public final class CloseAction implements IncomingMessage {
    public final void apply(AppDescriptor app) {
        app.context.network.handleClose(this);
    }
}
