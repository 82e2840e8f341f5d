/*
 * Action that, when sent, writes a type 0x65 packet holding its one stored byte.
 */
package app.ui;

public final class CommandPacketSender implements Action {
    private final byte value;

    public CommandPacketSender(byte value) {
        this.value = value;
    }

    public final void send(ConnectionState state) {
        state.write(new PacketWriter((byte)0x65).writeByte(value).toBytes());
    }
}
