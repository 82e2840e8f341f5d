package app.ui;

/**
 * Shared resource cache, dropped by a restart.
 */
public final class ResourceLoader {
    public static Object cache;

    public static void cinitclone() {
    }
}
