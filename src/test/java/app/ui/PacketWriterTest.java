/*
 * Checks that what PacketWriter writes reads back through ByteReader. The first case is one
 * payload mixing longs, an int, a byte, booleans and strings; the second is a table header of each
 * of three session types followed by a long. The first payload byte is the packet type and is not
 * part of what ByteReader reads, so body strips it first.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class PacketWriterTest {

    /**
     * Copies everything after the type byte; an empty payload would give an array size of -1 and
     * throw NegativeArraySizeException.
     */
    private static ByteReader body(byte[] payload) {
        byte[] body = new byte[payload.length - 1];
        System.arraycopy(payload, 1, body, 0, body.length);
        return new ByteReader(body);
    }

    @Test
    public void payloadReadsBackThroughByteReader() {
        byte[] payload = new PacketWriter((byte) -97).writeLong(-5).writeLong(133).writeLong(-123456789012L)
                .writeInt(Integer.MIN_VALUE).writeByte((byte) -1).writeBoolean(true).writeBoolean(false)
                .writeString("Ünïcode ♠").writeString(null).toBytes();
        // The type byte leads; the next byte, 0x45, is the first byte written for the long -5.
        assertEquals(-97, payload[0]);
        assertEquals(0x45, payload[1]);
        ByteReader reader = body(payload);
        assertEquals(-5, reader.readLong());
        assertEquals(133, reader.readLong());
        assertEquals(-123456789012L, reader.readLong());
        // The int and the byte come back through readLong, and the casts restore their width, so
        // writeInt and writeByte use the same encoding as writeLong.
        assertEquals(Integer.MIN_VALUE, (int) reader.readLong());
        assertEquals(-1, (byte) reader.readLong());
        assertTrue(reader.readBoolean());
        assertFalse(reader.readBoolean());
        assertEquals("Ünïcode ♠", reader.readString());
        // A null string reads back as the empty string.
        assertEquals("", reader.readString());
    }

    @Test
    public void tableHeaderOfEachTypeReadsBack() {
        ClientSession[] tables = {new ClientSession((byte) 0, -1, 7), new ClientSession((byte) 1, 300, 70000), new ClientSession((byte) 2, -1, 9)};
        for (int i = 0; i < tables.length; i++) {
            // The session given to the constructor is written ahead of the 42, so readTableHeader
            // comes first, and its result must equal the session for types 0, 1 and 2 alike.
            Packet packet = new PacketWriter((byte) 4, tables[i]).writeLong(42).build();
            assertEquals(4, packet.type);
            ByteReader reader = body(packet.payload);
            assertEquals(tables[i], reader.readTableHeader());
            assertEquals(42, reader.readLong());
        }
    }
}
