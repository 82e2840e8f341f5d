package app.ui;

/**
 * Time of the last tick.
 */
public final class Clock {
    public static long lastTick;

    public static void cinitclone() {
    }
}
