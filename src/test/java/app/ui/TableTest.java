/*
 * Tests timed dealing on a table. TimedDataFeeder fills seats over about a second, and a Ticker
 * holds queued tasks behind a TimedCheck while a BlinkTimer runs. The table page deals new cards,
 * blinks the turn seat, steps the bet slider and clears cards after showdown calls. A slot reads
 * 54 in both values until a card arrives. Most checks wait or sleep, because dealing and blinking
 * move with time.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class TableTest {

    private static ChannelSet table(int seats) {
        return new ChannelSet(new ClientSession((byte) 1, 0, 7), seats);
    }

    /**
     * Lists each seat's two values as "a,b " with a trailing space, so three seats print like "1,2
     * 3,4 5,6 ".
     */
    private static String cards(ChannelSet set) {
        StringBuffer b = new StringBuffer();
        for (int i = 0; i < set.slots.length; i++) {
            b.append(set.slots[i].values[0]).append(',').append(set.slots[i].values[1]).append(' ');
        }
        return b.toString();
    }

    private static void put(Seat seat, int a, int b) {
        seat.values[0] = (byte) a;
        seat.values[1] = (byte) b;
    }

    @Test
    public void feederDealsFirstCardsToEverySeatThenSecondsOverOneSecond() throws Exception {
        ChannelSet set = table(3);
        // Seats {2, 0} pair with rows {1, 2} and {3, 4}: seat 2 is to get 1 and 2, and seat 0 gets
        // 3 and 4. Nothing is placed at construction. At 260 ms only seat 2's first card is in; by
        // 1020 ms all four are in, the feeder is ready and seat 1 is untouched.
        TimedDataFeeder deal = new TimedDataFeeder(set, new byte[] {2, 0}, new byte[][] {{1, 2}, {3, 4}}, 2);
        assertFalse(deal.isReady());
        assertEquals("54,54 54,54 54,54 ", cards(set));
        Thread.sleep(260);
        assertFalse(deal.isReady());
        assertEquals("54,54 54,54 1,54 ", cards(set));
        Thread.sleep(760);
        assertTrue(deal.isReady());
        assertEquals("3,4 54,54 1,2 ", cards(set));
        // with no channels there is nothing to deal, and 1001 steps are not all due at once
        assertTrue(new TimedDataFeeder(set, new byte[0], new byte[0][], 2).isReady());
        set.slots[1] = null;
        assertFalse(new TimedDataFeeder(set, new byte[] {1}, new byte[1][1001], 1001).isReady());
    }

    @Test
    public void tickerHoldsTasksBehindAPauseWhileABlinkRunsAlongside() throws Exception {
        ChannelSet set = table(2);
        Component cell = new Component(1);
        set.cells[1] = cell;
        BlinkTimer blink = new BlinkTimer(set, (byte) 1, 1);
        // The blink works from the first run while the TimedCheck keeps the feeder back. At 350 ms
        // the cell is clean and no card is dealt. At 600 ms the cell is dirty again and the first
        // cards 1 and 3 are in. At 1100 ms the blink has left the ticker and both seats are full.
        Ticker ticker = new Ticker();
        ticker.add(blink);
        ticker.add(new TimedCheck((byte) 0, (byte) 0));
        ticker.add(new TimedDataFeeder(set, new byte[] {0, 1}, new byte[][] {{1, 2}, {3, 4}}, 2));
        // Cleared here so the first run shows that the blink marks the cell.
        cell.dirty = false;
        ticker.run();
        assertTrue(cell.dirty);
        Thread.sleep(350);
        ticker.run();
        assertFalse(cell.dirty);
        assertEquals("54,54 54,54 ", cards(set));
        Thread.sleep(250);
        ticker.run();
        assertTrue(cell.dirty);
        assertEquals("1,54 3,54 ", cards(set));
        Thread.sleep(500);
        ticker.run();
        assertFalse(cell.dirty);
        assertFalse(ticker.contains(blink));
        assertEquals("1,2 3,4 ", cards(set));
    }

    /**
     * Opens the table with seat 2's cards already there, then deals seats 0 and 1 with the
     * turn at seat 1.
     */
    private static ChannelSet open(AppDescriptor app) throws Exception {
        final ChannelSet set = table(3);
        put(set.slots[2], 5, 6);
        synchronized (app) {
            app.state.client.channels = set;
            app.show("table");
            put(set.slots[0], 1, 2);
            put(set.slots[1], 3, 4);
            set.getTurn().seat = 1;
        }
        // Seat 2's cards are in place before the page opens, and seats 0 and 1 get theirs after.
        // The first wait needs those two back at 54 while seat 2 keeps 5,6; the second needs the
        // deal to finish. So the page clears newly set cards before dealing them.
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return cards(set).equals("54,54 54,54 5,6 ");
            }
        }, 2000);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return cards(set).equals("1,2 3,4 5,6 ");
            }
        }, 2000);
        return set;
    }

    @Test
    public void tableDealsNewCardsBlinksTheTurnSeatAndMovesTheBetByKeys() throws Exception {
        AppDescriptor app = Emulator.app();
        ChannelSet set = open(app);
        Graphics g = Image.createImage(176, 220).getGraphics();
        TablePage page;
        BetPanel bet;
        synchronized (app) {
            page = (TablePage) app.current;
            assertEquals(2, page.pendingCalls);
            assertEquals(0, page.skipCount);
            // Seat 1's cell is the component with id 811, whose visibility the checks below watch.
            assertTrue(set.cells[1] == app.components.findById(811));
            bet = (BetPanel) app.components.findById(840);
            page.keyPressed(5);
        }
        boolean hidden = false;
        // Paints up to 30 times, 40 ms apart, until the cell of seat 1, the turn seat, reads
        // hidden at least once.
        for (int i = 0; i < 30 && !hidden; i++) {
            synchronized (app) {
                page.paint(g, app.host.getConfig());
                hidden = !set.cells[1].visible;
            }
            Thread.sleep(40);
        }
        assertTrue(hidden);
        // After key 5 the slider must reach 10 within a second; 3 s later, seat 1's cell must be
        // visible again on paint.
        final ProgressBar slider = bet.slider;
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return slider.value == 10;
            }
        }, 1000);
        Thread.sleep(3000);
        synchronized (app) {
            page.paint(g, app.host.getConfig());
            assertTrue(set.cells[1].visible);
        }
    }

    @Test
    public void aShowdownCallCollectsTheCardsOnceTheHandsLastCallIsIn() throws Exception {
        final AppDescriptor app = Emulator.app();
        final ChannelSet set = open(app);
        synchronized (app) {
            // Builds the raw bytes of a type-9 packet for this table carrying 3 and true, and
            // applies it as if it had come in; the info text must then read "Info 3 *".
            InputPump.decode(new PacketWriter((byte) 9, set.descriptor.table).writeLong(3).writeBoolean(true).toBytes()).apply(app);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "Info 3 *".equals(((TextItem) app.components.findById(802)).getText());
            }
        }, 1000);
        synchronized (app) {
            // The first call lowers pendingCalls from 2 to 1, marks a call received and sets the
            // title to showdown. No card is collected for at least 1.7 s.
            new CallAction(new byte[] {0, 0}).apply(app);
            TablePage page = (TablePage) app.current;
            assertEquals(1, page.pendingCalls);
            assertTrue(page.callReceived);
            assertEquals("Table 7 - Showdown", ((TextItem) app.components.findById(801)).getText());
        }
        Thread.sleep(1700);
        assertEquals("1,2 3,4 5,6 ", cards(set));
        synchronized (app) {
            // The hand's last call: seats 1 and 2 go back to 54 while seat 0 keeps 1,2.
            new CallAction(new byte[] {1, 0}).apply(app);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return cards(set).equals("1,2 54,54 54,54 ");
            }
        }, 2500);
        synchronized (app) {
            // New cards at seat 1 must clear callReceived and leave pendingCalls at 1; key 4 then
            // leads to the lobby.
            put(set.slots[1], 8, 9);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                TablePage page = (TablePage) app.current;
                return !page.callReceived && page.pendingCalls == 1;
            }
        }, 1000);
        synchronized (app) {
            app.current.keyPressed(4);
            assertEquals("lobby", app.current.getName());
        }
    }
}
