package app.ui;

/**
 * The seat whose turn it is.
 */
public final class TurnInfo {
    public int seat = -1;
}
