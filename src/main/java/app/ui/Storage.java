package app.ui;

/**
 * The session's storage slot.
 */
public final class Storage {
}
