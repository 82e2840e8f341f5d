package app.ui;

/**
 * Sends a packet of type 4 built from the session; nothing else is added to it.
 */
public final class SessionPacketSender implements Action {

    private final ClientSession session;

    public SessionPacketSender(ClientSession session) {
        this.session = session;
    }

    @Override
    public final void send(ConnectionState connection) {
        final PacketWriter writer = new PacketWriter((byte) 4, this.session);
        connection.write(writer.toBytes());
    }
}
