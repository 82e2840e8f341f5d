package app.ui;

/**
 * One cached entry: an id and its text.
 */
public final class CacheEntry {
    public final long id;
    public final String text;

    public CacheEntry(ByteReader reader) {
        this.id = reader.readLong();
        this.text = reader.readString();
    }
}
