package app.ui;

/**
 * Packet type 83 asks for the details of one id; the reply is a TimedFlagUpdate.
 */
public final class DetailRequest implements OutgoingRequest {
    private final long id;

    public DetailRequest(long id) {
        this.id = id;
    }

    public final void send(ConnectionState connection) {
        connection.send(new PacketWriter((byte) 83).writeLong(id).build());
    }
}
