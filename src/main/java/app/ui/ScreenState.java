package app.ui;

/**
 * Screen state slot of Static.
 */
public final class ScreenState {

}
