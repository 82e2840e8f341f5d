/*
 * Action that, when sent, writes one packet built from its command byte and the session it was
 * given.
 */
package app.ui;

public final class ParamPacketSender implements Action {
    private final ClientSession session;
    private final byte command;

    public ParamPacketSender(ClientSession session, byte command) {
        this.session = session;
        this.command = command;
    }

    public final void send(ConnectionState state) {
        state.write(new PacketWriter(command, session).toBytes());
    }
}
