/*
 * Sends a packet of type 81 holding the given long value.
 */
package app.ui;

public final class TimestampRequest implements OutgoingRequest {
    private final long value;

    public TimestampRequest(long value) {
        this.value = value;
    }

    public final void send(ConnectionState connection) {
        connection.send(new PacketWriter((byte) 81).writeLong(value).build());
    }
}
