package app.ui;

/**
 * Shared theme tables, dropped by a restart.
 */
public final class Theme {
    public static Object images, icons, frames, borders, fonts, labels, backgroundImage, overlayImage;

    public static void cinitclone() {
    }
}
