/*
 * Response that reads one extra long after the base constructor's fields.
 */
package app.ui;

public final class LongValueResponse extends ResponsePacket {
    public final long timestamp;

    public LongValueResponse(int type, ByteReader reader) {
        super(type, reader);
        this.timestamp = reader.readLong();
    }
}
