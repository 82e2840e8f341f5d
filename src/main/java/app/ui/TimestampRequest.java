package app.ui;

public final class TimestampRequest implements OutgoingRequest {
    private final long value;

    public TimestampRequest(long value) {
        this.value = value;
    }

    /**
     * Packet type 81 carries the value as one long.
     */
    public final void send(ConnectionState connection) {
        final PacketWriter packetWriter = new PacketWriter((byte) 81);
        packetWriter.writeLong(value);
        connection.send(packetWriter.build());
    }
}
