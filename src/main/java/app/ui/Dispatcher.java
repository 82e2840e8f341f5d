/*
 * Implements Action by passing each send call straight to the state's process method.
 */
package app.ui;

public final class Dispatcher implements Action {
    public void send(ConnectionState state) {
        state.process();
    }
}
