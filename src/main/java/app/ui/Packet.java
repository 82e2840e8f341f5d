package app.ui;

/**
 * An outgoing payload, type byte included.
 */
public final class Packet {
    public final int type;
    public final byte[] payload;

    public Packet(int type, byte[] payload) {
        this.type = type;
        this.payload = payload;
    }
}
