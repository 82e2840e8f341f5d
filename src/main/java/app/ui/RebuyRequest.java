/*
 * Sends a rebuy-type request for a table: packet 76 with the table, the type byte and, for some
 * types, an amount.
 */
package app.ui;

public final class RebuyRequest implements OutgoingRequest {
    private final ClientSession table;
    private final byte type;
    private final int amount;

    /**
     * Names types 0 to 2 and returns an empty string for any other type.
     */
    public static final String typeName(byte type) {
        switch (type) {
        case 0: {
            return "rebuy";
        }
        case 1: {
            return "add-on";
        }
        case 2: {
            return "x2 rb";
        }
        default: {
            return "";
        }
        }
    }

    public RebuyRequest(final ClientSession table, final byte type, final int amount) {
        this.table = table;
        this.type = type;
        this.amount = amount;
    }

    public final void send(final ConnectionState connection) {
        final PacketWriter packetWriter = new PacketWriter((byte) 76, this.table).writeByte(this.type);
        // Types 0 (rebuy) and 2 (x2 rb) carry the amount; type 1 (add-on) sends the type alone.
        if (this.type == 0 || this.type == 2) {
            packetWriter.writeInt(this.amount);
        }
        connection.send(packetWriter.build());
    }
}
