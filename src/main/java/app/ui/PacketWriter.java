package app.ui;

import java.io.UnsupportedEncodingException;

/**
 * Builds an outgoing payload in the layout ByteReader reads: the raw type byte first, then varint
 * numbers, one-byte booleans and length-prefixed UTF-8 strings.
 */
public final class PacketWriter {
    private final byte type;
    byte[] buffer = new byte[32];
    int length;

    public PacketWriter(byte type) {
        this.type = type;
        put(type);
    }

    /**
     * Adds the table header as readTableHeader reads it.
     */
    public PacketWriter(byte type, ClientSession table) {
        this(type);
        writeLong(table.type);
        if (table.type == 1) {
            writeLong(table.roomId);
        }
        writeLong(table.tableId);
    }

    private void put(int b) {
        if (length == buffer.length) {
            byte[] grown = new byte[buffer.length * 2];
            System.arraycopy(buffer, 0, grown, 0, length);
            buffer = grown;
        }
        buffer[length++] = (byte) b;
    }

    // First byte: bit 7 continues, bit 6 is the sign, bits 0-5 the low value; following bytes add 7 bits each.
    public final PacketWriter writeLong(long value) {
        long rest = value < 0 ? -value : value;
        int first = (int) (rest & 0x3F) | (value < 0 ? 0x40 : 0);
        rest >>>= 6;
        put(rest != 0 ? first | 0x80 : first);
        while (rest != 0) {
            int next = (int) (rest & 0x7F);
            rest >>>= 7;
            put(rest != 0 ? next | 0x80 : next);
        }
        return this;
    }

    public final PacketWriter writeInt(int value) {
        return writeLong(value);
    }

    public final PacketWriter writeByte(byte value) {
        return writeLong(value);
    }

    public final PacketWriter writeBoolean(boolean value) {
        put(value ? 1 : 0);
        return this;
    }

    public final PacketWriter writeString(String value) {
        byte[] bytes;
        try {
            bytes = (value == null ? "" : value).getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            bytes = new byte[0];
        }
        writeLong(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            put(bytes[i]);
        }
        return this;
    }

    public final byte[] toBytes() {
        byte[] copy = new byte[length];
        System.arraycopy(buffer, 0, copy, 0, length);
        return copy;
    }

    public final Packet build() {
        return new Packet(type, toBytes());
    }

    public final void reset() {
        length = 0;
    }
}
