package app.ui;

import java.util.Hashtable;

public final class GameContext {
    public final ConnectionState network;
    public final Settings inventory;
    public final Cache player;
    public final UserState state;
    public final ItemOwner scheduler;
    public final MapManager mapManager;
    public final Storage storage;
    public final Ticker timer;
    public final HandList chat;
    public final NoticeQueue queue;

    private final Hashtable attributes;

    public GameContext(AppDescriptor session) {
        this.attributes = new Hashtable();
        this.network = new ConnectionState(session);
        this.inventory = new Settings(session);
        this.player = new Cache(session);
        this.state = new UserState(session);
        this.scheduler = new ItemOwner(session);
        this.storage = new Storage();
        this.mapManager = new MapManager();
        this.timer = new Ticker();
        this.chat = new HandList(session);
        this.queue = new NoticeQueue(session);
    }

    public final Cache getPlayer() {
        return this.player;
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

    public final Settings getInventory() {
        return this.inventory;
    }

    /**
     * Clears the session flags and the scheduler, but keeps every component object.
     */
    public final void reset() {
        state.active = false;
        state.pending = null;
        player.ready = false;
        player.busy = false;
        player.dirty = false;
        player.visible = false;
        player.pendingUpdate = false;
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
