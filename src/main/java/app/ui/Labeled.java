/*
 * Gives an item a display label and an enabled state.
 */
package app.ui;

public interface Labeled {
    String getLabel();
    boolean isEnabled();
}
