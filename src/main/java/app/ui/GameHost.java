package app.ui;

/**
 * Host operations: screens, lifecycle, config, platform services and per-id storage.
 */
public interface GameHost {

    void showScreen(Page screen);

    void notifyDestroyed();

    StateHolder getStateHolder();

    Viewport getConfig();

    Platform getSoundPlayer();

    String lookup(String id);

    void remove(String id);

    void save(String id, byte[] data);

    byte[] load(String id);

    void delete(String id);

    void sendMessage(byte type, Object data);

    void close();

    byte getStatus();

    void pause();

    boolean isActive();
}
