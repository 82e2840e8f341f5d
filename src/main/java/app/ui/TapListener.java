/*
 * Receives taps on a component, with the tap's x and y.
 */
package app.ui;

public interface TapListener {
    void onTap(Component target, int x, int y);
}
