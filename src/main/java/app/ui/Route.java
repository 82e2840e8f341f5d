/*
 * Holds one route entry that belongs to a client session and reads its numeric fields from a
 * ByteReader, in a fixed order, at construction.
 */
package app.ui;

public final class Route
{
    public final ClientSession owner;
    public RouteData data;
    public final byte rank;
    public final int level;
    public final byte speed;
    public final byte range;
    public boolean active;
    
    public Route(final ClientSession owner, final RouteData data, final ByteReader byteReader) {
        this.owner = owner;
        this.data = data;
        // A session with a fixed rank gets rank 2 without a read, so four values are consumed
        // instead of five. The reads must stay in this order.
        if (owner.hasFixedRank()) {
            this.rank = 2;
        } else {
            this.rank = (byte)byteReader.readLong();
        }
        // level is narrowed to byte before it is widened to int, so like the other fields it lies
        // in -128..127.
        this.level = (byte)byteReader.readLong();
        this.speed = (byte)byteReader.readLong();
        this.range = (byte)byteReader.readLong();
        // the trailing value is read and discarded
        byteReader.readLong();
    }
    
    public final ClientSession getOwner() {
        return this.owner;
    }
    
    public final RouteData getData() {
        return this.data;
    }
    
    public final int getLevel() {
        return this.level;
    }
    
    public final void setData(final RouteData data) {
        this.data = data;
    }

    /**
     * This constructor is private and always throws, so every Route comes from the decoding
     * constructor.
     */
    private Route() {
        throw new RuntimeException("This class should not be instantiated");
    }
}
