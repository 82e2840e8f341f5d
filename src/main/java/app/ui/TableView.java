package app.ui;

/**
 * Shared table layout, dropped by a restart.
 */
public final class TableView {
    public static Object seatImages;
    public static int originX, originY, cellWidth, cellHeight, padding;

    public static void cinitclone() {
    }
}
