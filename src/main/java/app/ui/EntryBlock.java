/*
 * Decodes a byte body into cache entries when built; apply stores them in the descriptor's cache,
 * by key if keyed is set or else in the current slot, then clears that marker and stamps the
 * update time.
 */
package app.ui;

public final class EntryBlock implements Result {
    private CacheEntry[] entries;

    public EntryBlock(final byte[] body) throws LoadException {
        final ByteReader reader = new ByteReader(body);
        try {
            // The count is a long narrowed to int; a negative count or any failure while reading
            // entries becomes a LoadException with only the original message.
            final int len = (int)reader.readLong();
            entries = new CacheEntry[len];
            for (int i = 0; i < len; ++i) {
                entries[i] = new CacheEntry(reader);
            }
        } catch (Throwable t) {
            // Note: wrap any read error
            throw new LoadException(t.getMessage());
        }
    }

    public void apply(AppDescriptor descriptor) {
        final Cache cache = descriptor.context.cache;
        if (cache.keyed) {
            cache.map.put(cache.key, entries);
            cache.keyed = false;
        } else {
            cache.slots[cache.slot] = entries;
            cache.pending = false;
        }
        cache.updatedAt = System.currentTimeMillis();
    }
}
