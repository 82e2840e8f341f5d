package app.ui;

/**
 * Something sent through the connection: it writes its packet to the given state.
 */
public interface Action {
    void send(ConnectionState state);
}
