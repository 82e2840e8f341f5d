package app.ui;

/**
 * A table's session data: the seat whose turn it is and the state codes.
 */
public final class SessionData {
    public final int turn;
    public final int[] codes;

    public SessionData(ByteReader reader) {
        this.turn = (int) reader.readLong();
        this.codes = new int[(int) reader.readLong()];
        for (int i = 0; i < codes.length; i++) {
            codes[i] = (int) reader.readLong();
        }
    }
}
