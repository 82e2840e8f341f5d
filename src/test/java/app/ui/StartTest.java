/*
 * Checks how the app starts. The first page is "connection", and keys lead to its help page and
 * back. An exception thrown from a page's update must make the MIDlet show an "INT.ERROR" alert
 * and restart. The restart gives a new AppDescriptor and reset static fields, and keeps the same
 * MIDlet instance. Page changes are awaited by polling, because they show only after the input has
 * been handled.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import a.javay.microedition.lcdui.MIDhack;
import app.ui.com.mopoclient.platform.MoPoMIDlet;

public class StartTest {

    @Test
    public void startsOnTheConnectionPageAndTheKeysPickEntries() throws Exception {
        AppDescriptor app = Emulator.app();
        synchronized (app) {
            assertEquals("connection", app.current.getName());
            app.current.keyPressed(6);
            app.current.keyPressed(6);
            app.current.keyPressed(8);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "conn_help".equals(app.current.getName());
            }
        }, 2000);
        synchronized (app) {
            app.current.keyPressed(4);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "connection".equals(app.current.getName());
            }
        }, 2000);
    }

    @Test
    public void anErrorInTheLoopShowsItAndRestartsWithTheStaticsReset() throws Exception {
        final MoPoMIDlet midlet = Emulator.start();
        final AppDescriptor before = Emulator.app();
        synchronized (before) {
            // 99 is a marker: after the restart, spacing must read -1, which shows that the static
            // reset ran rather than the value surviving.
            CheckBox.spacing = 99;
            // A page whose update always throws; showing it sets off the error path under test.
            new Page(before, "broken") {
                protected String handleCommand(int command) {
                    return null;
                }

                public void update() {
                    throw new IllegalStateException("broken page");
                }
            };
            before.show("broken");
        }
        long end = System.currentTimeMillis() + 5000;
        AppDescriptor after;
        // Polls every 20 ms, failing after 5 s, until getDescriptor returns a descriptor other
        // than before that already has a current page. This keeps the checks below from running
        // against a half-started app.
        while ((after = MoPoMIDlet.getDescriptor(midlet)) == before || after.current == null) {
            assertTrue("no restart", System.currentTimeMillis() < end);
            Thread.sleep(20);
        }
        assertNotSame(before, after);
        assertEquals("connection", after.current.getName());
        assertEquals(-1, CheckBox.spacing);
        assertSame(midlet, MoPoMIDlet.instance);
        assertSame(midlet, MIDhack.m);
        Alert alert = (Alert) Display.getDisplay(midlet).getCurrent();
        assertEquals("INT.ERROR", alert.getTitle());
        // An indexOf greater than 0 requires the state entry somewhere after the start of the
        // text, and the text must end with the loop message and the exception's toString.
        assertTrue(alert.getString(), alert.getString().indexOf("|stt&broken&1&") > 0);
        assertTrue(alert.getString(), alert.getString().endsWith("|msg&loop|exc&java.lang.IllegalStateException: broken page"));
    }
}
