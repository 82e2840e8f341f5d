package app.ui;

/**
 * A table's session data: the seat whose turn it is, the state codes and the cards dealt, two a
 * seat from the user's.
 */
public final class SessionData {
    public final int turn;
    public final int[] codes;
    public final byte[] cards;

    public SessionData(ByteReader reader) {
        this.turn = (int) reader.readLong();
        this.codes = new int[(int) reader.readLong()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = (int) reader.readLong();
        }
        this.cards = reader.readByteArray();
    }
}
