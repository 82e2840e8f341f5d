package app.ui;

/**
 * The session's map slot.
 */
public final class MapManager {
}
