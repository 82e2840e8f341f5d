package app.ui;

/**
 * Whether the turn alert is on, and whether one is due.
 */
public final class AlertState {
    public boolean enabled;
    public boolean pending;
}
