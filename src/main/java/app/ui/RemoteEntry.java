package app.ui;

public final class RemoteEntry {

    private final long offset;
    public final long timestamp;
    public final String label;
    public final boolean hasHeader;
    public final boolean isRemote;
    public final boolean isHidden;

    public RemoteEntry(ByteReader reader) {
        // The read order differs from the declaration order. It must match the sender's layout
        // exactly.
        this.timestamp = reader.readLong();
        this.offset = reader.readLong();
        this.hasHeader = reader.readBoolean();
        this.label = reader.readString();
        this.isRemote = reader.readBoolean();
        this.isHidden = reader.readBoolean();
    }

    /**
     * Prepends "$" when prefix is true, then appends the formatted offset amount.
     */
    public final String formatWithPrefix(boolean prefix) {
        return new StringBuffer().append((prefix ? "$" : "")).append(Amounts.format(offset)).toString();
    }
}
