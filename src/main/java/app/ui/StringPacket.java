/*
 * Sends packet type 28 with two strings; null arguments are stored as empty strings, so both are
 * always written.
 */
package app.ui;

public final class StringPacket implements Action {
	private final String first;
	private final String second;
	
	public StringPacket(String first, String second) {
		this.first = first != null ? first : "";
		this.second = second != null ? second : "";
	}
	
	public final void send(ConnectionState state) {
		state.send(new PacketWriter((byte)28).writeString(first).writeString(second).build());
	}
}
