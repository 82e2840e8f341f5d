package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * The table opened from the lobby: the seats of its ChannelSet with their cards, the user's bet
 * and the table's animations, run each tick by the context's Ticker. New cards are taken off
 * their seats and dealt out again, round by round; a new turn blinks its seat. A showdown call
 * (CallAction) marks the called hands and, after a pause, collects the cards.
 */
public final class TablePage extends MenuPage {
    private static final int BET = 40;
    /** Showdown calls still due in this hand: one for each seat dealt in. */
    public int pendingCalls;
    /** Calls to pass over: those of the seats dealt in before the user's, which come first. */
    public int skipCount;
    /** A call has come in this hand; the next deal starts a new hand. */
    public boolean callReceived;
    /** The user's cards stay on the table when the hand is collected. */
    public boolean keepCards;
    /** The hand ends with this call, whatever calls are still due. */
    public boolean forceShowdown;
    /** The user's seat. */
    public Seat hand = new Seat(0);
    private ChannelSet channels;
    private TextItem title;
    private TextLabel[] seats;
    private CardView[] cards;
    private BetPanel bet;
    /** The cards each shown seat held at the last look; null before the first table. */
    private byte[][] shown;
    private int self = -1;
    private int turn = -1;
    /** The running deal or collection; seats are not watched meanwhile. */
    private Toggleable feed;
    private BlinkTimer blink;
    private TextItem delivery;
    /** The turn poller: it alerts the user whose turn lasts over two session deliveries. */
    private ConnectionRequest poller;
    private final AlertState alert = new AlertState();
    private final PollJob job = new PollJob();
    private SessionData session;

    public TablePage(AppDescriptor app) {
        super(app, "table");
    }

    protected final void initialize() {
        if (bet == null) {
            Components items = app.components;
            title = (TextItem) items.findById(801);
            delivery = (TextItem) items.findById(802);
            poller = new ConnectionRequest(app, alert);
            seats = new TextLabel[6];
            cards = new CardView[12];
            for (int i = 0; i < 6; i++) {
                seats[i] = (TextLabel) items.findById(810 + i);
                cards[2 * i] = (CardView) items.findById(820 + 2 * i);
                cards[2 * i + 1] = (CardView) items.findById(821 + 2 * i);
            }
            bet = (BetPanel) items.findById(840);
            bet.slider.setRange(0, 1000);
            bet.slider.setStep(10);
            bet.slider.bindKey(9, BET);
            setMenu(new MessageHolder[][] {new MessageHolder[0], {backCommand}});
        }
        if (shown == null || app.state.client.channels != channels) {
            bind(app.state.client.channels);
        }
        setFocus(bet);
    }

    /**
     * Shows another table: its seats (as many as there are seat widgets) become the cells its
     * BlinkTimers blink, and the cards already there are shown as they are.
     */
    private void bind(ChannelSet set) {
        channels = set;
        int n = set == null ? 0 : Math.min(set.slots.length, seats.length);
        self = set == null ? -1 : set.self.getSeat();
        hand = self >= 0 && self < n ? set.slots[self] : new Seat(0);
        shown = new byte[n][];
        Viewport viewport = app.host.getConfig();
        for (int i = 0; i < seats.length; i++) {
            seats[i].setVisible(i < n);
            cards[2 * i].setVisible(i < n);
            cards[2 * i + 1].setVisible(i < n);
            if (i < n) {
                set.cells[i] = seats[i];
                shown[i] = copy(set.slots[i].values);
                seats[i].setText(i == self ? viewport.getString(351) : viewport.getString(350) + " " + (i + 1));
                seats[i].setValue("", false);
            }
        }
        turn = -1;
        feed = null;
        blink = null;
        pendingCalls = skipCount = 0;
        callReceived = keepCards = forceShowdown = false;
        showBet();
    }

    private static byte[] copy(byte[] values) {
        byte[] c = new byte[values.length];
        System.arraycopy(values, 0, c, 0, values.length);
        return c;
    }

    public final void update() {
        if (app.state.client.channels != channels) {
            bind(app.state.client.channels);
        }
        if (channels != null) {
            Ticker timer = app.context.timer;
            if (feed == null || !timer.contains(feed)) {
                watch(timer);
            }
            if (channels.getTurn().seat != turn) {
                turn = channels.getTurn().seat;
                if (turn >= 0 && turn < shown.length) {
                    if (blink != null) {
                        channels.cells[blink.slot].visible = true;
                    }
                    blink = new BlinkTimer(channels, (byte) turn, 3);
                    timer.add(blink);
                }
                showBet();
            }
            if (channels.session != session) {
                poll();
            }
            timer.run();
            refresh();
        }
        super.update();
    }

    /**
     * Runs the turn poller on a new session delivery; a hand that is over (code 4) starts the
     * next one with the poller inactive. An alert due sounds and vibrates, if the user has sound on.
     */
    private void poll() {
        session = channels.session;
        alert.enabled = app.context.settings.soundOn;
        if (session != null && poller.accept(channels)) {
            poller.process(job, channels, session);
        }
        if (job.done) {
            poller.setActive(false);
            PollJob.retry(job);
        }
        if (alert.pending) {
            alert.pending = false;
            app.host.getSoundPlayer().play("/res/turn");
            app.host.getSoundPlayer().vibrate(400);
        }
    }

    /**
     * Seats whose cards changed to new ones are dealt: the cards are taken off and fed back,
     * first card to every such seat, then the second. The seats join the hand's calls.
     */
    private void watch(Ticker timer) {
        byte[] order = new byte[shown.length];
        int n = 0;
        int before = 0;
        for (int i = 0; i < shown.length; i++) {
            Seat seat = channels.slots[i];
            boolean changed = false;
            for (int k = 0; k < shown[i].length; k++) {
                changed |= shown[i][k] != seat.values[k];
            }
            shown[i] = copy(seat.values);
            if (changed && seat.count() > 0) {
                order[n++] = (byte) i;
                if (i < self) {
                    before++;
                }
            }
        }
        if (n > 0) {
            byte[][] frames = new byte[n][];
            for (int k = 0; k < n; k++) {
                byte[] values = channels.slots[order[k]].values;
                frames[k] = copy(values);
                for (int j = 0; j < values.length; j++) {
                    values[j] = 54;
                }
            }
            feed(timer, order, frames);
            if (callReceived) {
                callReceived = false;
                pendingCalls = skipCount = 0;
            }
            pendingCalls += n;
            skipCount += before;
        }
    }

    private void feed(Ticker timer, byte[] order, byte[][] frames) {
        byte[] seatsFed = new byte[frames.length];
        System.arraycopy(order, 0, seatsFed, 0, seatsFed.length);
        feed = new TimedDataFeeder(channels, seatsFed, frames, frames[0].length);
        timer.add(feed);
    }

    /**
     * Brings the widgets up to date with the channel set: the deck as Settings chose it, the
     * called hands marked (the user's, or every one in a forced showdown), the title.
     */
    public final void refresh() {
        if (pendingCalls < 0) {
            pendingCalls = 0;
        }
        boolean fourColour = ((CardFont) Fonts.getInstance().getFont("card")).faceUp;
        for (int i = 0; i < shown.length; i++) {
            Seat seat = channels.slots[i];
            boolean called = callReceived && (forceShowdown || seat == hand);
            for (int k = 0; k < 2; k++) {
                CardView card = cards[2 * i + k];
                card.setValue(seat.values[k]);
                card.setHighlight(!fourColour);
                card.setSelected(called && seat.values[k] < 52);
            }
        }
        Viewport viewport = app.host.getConfig();
        title.setText(channels == null ? "" : viewport.getString(352) + " " + channels.descriptor.table.tableId
                + (callReceived ? " - " + viewport.getString(353) : ""));
        ChannelSet moved = app.state.server.remote;
        delivery.setText(channels == null ? "" : moved != null && moved != channels ? viewport.getString(357) + " " + moved.descriptor.table.tableId
                + " " + describe(moved.latest, viewport) : describe(channels.latest, viewport));
    }

    /**
     * The last response or entry delivered for a table, in a few words.
     */
    private static String describe(Object latest, Viewport viewport) {
        if (latest instanceof TableInfo) {
            TableInfo info = (TableInfo) latest;
            return viewport.getString(354) + " " + info.getKind() + (info.isFlag() ? " *" : "");
        }
        if (latest instanceof TableRecord) {
            StringBuffer text = new StringBuffer(viewport.getString(356));
            TableSection[] sections = ((TableRecord) latest).getSections();
            for (int i = 0; i < sections.length; i++) {
                text.append(' ').append(sections[i].name).append(' ').append(Amounts.format(sections[i].amount));
            }
            return text.toString();
        }
        if (latest instanceof TableEntry) {
            Flagged entry = ((TableEntry) latest).getEntry();
            if (entry instanceof PlainRecord) {
                return ((PlainRecord) entry).label + " " + Amounts.format(((PlainRecord) entry).amount);
            }
            if (entry instanceof SimpleEntry) {
                return ((SimpleEntry) entry).getType() + ": " + Amounts.format(((SimpleEntry) entry).getValue());
            }
            ExtendedRecord range = (ExtendedRecord) entry;
            return range.count + " x " + range.start + "-" + range.end;
        }
        return latest == null ? "" : viewport.getString(355);
    }

    /**
     * Answers a call while the user holds cards: a pause with the hands up, and when the hand is
     * over (no call due any more, or a forced showdown) the cards are collected, all but the
     * user's if it keeps them.
     */
    public final void proceed() {
        Ticker timer = app.context.timer;
        timer.add(new TimedCheck(hand.values[0], hand.values[1]));
        if (forceShowdown || pendingCalls == 0) {
            byte[] order = new byte[shown.length];
            int n = 0;
            for (int i = 0; i < shown.length; i++) {
                if (channels.slots[i].count() > 0 && !(i == self && keepCards)) {
                    order[n++] = (byte) i;
                }
            }
            if (n > 0) {
                byte[][] frames = new byte[n][];
                for (int k = 0; k < n; k++) {
                    frames[k] = new byte[] {54, 54};
                }
                feed(timer, order, frames);
            }
            pendingCalls = skipCount = 0;
        }
    }

    /**
     * The bet shows on the user's seat, in red while it is the user's turn.
     */
    private void showBet() {
        if (self >= 0 && self < shown.length) {
            seats[self].setValue(Long.toString(bet.slider.value), turn == self);
        }
    }

    /**
     * A blinking seat is hidden in the periods its BlinkTimer leaves it clean.
     */
    public final void paint(Graphics g, Viewport viewport) {
        if (blink != null) {
            Component cell = channels.cells[blink.slot];
            boolean running = app.context.timer.contains(blink);
            cell.visible = cell.dirty || !running;
            if (!running) {
                blink = null;
            }
        }
        super.paint(g, viewport);
    }

    protected final String handleCommand(int command) {
        if (command == BET) {
            showBet();
        }
        return command == -2 ? "lobby" : null;
    }
}
