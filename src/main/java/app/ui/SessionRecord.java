/*
 * Describes one session entry, built locally from a label and a replay flag, or read from a
 * ByteReader in a short or an extended layout. A local record gets mode 1 for a replay and 2
 * otherwise.
 */
package app.ui;

public final class SessionRecord {

    public final String label;
    public final byte kind;
    public final long timestamp;
    public final byte mode;
    public final byte[] payload;
    public final long extra;
    public final byte flags;
    public long total;

    private SessionRecord(String label, long timestamp, byte kind, boolean replay) {
        this.total = 0;
        this.label = label;
        this.timestamp = timestamp;
        this.kind = kind;
        this.extra = 0;
        this.flags = -1;
        this.payload = null;
        this.mode = (replay ? (byte)1 : (byte)2);
    }

    /**
     * The extended order is kind, label, timestamp, mode, payload, extra, flags; the short order
     * is label, kind, timestamp, flags, with mode fixed at 2. Byte fields are read as longs and
     * cast.
     */
    SessionRecord(ByteReader reader, boolean extended, boolean skipTrailer) {
        this.total = 0;
        if (extended) {
            kind = (byte)reader.readLong();
            label = reader.readString();
            timestamp = reader.readLong();
            mode = (byte)reader.readLong();
            payload = reader.readByteArray();
            extra = reader.readLong();
            flags = (byte)reader.readLong();
        } else {
            label = reader.readString();
            kind = (byte)reader.readLong();
            timestamp = reader.readLong();
            flags = (byte)reader.readLong();
            mode = 2;
            payload = null;
            extra = 0;
        }
        // These trailing values are read only to move the reader on: one long always, then, unless
        // a short record skips the trailer, another long and a string present only when its
        // boolean is true.
        reader.readLong();
        if (!extended && skipTrailer) return;
        reader.readLong();
        if (reader.readBoolean()) reader.readString();
    }

    public final byte getKind() {
        return kind;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    SessionRecord(String label, long timestamp, boolean replay) {
        this(label, timestamp, (byte)-1, replay);
    }
}
