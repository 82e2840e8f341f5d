/*
 * Drives the menu engine end to end. A class-wide setup launches AppMidlet's subclass under
 * headless MicroEmulator, waits for the splash and opens the main menu. The tests feed menu lines
 * to loadItems, or key codes to handleKey and dispatchAction, on that one shared menu. They then
 * check the top item, read by reflection, along with the stored settings and the last command the
 * subclass recorded.
 */
package app.screen;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import app.screen.avacs.AppMidlet;

/**
 * The menu engine in MicroEmulator's headless mode, in this JVM (system class loader, memory RMS):
 * the MIDlet below is AppMidlet with the commands kept instead of sent.
 */
public class MenuScreenTest {

    public static class Midlet extends AppMidlet {
        static Midlet instance;
        /**
         * The last command as "code|text"; only code 530 also reaches AppMidlet's real sending.
         */
        static String sent;

        public Midlet() {
            instance = this;
        }

        public void sendCommand(int code, String text, byte[] data) {
            // The note test relies on 530 taking the engine's real path, so that it can see how a
            // failed send is reported.
            if (code == 530) {
                super.sendCommand(code, text, data);
            }
            sent = code + "|" + text;
        }
    }

    private static MenuScreen menu;

    @BeforeClass
    public static void start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        // With the system class loader the MIDlet lives in this JVM's loader, so the static fields
        // read here are the ones the engine writes.
        org.microemu.app.Headless.main(new String[] {"--appclassloader", "system", Midlet.class.getName(), "--propertiesjad", "suite.jad"});

        // The splash comes on the third frame shown; a key on it opens the main menu.
        for (int i = 0; i < 100 && (top() == null || top().type != 25); i++) {
            Thread.sleep(100);
        }
        menu = MenuScreen.instance;
        menu.handleKey(53);
        assertEquals(-1, top().id);
    }

    private static MenuItem top() throws Exception {
        if (MenuScreen.instance == null) {
            return null;
        }
        // activeItems is private, so it is read by reflection; its last element is the item on
        // top.
        Field f = MenuScreen.class.getDeclaredField("activeItems");
        f.setAccessible(true);
        Vector items = (Vector) f.get(MenuScreen.instance);
        return items.isEmpty() ? null : (MenuItem) items.lastElement();
    }

    @Test
    public void loadsShortAndLongLines() throws Exception {
        MenuItem shortLine = menu.loadItems(false, "5|2|1|Note|0|0|1|OK|0||info|Some text");
        assertEquals(LabelItem.class, shortLine.getClass());
        assertEquals("Note", shortLine.title);
        assertEquals(1, shortLine.cmdA);

        MenuItem longLine = menu.loadItems(false, "6|1|1||0|0|0|Tables|0|0|22|Join|1|Back||7=T7=^8=T8=");
        assertEquals(ImageItem.class, longLine.getClass());
        assertEquals("Tables", longLine.title);
        assertEquals(22, longLine.cmdA);
        assertEquals("Back", longLine.labelB);
        menu.loadItems(false, "0|101|1||0|0|0||0|||2");
    }

    @Test
    public void settingsRowChangesAndIsSaved() throws Exception {
        boolean http = Midlet.instance.useHttp;
        // Action -4 opens the settings list; key 56 is pressed six times and then 53 selects the
        // row, which toggles useHttp and the fourth character of the stored "prefs" record.
        menu.dispatchAction(-4, "0");
        for (int i = 0; i < 6; i++) {
            menu.handleKey(56);
        }
        menu.handleKey(53);

        assertEquals(!http, Midlet.instance.useHttp);
        assertEquals(http ? '0' : '1', Storage.read("prefs").charAt(3));
        assertEquals(-3, top().id);
        // The top item's value is the row reached after six moves.
        assertEquals(6, top().value);
        menu.refresh();
    }

    @Test
    public void effectFlipsInItsOwnHalf() throws Exception {
        // Fixed starting values make the expected settings string exact, whatever earlier tests
        // left.
        Midlet.instance.useHttp = false;
        Midlet.instance.storeSettings("a=0,b=1^a=0,b=1");
        menu.dispatchAction(-321, "0");
        menu.handleKey(56);
        menu.handleKey(53);

        // Only the part after '^' changes: its b goes from 1 to 0, while the equal entry in the
        // first half stays 1.
        assertEquals("a=0,b=1^a=0,b=0", Midlet.instance.settings.toString());
        assertEquals(-17, top().id);
        assertEquals(1, top().value);
        menu.refresh();
    }

    @Test
    public void aStoredNoteGoesBackWithoutTheConnectingBox() throws Exception {
        // No server here: the engine's own 530 fails as a periodic message does (-117), not as
        // a request the user waits for (-115, in place of the "connecting" box).
        menu.loadItems(true, "0|114|1||0|0|0||0|||n1");
        assertEquals("530|n1", Midlet.sent);
        // The wait ends on either outcome, so the assertion shows which one came.
        for (int i = 0; i < 100 && top().id != -117 && top().id != -115; i++) {
            Thread.sleep(100);
        }
        assertEquals(-117, top().id);
        // The "note" store is removed so that it does not carry into later runs.
        RecordStore.deleteRecordStore("note");
        menu.refresh();
    }

    @Test
    public void deviceVariablesAreAnswered() {
        System.setProperty("menu.test", "a|b");
        menu.loadItems(true, "0|112|1||0|0|40||0|||1=menu.test^0=none^7=raw");

        // Each requested entry comes back as key=name=value: the set property's '|' is sent as
        // ~7C, the unset property as an empty value, and 7=raw returns raw.
        assertEquals("40|1=menu.test=a~7Cb|0=none=|7=raw=raw", Midlet.sent);
    }

    @Test
    public void commandsCarryRowKeyAndValue() throws Exception {
        menu.loadItems(false, "40|1|1|Tables|0|0|22|Join|1|Back||7=T7=^8=T8=");
        menu.handleKey(56);
        menu.handleKey(53);
        // One move down selects the second row, so command 22 is sent with that row's key 8.
        assertEquals("22|8", Midlet.sent);
        menu.refresh();

        menu.loadItems(false, "45|12|1|Nickname|0|0|41|OK|1|Back||Bob=16=nick");
        menu.handleKey(-6);
        // Key -6 fires the item's command, carrying its key "nick" and its value "Bob".
        assertEquals("41|nick|Bob", Midlet.sent);
    }
}
