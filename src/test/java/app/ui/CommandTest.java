/*
 * Checks pending commands against a GameServer test server, and then on their own. The first test
 * logs in and queues four commands twice each on the scheduler and the lobby. It waits until every
 * kind has been answered and asserts that the server received each command once, in order, and
 * that a completed command can be queued and sent again. The second test closes the network and
 * feeds hand-built results to both queues, recording after each result which commands have
 * completed.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class CommandTest {

    @Test
    public void eachCommandIsSentOnceAndCompletesOnTheServersAnswer() throws Exception {
        ConnectionTest.Stand stand = new ConnectionTest.Stand("--user", "Ann");
        final AppDescriptor app = Emulator.app();
        final PageOwner lobby = ConnectionTest.login(stand);
        final ItemOwner items = app.context.scheduler;
        final long polled;
        synchronized (app) {
            // The lobby's poll timestamp before queuing; the wait below needs it to change, which
            // shows another poll was answered.
            polled = lobby.timestamp;
            // Each command is added twice, yet the server must log it once, so an equal command
            // that is still pending is not sent again.
            for (int twice = 0; twice < 2; twice++) {
                items.commands.add(new DelayedRequest(items, 7));
                items.commands.add(new FlaggedOpenAction(items, 8, true));
                lobby.commands.add(new OpenAction(lobby, 9));
                lobby.commands.add(new TimerAction(lobby));
            }
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return items.lastTimestamp != null && items.lastResult != null && lobby.timedUpdate != null && lobby.timestamp != polled;
            }
        }, 5000);
        synchronized (app) {
            assertEquals(7, items.lastTimestamp.id);
            assertTrue(items.lastResult.id == 8 && items.lastResult.flag);
            assertEquals("Details of 9", lobby.timedUpdate.label);
            assertTrue(lobby.targetX == 1 && lobby.targetY == 1);
            // A completed command is gone: an equal one is sent again.
            items.commands.add(new DelayedRequest(items, 7));
        }
        // After the login and the lobby's first poll.
        assertEquals(Arrays.asList(new String[] {"<- 81 timestamp key=7", "<- 82 flag value=8 enabled=true", "<- 83 detail id=9",
            "<- 101 command value=1", "<- 81 timestamp key=7"}), stand.await(2, 5));
        stand.server.stop();
    }

    private static Result result(int type, long id, boolean flag) throws Exception {
        // A result packet holds the type byte and the id, then either one flag or, for type 13,
        // two flags and an empty string; InputPump.decode parses it as if it had come from the
        // network.
        PacketWriter w = new PacketWriter((byte) type).writeLong(id);
        if (type == 13) {
            w.writeBoolean(false).writeBoolean(false).writeString("");
        } else {
            w.writeBoolean(flag);
        }
        return InputPump.decode(w.toBytes());
    }

    @Test
    public void aCommandCompletesOnItsOwnResultOnly() throws Exception {
        AppDescriptor app = Emulator.app();
        synchronized (app) {
            // Closing the network keeps real traffic from delivering results during the test.
            app.context.network.close();
            ItemOwner items = app.context.scheduler;
            PageOwner lobby = (PageOwner) app.getPage("lobby");
            items.commands.clear();
            lobby.commands.clear();
            PendingCommand[] commands = {new DelayedRequest(items, 7), new FlaggedOpenAction(items, 8, true), new TimerAction(lobby),
                new OpenAction(lobby, 9)};
            // The first two commands go to the scheduler, the other two to the lobby.
            for (int i = 0; i < commands.length; i++) {
                (i < 2 ? items.commands : lobby.commands).add(commands[i]);
            }
            // 16 of another id, 17 of another id and of another flag, 16 and 17 of the right ids, 18, 13.
            Result[] results = {result(16, 8, true), result(17, 9, true), result(17, 8, false), result(16, 7, false),
                result(17, 8, true), result(18, 1, true), result(13, 5, false)};
            // One digit per command in array order. Results of the wrong id or flag complete
            // nothing. Type 16 with id 7 completes the DelayedRequest, 17 with id 8 and flag true
            // completes the FlaggedOpenAction, 18 completes the TimerAction and 13 completes the
            // OpenAction.
            String[] done = {"0000", "0000", "0000", "1000", "1100", "1110", "1111"};
            for (int i = 0; i < results.length; i++) {
                // Every result goes to both queues, so each command must also ignore results meant
                // for the other owner's commands.
                items.commands.deliver(results[i]);
                lobby.commands.deliver(results[i]);
                String state = "";
                for (int j = 0; j < commands.length; j++) {
                    state += commands[j].isComplete() ? "1" : "0";
                }
                assertEquals("after result " + i, done[i], state);
            }
        }
    }
}
