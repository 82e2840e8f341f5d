package app.ui;

/**
 * A stored mute: its id (0 previous, 1 next), type and time span.
 */
public final class MuteInfo {
    public final byte id;
    public final byte type;
    public final long from;
    public final long until;

    public MuteInfo(byte id, byte type, long from, long until) {
        this.id = id;
        this.type = type;
        this.from = from;
        this.until = until;
    }
}
