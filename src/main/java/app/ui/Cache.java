package app.ui;

import java.util.Hashtable;

/**
 * Cached blocks of entries: stored under a key, or in the current slot.
 */
public final class Cache {
    private final AppDescriptor app;
    public boolean ready, busy, dirty, visible, pendingUpdate;
    public boolean keyed;
    public final Hashtable map = new Hashtable();
    public Object key;
    public CacheEntry[][] slots = new CacheEntry[4][];
    public int slot;
    public boolean pending;
    public long updatedAt;

    public Cache(AppDescriptor app) {
        this.app = app;
    }
}
