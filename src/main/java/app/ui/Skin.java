package app.ui;

/**
 * Shared skin part tables, dropped by a restart.
 */
public final class Skin {
    public static Object parts, corners, edges, fills, names;

    public static void cinitclone() {
    }
}
