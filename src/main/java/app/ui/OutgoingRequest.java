package app.ui;

/**
 * A request to the server.
 */
public interface OutgoingRequest extends Action {
}
