package app.ui;

/**
 * A seat at a table and the card bytes dealt to it.
 */
public final class Seat {
    private final int seat;
    /** Card values; 54 is no card. */
    public final byte[] values = {54, 54};

    public Seat(int seat) {
        this.seat = seat;
    }

    /**
     * The number of cards dealt to the seat.
     */
    public final int count() {
        int n = 0;
        for (int i = 0; i < values.length; i++) {
            if (values[i] >= 0 && values[i] < 52) {
                n++;
            }
        }
        return n;
    }

    public final int getSeat() {
        return seat;
    }
}
