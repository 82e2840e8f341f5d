package app.ui;

public final class StateHolder {

    public SessionState state;

    /**
     * The Bootstrap instance is not kept, and this constructor does not set state.
     */
    public StateHolder() {
        new Bootstrap();
    }
}
