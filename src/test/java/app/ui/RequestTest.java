/*
 * Sends every kind of client request through the app's network layer to the local server started
 * by ConnectionTest.Stand. It then checks the server's decoded log of them, in order and field by
 * field. A second test checks that ClientInfoPacket.create refuses a host that has no copyID. The
 * requests and expected arrays pair by index; each expected line gives the type byte, the server's
 * name for that type, and the fields it decoded.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.Arrays;
import java.util.Vector;

import org.junit.Test;

public class RequestTest {

    @Test
    public void eachRequestReachesTheServerWithItsFields() throws Exception {
        ConnectionTest.Stand stand = new ConnectionTest.Stand("--user", "Ann");
        AppDescriptor app = Emulator.app();
        ClientSession room = new ClientSession((byte) 1, 300, 70000);
        ClientSession paged = new ClientSession((byte) 2, -1, 9);
        Action[] requests = {new NameRequest("Ann"), new FlagRequest(5, true), new TimestampRequest(133),
            new RebuyRequest(room, (byte) 1, 500), new RebuyRequest(paged, (byte) 2, 500), new CommandPacketSender((byte) 0),
            new ParamPacketSender(paged, (byte) 40), new SessionPacketSender(room), new PacketSender(paged, (byte) 3, true),
            new TimedPacket(room, 123456789L), new StringPacket(null, "b"), ClientInfoPacket.create(app.host, 2, "x"),
            ClientInfoPacket.create(app.host, 1, "x"), new ProfilePacket("Ann", "a1", 77, "t", "n"), new DetailRequest(-9),
            PacketTypes.getSyncPacket(), PacketTypes.getResetPacket(), PacketTypes.getLogoutPacket(), PacketTypes.getInfoPacket(),
            PacketTypes.getPingPacket(), PacketTypes.getLoginPacket(), PacketTypes.getStatusPacket()};
        // The first rebuy line has no amount while the second has amount=500, and the kind-1
        // clientInfo has no extra, so those trailing fields are sent only in some cases. Type 40
        // has no name in the server's layouts, so it prints as "?" with just a table header.
        String[] expected = {"55 name name=Ann", "82 flag value=5 enabled=true", "81 timestamp key=133",
            "76 rebuy table=1,300,70000 type=1", "76 rebuy table=2,9 type=2 amount=500", "101 command value=0", "40 ? table=2,9",
            "4 table table=1,300,70000", "-97 tableFlag table=2,9 code=3 flag=true", "18 time table=1,300,70000 time=123456789",
            "28 strings first= second=b", "67 clientInfo clkID=0 copyID=1001 phoneModel=MicroEmulator kind=2 extra=x",
            "67 clientInfo clkID=0 copyID=1001 phoneModel=MicroEmulator kind=1", "1 profile name=Ann avatar=a1 userKey=77 tag=t note=n",
            "83 detail id=-9", "29 sync", "30 reset", "35 logout", "45 info", "46 ping", "48 login", "71 status"};

        // Not live yet: the request is dropped, not kept for the next connection.
        synchronized (app) {
            app.context.network.send(new NameRequest("early"));
        }
        ConnectionTest.login(stand);
        synchronized (app) {
            for (int i = 0; i < requests.length; i++) {
                // All requests go out under one hold of the app's monitor, after the login, and
                // must arrive in array order.
                app.context.network.send(requests[i]);
            }
        }
        // After the login: the lobby's first position poll, then the requests in order.
        Vector got = stand.await(1, expected.length + 1);
        // removeElement fails the check if the poll is missing, and drops the poll wherever it
        // landed, so only the requests are left to compare. The other 101 entry, with value 0,
        // belongs to the CommandPacketSender.
        assertTrue(got.removeElement("<- 101 command value=1"));
        for (int i = 0; i < expected.length; i++) {
            // The server marks every received packet with "<- ", so the expected lines take the
            // same prefix.
            expected[i] = "<- " + expected[i];
        }
        assertEquals(Arrays.asList(expected), got);
        stand.server.stop();
    }

    @Test
    public void clientInfoNeedsACopyId() {
        // The proxy host answers null when the first argument is "copyID" and "1" for any other
        // call; create must then return null.
        GameHost host = (GameHost) Proxy.newProxyInstance(GameHost.class.getClassLoader(), new Class[] {GameHost.class},
                new InvocationHandler() {
                    public Object invoke(Object proxy, Method method, Object[] args) {
                        return "copyID".equals(args[0]) ? null : "1";
                    }
                });
        assertNull(ClientInfoPacket.create(host, 2, "x"));
    }
}
