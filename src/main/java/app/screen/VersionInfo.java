package app.screen;

/**
 * Build information shown in About. A text longer than two characters would make the splash
 * start an online session instead of opening the main menu.
 */
final class VersionInfo {

    private VersionInfo() {
    }

    static String version() {
        return "1";
    }
}
