package app.ui;

/**
 * Shared list data, dropped by a restart.
 */
public final class DataModel {
    public static Object labels, values, icons;

    public static void cinitclone() {
    }
}
