/*
 * Sends a packet of type 82 holding the long value followed by the enabled boolean.
 */
package app.ui;

public final class FlagRequest implements OutgoingRequest {
    private final long value;
    private final boolean enabled;

    public FlagRequest(long value, boolean enabled) {
        this.value = value;
        this.enabled = enabled;
    }

    public final void send(ConnectionState connection) {
        connection.send(new PacketWriter((byte) 82).writeLong(value).writeBoolean(enabled).build());
    }
}
