/*
 * Builds and sends a client information packet, type 67, from values looked up on the game host.
 */
package app.ui;

public final class ClientInfoPacket implements Action {
	private final String clickId;
	private final String copyId;
	private final String phoneModel;
	private final int kind;
	private final String extra;
	
	public final static ClientInfoPacket create(GameHost host, int kind, String extra) {
		String ref = host.lookup("clkID");
		String clickId = ref != null ? ref : "";
		String copyId = host.lookup("copyID");
		// Without a copyID no packet is made and null is returned. A missing clkID falls back to
		// empty and a missing phoneModel to UNDEFINED.
		if(copyId == null) return null;
		ref = host.lookup("phoneModel");
		String phoneModel = ref != null ? ref : "UNDEFINED";
		return new ClientInfoPacket(clickId, copyId, phoneModel, kind, extra);
	}

	private ClientInfoPacket(String clickId, String copyId, String phoneModel, int kind, String extra) {
		this.clickId = clickId;
		this.copyId = copyId;
		this.phoneModel = phoneModel;
		this.kind = kind;
		this.extra = extra;
	}
	
	public final void send(ConnectionState state) {
		PacketWriter packet = new PacketWriter((byte)67);
		packet.writeString(clickId).writeString(copyId).writeString(phoneModel);
		packet.writeInt(kind);
		// The extra string is written only for kind 2; for other kinds the packet ends after the
		// kind.
		if(kind == 2) packet.writeString(extra);
		state.send(packet.build());
	}
	
}
