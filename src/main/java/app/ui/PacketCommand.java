package app.ui;

/**
 * A command that is its type byte alone.
 */
public final class PacketCommand implements Action {
    private final byte type;

    public PacketCommand(byte type) {
        this.type = type;
    }

    public final void send(ConnectionState state) {
        state.send(new PacketWriter(type).build());
    }
}
