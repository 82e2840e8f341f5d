package app.ui;

/**
 * A table entry without the extended layout: a label and an amount.
 */
public final class PlainRecord implements Flagged {
    private final boolean inline;
    public final String label;
    public final long amount;

    public PlainRecord(boolean inline, ByteReader reader) {
        this.inline = inline;
        this.label = reader.readString();
        this.amount = reader.readLong();
    }

    public final boolean isFlagged() {
        return inline;
    }
}
