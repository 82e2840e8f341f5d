package app.ui;

/**
 * A widget whose state can be read as text.
 */
public interface Interactive {
    String getStateText();
}
