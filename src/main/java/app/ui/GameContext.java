package app.ui;

import java.util.Hashtable;

public final class GameContext {
    public final ConnectionState network;
    public final Settings settings;
    public final Cache cache;
    public final UserState state;
    public final ItemOwner scheduler;
    public final MapManager mapManager;
    public final Storage storage;
    public final Ticker timer;
    public final HandList hands;
    public final NoticeQueue queue;

    private final Hashtable attributes;

    public GameContext(AppDescriptor app) {
        this.attributes = new Hashtable();
        this.network = new ConnectionState(app);
        this.settings = new Settings(app);
        this.cache = new Cache(app);
        this.state = new UserState(app);
        this.scheduler = new ItemOwner(app);
        this.storage = new Storage();
        this.mapManager = new MapManager();
        this.timer = new Ticker();
        this.hands = new HandList(app);
        this.queue = new NoticeQueue(app);
    }

    public final Cache getCache() {
        return this.cache;
    }

    public final ItemOwner getScheduler() {
        return this.scheduler;
    }

    public final MapManager getMap() {
        return this.mapManager;
    }

    public final UserState getState() {
        return this.state;
    }

    public final Settings getSettings() {
        return this.settings;
    }

    /**
     * Clears the session flags and the scheduler, but keeps every component object.
     */
    public final void reset() {
        state.active = false;
        state.pending = null;
        cache.ready = false;
        cache.busy = false;
        cache.dirty = false;
        cache.visible = false;
        cache.pendingUpdate = false;
        scheduler.clear();
    }

    public final void setAttribute(String name, Object value) {
        // Null names or values are ignored, because Hashtable rejects null keys and values.
        if (name != null && value != null) {
            this.attributes.put(name, value);
        }
    }

    public final void removeAttribute(String name) {
        if (name != null) {
            this.attributes.remove(name);
        }
    }

    /**
     * A null name throws here, since Hashtable.get does not accept null.
     */
    public final Object getAttribute(String name) {
        return this.attributes.get(name);
    }
}
