package app.ui;

/**
 * A notice: its kind, the id it targets and its text.
 */
public final class ServerNotice {
    public final byte kind;
    public final long targetId;
    public final String text;

    public ServerNotice(ByteReader reader) {
        this.kind = (byte) reader.readLong();
        this.targetId = reader.readLong();
        this.text = reader.readString();
    }
}
