/*
 * Sends a packet of type 55 holding the given name as a string.
 */
package app.ui;

public final class NameRequest implements OutgoingRequest {
    private final String name;

    public NameRequest(String name) {
        this.name = name;
    }

    public final void send(ConnectionState connection) {
        connection.send(new PacketWriter((byte) 55).writeString(name).build());
    }
}
