package app.ui;

public final class TimedSend implements Action {

    private final AppDescriptor descriptor;
    private final String host;
    private final int port;
    private final byte clientType;
    private final boolean secure;

    public TimedSend(AppDescriptor descriptor, String host, int port, byte clientType, boolean secure) {
        this.descriptor = descriptor;
        this.host = host;
        this.port = port;
        this.clientType = clientType;
        this.secure = secure;
    }

    @Override
    public final void send(ConnectionState connection) {
        // The state check and the switch to 1 happen under one lock. A second concurrent call then
        // sees 1 and returns without starting another thread.
        synchronized (connection.lock) {
            // do not start a second connection while one is connecting or open
            if (connection.status == 1 || connection.status == 2)
                return;

            connection.status = 1;
            connection.cancelled = false;
            new ConnectionThread(connection, this.descriptor, this.host, this.port, false, this.clientType, this.secure).start();
        }
    }
}
