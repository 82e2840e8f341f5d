/*
 * An action that writes one packet to the connection it is given. The packet is a PacketWriter
 * built from the byte -97 and the target session, followed by the stored code byte and then the
 * flag, in that order.
 */
package app.ui;

public final class PacketSender implements Action
{
    private final ClientSession target;
    private final byte code;
    private final boolean flag;
    
    public PacketSender(final ClientSession target, final byte code, final boolean flag) {
        this.target = target;
        this.code = code;
        this.flag = flag;
    }
    
    @Override
    public final void send(final ConnectionState connectionState) {
        connectionState.write(new PacketWriter((byte)(-97), this.target).writeByte(this.code).writeBoolean(this.flag).toBytes());
    }
}
