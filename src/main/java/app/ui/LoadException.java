package app.ui;

/**
 * A payload that could not be read.
 */
public final class LoadException extends Exception {
    public LoadException(String message) {
        super(message);
    }
}
