/*
 * Parses session data from a message and delivers it to the client channels if they exist,
 * otherwise to the remote server channels.
 */
package app.ui;

public final class SessionDelivery implements IncomingMessage {
    private final SessionData session;

    public SessionDelivery(final byte[] data) throws LoadException {
        final ByteReader reader = new ByteReader(data);
        try {
            session = new SessionData(reader);
        }
        catch (Throwable e) {
            throw new LoadException(e.getMessage());
        }
    }

    public final SessionData getSession() {
        return session;
    }

    /**
     * Only one channel set receives the session; when neither is present it is dropped.
     */
    public final void apply(final AppDescriptor app) {
        if (app.state.client.channels != null) {
            app.state.client.channels.deliverSession(this);
            return;
        }
        if (app.state.server.remote != null) {
            app.state.server.remote.deliverSession(this);
        }
    }
}
