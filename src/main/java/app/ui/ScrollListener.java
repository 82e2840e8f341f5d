package app.ui;

/**
 * A scroll area driven by a scroll bar.
 */
public interface ScrollListener extends Scroller {
    void scrollUp();

    void scrollDown();
}
