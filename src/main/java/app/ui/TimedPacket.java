/*
 * Sends packet type 18 addressed to the session, carrying the time as one long.
 */
package app.ui;

public final class TimedPacket implements Action {
	private final ClientSession session;
	private final long time;
	
	public TimedPacket(ClientSession session, long time) {
		this.session = session;
		this.time = time;
	}
	
	public final void send(ConnectionState state) {
		state.send(new PacketWriter((byte)18, session).writeLong(time).build());
	}
}
