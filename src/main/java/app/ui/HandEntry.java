package app.ui;

/**
 * One entry of a HandList.
 */
public final class HandEntry {
}
