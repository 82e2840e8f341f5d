package app.ui;

/**
 * One table as the client sees it: its header, what the server delivered for it, the seats and
 * their card slots, and the seat widgets of the table page.
 */
public final class ChannelSet {
    public final TableDescriptor descriptor;
    /** The user's seat; seats are numbered from it, so it is seat 0. */
    public final Seat self = new Seat(0);
    public final Seat[] slots;
    public final Component[] cells;
    /** The last response or entry delivered for this table. */
    public Object latest;
    public SessionData session;
    private final TurnInfo turn = new TurnInfo();

    public ChannelSet(ClientSession table, int seats) {
        this.descriptor = new TableDescriptor(table);
        this.slots = new Seat[seats];
        this.cells = new Component[seats];
        for (int i = 0; i < seats; i++) {
            slots[i] = new Seat(i);
        }
    }

    public final void deliverResponse(ResponseBase response) {
        latest = response;
    }

    public final void deliverSession(SessionDelivery delivery) {
        session = delivery.getSession();
        turn.seat = session.turn;
        for (int i = 0; i < session.cards.length && i / 2 < slots.length; i++) {
            slots[i / 2].values[i % 2] = session.cards[i];
        }
    }

    public final void accept(TableEntry entry) {
        latest = entry;
    }

    public final TurnInfo getTurn() {
        return turn;
    }
}
