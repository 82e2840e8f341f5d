package app.ui;

/**
 * An area that scrolls to a position.
 */
public interface Scroller {
    void scrollTo(int position);
}
