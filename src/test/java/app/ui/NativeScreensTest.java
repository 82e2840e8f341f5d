/*
 * Checks the native LCDUI screens the client opens for host messages. show sends a message type
 * through app.host and polls until the Display holds a screen of the given class. press fires a
 * command by its label through the Displayable's command list and listener, and backOnTheCanvas
 * waits until the client's own canvas is current again. The second test fills the invite form
 * twice, once before and once after a login record supplies a ref id, and checks the sms URLs
 * MicroEmulator reports.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.TextField;

import org.junit.Test;
import org.microemu.app.ui.Message;
import org.microemu.app.ui.MessageListener;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

public class NativeScreensTest {
    /**
     * Set at the start of each test, before show or backOnTheCanvas read it.
     */
    private Display display;

    private Displayable show(AppDescriptor app, int type, Object payload, final Class kind) throws Exception {
        app.host.sendMessage((byte) type, payload);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return kind.isInstance(display.getCurrent());
            }
        }, 2000);
        // A short pause after the screen becomes current, before the test reads it and fires its
        // commands.
        Thread.sleep(100);
        return display.getCurrent();
    }

    /** Presses the screen's command with that label, as the soft key would. */
    private static void press(Displayable screen, String label) throws Exception {
        // These are reached by reflection with setAccessible, because getCommands and
        // getCommandListener are not called through a public API on Displayable here.
        Method commands = Displayable.class.getDeclaredMethod("getCommands");
        Method listener = Displayable.class.getDeclaredMethod("getCommandListener");
        commands.setAccessible(true);
        listener.setAccessible(true);
        Vector all = (Vector) commands.invoke(screen);
        for (int i = 0; i < all.size(); i++) {
            Command command = (Command) all.elementAt(i);
            // Labels are compared exactly and the first match is fired; with no match the test
            // fails with the missing label.
            if (command.getLabel().equals(label)) {
                ((CommandListener) listener.invoke(screen)).commandAction(command, screen);
                return;
            }
        }
        throw new AssertionError("no command " + label);
    }

    private void backOnTheCanvas() throws Exception {
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return display.getCurrent() == MoPoMIDlet.getCurrentScreen(MoPoMIDlet.instance);
            }
        }, 2000);
    }

    @Test
    public void eachMessageTypeReachesItsScreen() throws Exception {
        AppDescriptor app = Emulator.app();
        display = Display.getDisplay(MoPoMIDlet.instance);
        Displayable canvas = MoPoMIDlet.getCurrentScreen(MoPoMIDlet.instance);
        assertEquals("Invite a friend", show(app, 1, null, Form.class).getTitle());
        press(display.getCurrent(), "Cancel");
        backOnTheCanvas();
        // Type 2 with null must show no native screen, so after 200 ms the canvas is still
        // current.
        app.host.sendMessage((byte) 2, null);
        Thread.sleep(200);
        assertSame(canvas, display.getCurrent());
        // Type 4 takes a title and text pair, type 5 a ListModel shown as one StringItem per line,
        // type 6 an "ERROR" Alert and type 3 an "INT.ERROR" Alert.
        Form info = (Form) show(app, 4, new String[] {"Proxy host", "none"}, Form.class);
        assertEquals("Proxy host", info.getTitle());
        assertEquals("none", ((StringItem) info.get(0)).getText());
        press(info, "Back");
        backOnTheCanvas();
        Form list = (Form) show(app, 5, new ListModel("Notices", new String[] {"Table 7 starts", "Welcome"}), Form.class);
        assertEquals("Notices", list.getTitle());
        assertEquals(2, list.size());
        assertEquals("Welcome", ((StringItem) list.get(1)).getText());
        press(list, "Back");
        backOnTheCanvas();
        Alert error = (Alert) show(app, 6, "Wrong password", Alert.class);
        assertEquals("ERROR", error.getTitle());
        assertEquals("Wrong password", error.getString());
        // The Alert is dismissed through host.close instead of a command press.
        app.host.close();
        backOnTheCanvas();
        assertEquals("INT.ERROR", show(app, 3, "log line", Alert.class).getTitle());
        app.host.close();
    }

    @Test
    public void theInviteCarriesTheRefIdAndSendHandsItToTheMessagingApplication() throws Exception {
        AppDescriptor app = Emulator.app();
        display = Display.getDisplay(MoPoMIDlet.instance);
        final Vector requests = new Vector();
        Message.addListener(new MessageListener() {
            public void showMessage(int level, String title, String text, Throwable t) {
                requests.addElement(text);
            }
        });
        Form form = (Form) show(app, 1, null, Form.class);
        ((TextField) form.get(0)).setString("5550100");
        press(form, "Send");
        backOnTheCanvas();
        // Builds a login payload, then drops its first byte, the type 0, so ByteReader starts at
        // the body. SessionInfo then reads the name, the number, the flag and the ref "R42".
        byte[] login = new PacketWriter((byte) 0).writeString("ann").writeLong(7).writeBoolean(false).writeString("R42").toBytes();
        byte[] body = new byte[login.length - 1];
        System.arraycopy(login, 1, body, 0, body.length);
        app.state.info = new SessionInfo(new ByteReader(body));
        form = (Form) show(app, 1, null, Form.class);
        ((TextField) form.get(0)).setString("5550101");
        press(form, "Send");
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return requests.size() == 2;
            }
        }, 2000);
        // The first invite, sent before any session info exists, ends with an empty ref=; the
        // second carries R42.
        assertTrue((String) requests.elementAt(0), ((String) requests.elementAt(0)).endsWith("sms:5550100?body=Join me at the poker tables: http://localhost/invite?ref="));
        assertTrue((String) requests.elementAt(1), ((String) requests.elementAt(1)).endsWith("sms:5550101?body=Join me at the poker tables: http://localhost/invite?ref=R42"));
    }
}
