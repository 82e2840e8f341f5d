/*
 * Covers the connection help page in two tests. The first reads the shipped operator table through
 * ResourceTable. The second drives the conn_help page with keys and handleCommand and checks
 * several things: the two list views, the bar and summary components found by id, the painted
 * pixels, the request texts MicroEmulator reports through Message, and the native Form that opens.
 * Each key is pressed under the app lock and then followed by a pause, so the loop applies one key
 * before the next.
 */
package app.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

public class HelpTest {

    @Test
    public void theShippedHelpDataIsRead() {
        ResourceTable table = new ResourceTable();
        // Names keep file order; an operator missing from the table gives null both for its names
        // and for any entry.
        assertArrayEquals(new String[] {"Operator A", "Operator B"}, table.names);
        assertArrayEquals(new String[] {"Internet APN", "Proxy", "Note"}, table.getNames("Operator A"));
        assertNull(table.getNames("Operator C"));
        assertNull(table.getEntry("Operator C", 0));
        ItemData proxy = table.getEntry("Operator A", 1);
        // Entries differ by flags: the flags-1 proxy entry carries its text in value, while the
        // flags-2 note has an empty value and keeps its text in label.
        assertEquals(1, proxy.flags);
        assertEquals("none", proxy.value);
        ItemData note = table.getEntry("Operator A", 2);
        assertEquals(2, note.flags);
        assertEquals("", note.value);
        assertEquals("Ask for a data plan", note.label);
        assertEquals("5559876", table.getEntry("Operator B", 0).detail);
    }

    /**
     * Takes and releases the lock per key, then sleeps 120 ms, so timed work on the loop can run
     * between presses.
     */
    private static void keys(AppDescriptor app, int[] keys) throws Exception {
        for (int i = 0; i < keys.length; i++) {
            synchronized (app) {
                app.current.keyPressed(keys[i]);
            }
            Thread.sleep(120);
        }
    }

    @Test
    public void topicsEntriesFlagsAndStateRoundTrip() throws Exception {
        final AppDescriptor app = Emulator.app();
        final Vector requests = new Vector();
        // The listener collects every message text MicroEmulator shows, which is where the sms:
        // request URL turns up for the endsWith checks.
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.addElement(text);
            }
        });
        synchronized (app) {
            app.show("conn_help");
        }
        final ConnectHelp page = (ConnectHelp) app.current;
        final ListView topics = (ListView) app.components.findById(603);
        final ListView entries = (ListView) app.components.findById(604);
        final Component bar = app.components.findById(605);
        final Component summary = app.components.findById(606);
        // down on the topics, Select (left soft key), then right to the entries and down to the first
        keys(app, new int[] {6, 3, 5, 6});
        synchronized (app) {
            assertEquals("Operator A", topics.getSelection());
            assertEquals("Internet APN", entries.getSelection());
            assertTrue(summary.visible);
            assertFalse(bar.visible);
        }
        // right to the summary button and fire: the entry's text goes to its number
        keys(app, new int[] {5, 5, 8});
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return requests.size() > 0;
            }
        }, 2000);
        // The check uses endsWith because the reported text may carry a prefix before the URL.
        assertTrue((String) requests.elementAt(0), ((String) requests.elementAt(0)).endsWith("sms:5551234?body=APN SETTINGS"));
        keys(app, new int[] {1, 6});
        synchronized (app) {
            assertEquals("Proxy", entries.getSelection());
            assertTrue(bar.visible && summary.visible);
            // The bar's text (black) is drawn only on rows where the bar's frame is.
            Image screen = Image.createImage(176, 220);
            app.current.paint(screen.getGraphics(), app.host.getConfig());
            // Scans from 10 rows above to 10 rows below the bar. A row counts as a text row at its
            // first pure black pixel, and there the pixel in column 1 must differ from 0x0B3A12.
            // More than four such rows show that text was drawn.
            int[] row = new int[bar.bounds.width];
            int textRows = 0;
            for (int y = bar.bounds.y - 10; y < bar.bounds.y + bar.bounds.height + 10; y++) {
                screen.getRGB(row, 0, row.length, bar.bounds.x, y, row.length, 1);
                for (int x = 0; x < row.length; x++) {
                    if ((row[x] & 0xFFFFFF) == 0) {
                        assertTrue("text on row " + y + " off the frame", (row[1] & 0xFFFFFF) != 0x0B3A12);
                        textRows++;
                        break;
                    }
                }
            }
            assertTrue(textRows > 4);
            // With both bar and summary visible on Proxy, command 32 opens the info Form titled
            // "Proxy host". Later, with summary hidden, the same command adds no request and opens
            // no Form.
            page.handleCommand(32);
        }
        final Display display = Display.getDisplay(MoPoMIDlet.instance);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return display.getCurrent() instanceof Form;
            }
        }, 2000);
        Form info = (Form) display.getCurrent();
        assertEquals("Proxy host", info.getTitle());
        assertEquals("Use no proxy", ((StringItem) info.get(0)).getText());
        // Closes the Form so the next key reaches the page again.
        app.host.close();
        keys(app, new int[] {6});
        synchronized (app) {
            assertTrue(bar.visible);
            assertFalse(summary.visible);
            page.handleCommand(32);
        }
        // A fixed wait is used because the expected outcome is that nothing happens, so there is
        // no condition to poll for.
        Thread.sleep(300);
        assertEquals(1, requests.size());
        assertFalse(display.getCurrent() instanceof Form);
        // back to the connection page and in again: the cursors and the focus come back
        keys(app, new int[] {4});
        assertEquals("connection", app.current.getName());
        synchronized (app) {
            app.show("conn_help");
            assertEquals(0, topics.getCursor());
            // Worked trace: the entries cursor was 0 on Internet APN, 1 on Proxy after the down,
            // and 2 (Note) after the last down; showing the page again restores it.
            assertEquals(2, entries.getCursor());
            assertTrue(entries.focused);
            assertFalse(summary.visible);
        }
        // Select (-105) follows the focus: back on the topics it activates them, so the entries
        // reload with no cursor; so it does when the page comes back with the topics focused.
        Thread.sleep(150);
        keys(app, new int[] {2, 3});
        // -1 means the entries reloaded with no row selected.
        assertEquals(-1, entries.getCursor());
        keys(app, new int[] {5, 6, 2, 4});
        synchronized (app) {
            app.show("conn_help");
        }
        Thread.sleep(150);
        assertEquals(0, entries.getCursor());
        keys(app, new int[] {3});
        assertEquals(-1, entries.getCursor());
    }
}
