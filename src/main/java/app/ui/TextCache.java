package app.ui;

/**
 * Shared text cache, dropped by a restart.
 */
public final class TextCache {
    public static Object entries, keys;

    public static void cinitclone() {
    }
}
