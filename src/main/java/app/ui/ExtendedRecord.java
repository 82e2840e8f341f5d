package app.ui;

/**
 * Adds the flag of Flagged to Range. The constructors pass kind, start, end and count through.
 */
public final class ExtendedRecord extends Range implements Flagged {
    private final boolean flagged;

    public ExtendedRecord(byte kind, long start, long end, int count) {
        super(kind, start, end, count);
        this.flagged = false;
    }

    public ExtendedRecord(ByteReader reader, boolean flagged) {
        super((byte) reader.readLong(), reader.readLong(), reader.readLong(), (int) reader.readLong());
        this.flagged = flagged;
    }

    public boolean isFlagged() {
        return flagged;
    }
}
