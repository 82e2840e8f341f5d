package app.ui;

import java.util.Vector;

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
    public final Vector responses = new Vector();
    public final Vector entries = new Vector();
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
        responses.addElement(response);
    }

    public final void deliverSession(SessionDelivery delivery) {
        session = delivery.getSession();
        turn.seat = session.turn;
    }

    public final void accept(TableEntry entry) {
        entries.addElement(entry);
    }

    public final TurnInfo getTurn() {
        return turn;
    }
}
