/*
 * Runs the client's connection against a GameServer test server on a free port. Stand records what
 * the server prints, attempt sends a TimedSend as the connection page does and waits for the
 * outcome notice, and login uses both to reach the lobby. The tests check the fields of the login
 * packet and the user and network state after login. They also check the return to the connection
 * page when the server stops, the alert text for a rejected login, and the notices for a probe of
 * a running and of a stopped server. Expected notices come from the client's string table by id.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;

import org.junit.Test;

import app.ui.com.mopoclient.platform.MoPoMIDlet;
import gameserver.GameServer;

public class ConnectionTest {

    /** The game server stand-in on a free loopback port, its printed lines kept. */
    static final class Stand {
        final ByteArrayOutputStream out = new ByteArrayOutputStream();
        final GameServer server;

        Stand(String option, String value, String... more) throws Exception {
            // The server is given port 0, read back later with getPort, and the caller's option
            // pairs follow it.
            String[] args = new String[4 + more.length];
            args[0] = "--port";
            args[1] = "0";
            args[2] = option;
            args[3] = value;
            System.arraycopy(more, 0, args, 4, more.length);
            // Autoflush makes each printed line appear in out as soon as the server writes it.
            server = new GameServer(args, new PrintStream(out, true, "UTF-8"));
            new Thread(server).start();
        }

        /** The packets received since the first mark ones, as the stand-in printed them. */
        Vector received(int mark) throws Exception {
            Vector lines = new Vector();
            String[] all = out.toString("UTF-8").split("\n");
            for (int i = 0; i < all.length; i++) {
                // Only lines starting with "<- " count as received packets.
                if (all[i].startsWith("<- ")) {
                    lines.addElement(all[i]);
                }
            }
            // A mark beyond the lines seen so far gives an empty result rather than an exception.
            return new Vector(lines.subList(Math.min(mark, lines.size()), lines.size()));
        }

        Vector await(final int mark, final int count) throws Exception {
            Emulator.waitFor(new Emulator.Condition() {
                public boolean holds(AppDescriptor app) throws Exception {
                    // Output is read again on each poll until at least count packets follow the
                    // mark, and all of them are returned, which can be more than count.
                    return received(mark).size() >= count;
                }
            }, 5000);
            return received(mark);
        }
    }

    /** Sends TimedSend to the stand-in's port, as the connection page does, and waits for its outcome. */
    static String attempt(int port, boolean probe) throws Exception {
        // A set address keeps the login off the outside address service.
        ConnectionState.externalIp = "test-ip";
        final AppDescriptor app = Emulator.app();
        synchronized (app) {
            // The notice is cleared first, so the wait sees only this attempt's outcome.
            app.context.network.notice = null;
            app.context.network.send(new TimedSend(app, app.host.lookup("Server-Host"), port, (byte) 0, probe));
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                // A notice set while the status is still 1 does not end the wait.
                return app.context.network.notice != null && app.context.network.status != 1;
            }
        }, 5000);
        return app.context.network.notice;
    }

    /** Logs in to the stand-in and waits for the lobby's first position poll to be answered. */
    static PageOwner login(Stand stand) throws Exception {
        // A successful login gives notice 300; after it, the lobby's first poll must set a
        // non-zero timestamp.
        assertEquals(text(300), attempt(stand.server.getPort(), false));
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return app.current instanceof PageOwner && ((PageOwner) app.current).timestamp != 0;
            }
        }, 5000);
        return (PageOwner) Emulator.app().current;
    }

    static String text(int id) throws Exception {
        return Emulator.app().host.getConfig().getString(id);
    }

    @Test
    public void acceptedLoginOpensTheLobbyUntilTheConnectionIsLost() throws Exception {
        // What the server sends right after the login reaches the lobby.
        File script = File.createTempFile("script", ".txt");
        script.deleteOnExit();
        FileWriter lines = new FileWriter(script);
        lines.write("12|l:1|l:5|s:Holdem|b:0|s:1/2|l:6|b:1|b:1|l:3\n");
        lines.close();
        Stand stand = new Stand("--user", "Ann", "--script", script.getPath());
        AppDescriptor app = Emulator.app();
        int port = stand.server.getPort();
        login(stand);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                // Waits up to 3 s for component 702 to become focusable.
                return app.components.findById(702).isFocusable();
            }
        }, 3000);
        TimeZone zone = TimeZone.getDefault();
        // The printed login includes this machine's raw time zone offset and daylight flag, so the
        // expected text is built from TimeZone rather than written out.
        assertEquals("<- 0 login zero=0 address=socket://" + app.host.lookup("Server-Host") + ":" + port
                + " externalIp=test-ip clientType=0 zero=0 zero=0 flag=false flag=false major=1 minor=0 patch=0 device="
                + System.getProperty("microedition.platform") + " advID=0 copyID=1001 phoneModel=MicroEmulator tzOffset="
                + zone.getRawOffset() + " dst=" + zone.useDaylightTime(), stand.received(0).elementAt(0));
        synchronized (app) {
            assertEquals(2, app.context.network.status);
            assertEquals(1, app.context.network.connectCount);
            assertEquals("Ann", app.state.user.name);
            assertEquals(1, app.state.user.userId);
            assertFalse(app.state.user.account instanceof GuestAccount);
            // The server's reply carries an empty referral id, not a missing one.
            assertEquals("", app.context.state.getRefId());
        }

        // Stopping the server drops the connection, and the client must return to the connection
        // page with status 0 and notice 303, with both its reader and writer threads ended.
        stand.server.stop();
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return "connection".equals(app.current.getName()) && app.context.network.status == 0;
            }
        }, 5000);
        assertEquals(text(303), app.context.network.notice);
        assertFalse(app.context.network.reader.running);
        app.context.network.writer.thread.join(2000);
        assertFalse(app.context.network.writer.thread.isAlive());
    }

    @Test
    public void rejectedLoginShowsTheServersText() throws Exception {
        Stand stand = new Stand("--reject", "Name taken");
        // A rejected login gives notice 303, the same as a stopped server; only the alert holds
        // the server's own text.
        assertEquals(text(303), attempt(stand.server.getPort(), false));
        final Display display = Display.getDisplay(MoPoMIDlet.instance);
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return display.getCurrent() instanceof Alert;
            }
        }, 5000);
        assertEquals("Name taken", ((Alert) display.getCurrent()).getString());
        assertEquals("connection", Emulator.app().current.getName());
        assertFalse(Emulator.app().context.network.reader.running);
        stand.server.stop();
    }

    @Test
    public void probeAndConnectAnswerForARunningAndAStoppedServer() throws Exception {
        Stand stand = new Stand("--user", "Ann");
        int port = stand.server.getPort();
        // A probe of the running server gives 301 and closes before any frame is sent; once the
        // server stops, a probe gives 302 and a login gives 303.
        assertEquals(text(301), attempt(port, true));
        // Gives the server time to print its close line before the log is read.
        Thread.sleep(200);
        assertTrue(stand.out.toString("UTF-8").contains("-- closed before a frame (a probe)"));
        stand.server.stop();
        assertEquals(text(302), attempt(port, true));
        assertEquals(text(303), attempt(port, false));
    }
}
