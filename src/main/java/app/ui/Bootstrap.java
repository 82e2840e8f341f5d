package app.ui;

/**
 * The one-time loading of the fonts.
 */
public final class Bootstrap {
    public Bootstrap() {
        Fonts.getInstance().load();
    }
}
