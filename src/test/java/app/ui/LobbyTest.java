/*
 * Drives the lobby page with server payloads. Each payload is built by PacketWriter, decoded by
 * InputPump on the test thread and posted on the network event queue; the loop thread applies it
 * later. The tests then poll what the loop changed: component texts by id, the table list, the
 * details and position fields, the scroll bar, the lobby's pending commands, and, after a tap, the
 * opened table's channel set and scheduler. The second test also opens the notices menu, logs out
 * to the connection page and re-enters to see that no state of the earlier session remains.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

public class LobbyTest {
    /**
     * Set by enterLobby, which each test must call first because every helper reads this field.
     */
    private AppDescriptor app;

    private void deliver(PacketWriter payload) throws Exception {
        // Posting does not apply the payload; callers must poll for its effect, since it appears
        // only after the loop runs it.
        app.context.network.events.post(InputPump.decode(payload.toBytes()));
    }

    private void press(int key) {
        synchronized (app) {
            app.current.keyPressed(key);
        }
    }

    /**
     * Polls up to 3 s until the component's text equals text exactly; findById is evaluated under
     * the lock on each try.
     */
    private void waitFor(final int id, final String text) throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return text.equals(app.components.findById(id).getText());
            }
        }, 3000);
    }

    private void enterLobby() throws Exception {
        app = Emulator.app();
        synchronized (app) {
            app.show("lobby");
        }
    }

    @Test
    public void showsWhatArrivedAndOpensTheSelectedTable() throws Exception {
        enterLobby();
        final PageOwner lobby = (PageOwner) app.current;
        // A type 1 payload shows its number in component 701: writeLong(1500) gives ": 1500".
        deliver(new PacketWriter((byte) 1).writeLong(1500));
        deliver(new PacketWriter((byte) 2).writeString("Welcome").writeBoolean(false).writeBoolean(true));
        // The count comes first, then one record per table. For i = 2 the record is 2, "Table 2",
        // false, "1/2", 7, true, true, 2.
        PacketWriter reply = new PacketWriter((byte) 12).writeLong(3);
        for (int i = 1; i <= 3; i++) {
            reply.writeLong(i).writeString("Table " + i).writeBoolean(false).writeString("1/2").writeLong(i + 5)
                    .writeBoolean(true).writeBoolean(true).writeLong(i);
        }
        deliver(reply);
        waitFor(701, ": 1500");
        final ListView list = (ListView) app.components.findById(702);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "Welcome".equals(((ListView) app.components.findById(704)).getSelection()) && list.isFocusable();
            }
        }, 3000);
        // The expected size is taken before each press, so each down must add exactly one pending
        // command; two presses leave two.
        for (int i = 0; i < 2; i++) {
            final int pending = lobby.commands.size() + 1;
            press(6);
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds(AppDescriptor app) {
                    return lobby.commands.size() == pending;
                }
            }, 3000);
        }
        // Type 13 gives table 2's details text and type 18 gives the position shown as "Position:
        // 3, 10".
        deliver(new PacketWriter((byte) 13).writeLong(2).writeBoolean(true).writeLong(30).writeString("Details of 2"));
        deliver(new PacketWriter((byte) 18).writeLong(3).writeLong(10));
        waitFor(703, "Details of 2");
        waitFor(705, "Position: 3, 10");
        ProgressBar bar = (ProgressBar) app.components.findById(706);
        assertEquals(1, bar.getValue());
        synchronized (app) {
            // A tap on the bar's bottom-left pixel selects the last table, "Table 3"; 176 and 220
            // are the screen width and height passed with every tap.
            app.current.pointerPressed(bar.bounds.x + 1, bar.bounds.y + bar.bounds.height - 1, 176, 220);
        }
        assertEquals("Table 3", list.getSelection());
        // Rows are the font height plus 2 pixels apart, so list top plus 2 * row + 1 lands in the
        // third row, index 2. That is the already selected Table 3, and the tap opens the table
        // page.
        int row = Fonts.getInstance().getFont("white").getHeight() + 2;
        synchronized (app) {
            app.current.pointerPressed(list.bounds.x + 4, list.bounds.y + 2 * row + 1, 176, 220);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "table".equals(app.current.getName());
            }
        }, 3000);
        ChannelSet channels = app.state.client.channels;
        // The opened table's session carries id 3 with 8 slots, becomes the scheduler's current
        // set, and the lobby's pending commands are drained.
        assertEquals(new ClientSession((byte) 1, 0, 3), channels.descriptor.table);
        assertEquals(8, channels.slots.length);
        assertSame(channels, app.context.scheduler.current);
        assertEquals(0, lobby.commands.size());
    }

    @Test
    public void menuListsTheNoticesAndLogsOut() throws Exception {
        enterLobby();
        // A type 3 notice with kind 2 and target 5 is queued as one notice before the menu is
        // opened.
        deliver(new PacketWriter((byte) 3).writeLong(2).writeLong(5).writeString("Table 5 has a free seat"));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return app.context.queue.notices.size() == 1;
            }
        }, 3000);
        // Presses are made one at a time under the lock, with no pause, and the Form is awaited
        // afterwards.
        press(3);
        press(6);
        press(6);
        press(8);
        final Display display = Display.getDisplay(MoPoMIDlet.instance);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return display.getCurrent() instanceof Form;
            }
        }, 3000);
        Form form = (Form) display.getCurrent();
        assertEquals("Notices", form.getTitle());
        assertEquals("Table 5 has a free seat", ((StringItem) form.get(0)).getText());
        app.host.close();
        final PacketWriter reply = new PacketWriter((byte) 12).writeLong(1).writeLong(4).writeString("Table 4")
                .writeBoolean(false).writeString("1/2").writeLong(6).writeBoolean(true).writeBoolean(true).writeLong(1);
        deliver(reply);
        deliver(new PacketWriter((byte) 18).writeLong(3).writeLong(10));
        deliver(new PacketWriter((byte) 1).writeLong(2600));
        waitFor(701, ": 2600");
        press(6);
        synchronized (app) {
            // A channel set is planted just before leaving, so the assertions below show that
            // logging out clears it along with the notices.
            app.state.client.channels = new ChannelSet(new ClientSession((byte) 1, 0, 1), 2);
        }
        press(4);
        assertEquals("connection", app.current.getName());
        assertNull(app.state.client.channels);
        assertEquals(0, app.context.queue.notices.size());
        // Back in the lobby nothing of the earlier session shows, and a new list asks for no details.
        enterLobby();
        deliver(reply);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return app.components.findById(702).isFocusable();
            }
        }, 3000);
        // A fixed wait gives the loop time to act on the new list; the cursor must still be -1 and
        // the earlier texts empty.
        Thread.sleep(200);
        synchronized (app) {
            assertEquals(-1, ((ListView) app.components.findById(702)).getCursor());
            assertEquals("", app.components.findById(701).getText());
            assertEquals("", app.components.findById(705).getText());
            // a tap on the scroll bar's track over a list of one table selects it
            ProgressBar bar = (ProgressBar) app.components.findById(706);
            // With one table, a tap at the middle of the track selects that table.
            app.current.pointerPressed(bar.bounds.x + 1, bar.bounds.y + bar.bounds.height / 2, 176, 220);
            assertEquals("Table 4", ((ListView) app.components.findById(702)).getSelection());
        }
    }
}
