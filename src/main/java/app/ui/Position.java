package app.ui;

/**
 * Reply 18 to a CommandPacketSender: a position for the lobby's pending commands.
 */
public final class Position implements Result {
    public final int x;
    public final int y;

    public Position(byte[] data) {
        ByteReader reader = new ByteReader(data);
        this.x = (int) reader.readLong();
        this.y = (int) reader.readLong();
    }

    public final void apply(AppDescriptor app) {
        if (app.current instanceof PageOwner) {
            ((PageOwner) app.current).commands.deliver(this);
        }
    }
}
