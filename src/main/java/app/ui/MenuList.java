package app.ui;

/**
 * Shared menu items, dropped by a restart.
 */
public final class MenuList {
    public static Object items;

    public static void cinitclone() {
    }
}
