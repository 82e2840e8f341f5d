package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.junit.Before;
import org.junit.Test;

/**
 * Server payloads through the decoder, the event queue and apply on the loop thread.
 */
public class MessagesTest {
    private static final ClientSession A = new ClientSession((byte) 1, 3, 5);
    private static final ClientSession B = new ClientSession((byte) 1, 3, 6);
    private AppDescriptor app;

    @Before
    public void start() throws Exception {
        app = Emulator.app();
        show("connection");
        synchronized (app) {
            app.state.client.channels = null;
            app.state.server.remote = null;
            app.context.scheduler.current = null;
        }
    }

    private void show(String page) {
        synchronized (app) {
            app.show(page);
        }
    }

    /** Posts the decoded payload and waits until the loop has applied it. */
    private void deliver(PacketWriter payload) throws Exception {
        final boolean[] done = {false};
        app.context.network.events.post(InputPump.decode(payload.toBytes()));
        app.context.network.events.post(new Result() {
            public void apply(AppDescriptor app) {
                done[0] = true;
            }
        });
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return done[0];
            }
        }, 3000);
    }

    private static PacketWriter msg(int type) {
        return new PacketWriter((byte) type);
    }

    private static PacketWriter msg(int type, ClientSession table) {
        return new PacketWriter((byte) type, table);
    }

    private ChannelSet open(ClientSession table) {
        ChannelSet set = new ChannelSet(table, 4);
        synchronized (app) {
            app.state.client.channels = set;
            app.context.scheduler.current = set;
        }
        return set;
    }

    @Test
    public void userInfoAndMessagesReachUserState() throws Exception {
        UserState user = app.context.state;
        deliver(msg(1).writeLong(1500));
        assertEquals("1500", user.info);
        assertFalse(user.infoPending);
        deliver(msg(2).writeString("Hi").writeBoolean(true).writeBoolean(true).writeString("v"));
        deliver(msg(2).writeString("Mail").writeBoolean(false).writeBoolean(true));
        NamedFlag local = (NamedFlag) user.messages.elementAt(user.messages.size() - 2);
        assertEquals("Hi", local.getLabel());
        assertEquals("v", local.value);
        Labeled remote = (Labeled) user.messages.lastElement();
        assertTrue(remote instanceof RemoteMessage && remote.isEnabled());
        assertEquals("Mail", remote.getLabel());
    }

    @Test
    public void kindOneNoticeForTheSelectedTableIsDropped() throws Exception {
        java.util.Vector notices = app.context.queue.notices;
        app.context.scheduler.currentId = 5;
        int before = notices.size();
        deliver(msg(3).writeLong(1).writeLong(5).writeString("dropped"));
        deliver(msg(3).writeLong(2).writeLong(5).writeString("kind 2"));
        deliver(msg(3).writeLong(1).writeLong(6).writeString("other table"));
        assertEquals(before + 2, notices.size());
        assertEquals("kind 2", ((ServerNotice) notices.elementAt(before)).text);
        assertEquals(6, ((ServerNotice) notices.lastElement()).targetId);
    }

    @Test
    public void tableMoveFromTheCurrentTableMakesTheServerTable() throws Exception {
        open(A);
        deliver(msg(4).writeLong(1).writeLong(3).writeLong(9).writeLong(1).writeLong(3).writeLong(8));
        assertNull(app.state.server.remote);
        deliver(msg(4).writeLong(1).writeLong(3).writeLong(5).writeLong(1).writeLong(3).writeLong(6));
        assertEquals(6, app.context.scheduler.currentId);
        assertEquals(B, app.state.server.remote.descriptor.table);
        assertEquals(4, app.state.server.remote.slots.length);
    }

    @Test
    public void entriesReachOnlyTheChannelSetOfTheirTableAndKind() throws Exception {
        ChannelSet client = open(A);
        ChannelSet server = new ChannelSet(B, 4);
        app.state.server.remote = server;
        deliver(msg(5, A).writeBoolean(false).writeString("Call").writeLong(20));
        deliver(msg(5, B).writeBoolean(false).writeString("wrong table").writeLong(1));
        assertEquals("Call", ((PlainRecord) ((TableEntry) client.latest).getEntry()).label);
        deliver(msg(6, A).writeBoolean(true).writeLong(1).writeLong(100).writeLong(200).writeLong(3));
        assertNull(server.latest);
        deliver(msg(6, B).writeBoolean(true).writeLong(1).writeLong(100).writeLong(200).writeLong(3));
        assertEquals("Call", ((PlainRecord) ((TableEntry) client.latest).getEntry()).label);
        TableEntry inline = (TableEntry) server.latest;
        assertTrue(inline.isInline() && inline.getEntry().isFlagged());
        assertEquals(200, ((ExtendedRecord) inline.getEntry()).end);
    }

    @Test
    public void responsesGoToTheMatchingTableClientFirst() throws Exception {
        ChannelSet client = open(A);
        ChannelSet server = new ChannelSet(B, 4);
        app.state.server.remote = server;
        deliver(msg(9, A).writeLong(3).writeBoolean(true));
        assertEquals(3, ((TableInfo) client.latest).getKind());
        deliver(msg(10, B));
        assertTrue(server.latest instanceof TableAction);
        deliver(msg(11, A).writeLong(0).writeLong(2).writeString("Main pot").writeLong(120).writeString("Side pot").writeLong(40));
        deliver(msg(10, new ClientSession((byte) 1, 4, 5)));
        TableSection[] sections = ((TableRecord) client.latest).getSections();
        assertEquals("Side pot", sections[1].name);
        assertEquals(120, sections[0].amount);
        assertTrue(server.latest instanceof TableAction);
        try {
            InputPump.decode(msg(9, new ClientSession((byte) 2, -1, 5)).writeLong(3).writeBoolean(true).toBytes());
            fail("a paged table's info is read");
        } catch (LoadException e) {
        }
    }

    @Test
    public void sessionGoesToTheClientTableElseTheServerTable() throws Exception {
        ChannelSet server = new ChannelSet(B, 4);
        app.state.server.remote = server;
        deliver(msg(8).writeLong(2).writeLong(1).writeLong(4).writeLong(2).writeLong(12).writeLong(51));
        assertEquals(4, server.session.codes[0]);
        assertEquals(2, server.getTurn().seat);
        assertEquals(51, server.slots[0].values[1]);
        ChannelSet client = open(A);
        deliver(msg(8).writeLong(1).writeLong(0).writeLong(0));
        assertEquals(1, client.getTurn().seat);
        assertEquals(2, server.getTurn().seat);
    }

    @Test
    public void entryBlockFillsTheKeyOrTheCurrentSlot() throws Exception {
        Cache cache = app.context.cache;
        cache.slot = 1;
        cache.pending = true;
        deliver(msg(7).writeLong(2).writeLong(1).writeString("first").writeLong(2).writeString("second"));
        assertEquals("second", cache.slots[1][1].text);
        assertFalse(cache.pending);
        cache.keyed = true;
        cache.key = "k";
        deliver(msg(7).writeLong(1).writeLong(9).writeString("keyed"));
        assertEquals(9, ((CacheEntry[]) cache.map.get("k"))[0].id);
        assertFalse(cache.keyed);
        assertEquals(2, cache.slots[1].length);
    }

    @Test
    public void lobbyRepliesAreAppliedOnlyOnTheLobby() throws Exception {
        PacketWriter reply = msg(12).writeLong(1).writeLong(5).writeString("Holdem [low]").writeBoolean(false)
                .writeString("1/2").writeLong(6).writeBoolean(false).writeBoolean(true).writeBoolean(false).writeString("two words");
        PacketWriter details = msg(13).writeLong(5).writeBoolean(false).writeBoolean(true).writeString("details");
        final PageOwner lobby = (PageOwner) app.getPage("lobby");
        deliver(reply);
        show("lobby");
        ListView list = (ListView) app.components.findById(702);
        assertFalse(list.isFocusable());
        deliver(reply);
        synchronized (app) {
            app.current.keyPressed(6);
        }
        assertEquals("Holdem (low)", list.getSelection());
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return lobby.commands.size() == 2;
            }
        }, 3000);
        deliver(details);
        assertEquals("details", lobby.timedUpdate.label);
        assertTrue(lobby.timedUpdate.repeat);
        show("connection");
        synchronized (app) {
            lobby.commands.add(new OpenAction(lobby, 5));
        }
        deliver(msg(13).writeLong(5).writeBoolean(true).writeLong(30).writeString("late"));
        assertEquals("details", lobby.timedUpdate.label);
    }

    @Test
    public void callActionSkipsOrTakesTheCallOnTheTablePage() throws Exception {
        TablePage table = (TablePage) app.getPage("table");
        deliver(msg(14).writeBoolean(true).writeBoolean(true));
        assertFalse(table.keepCards);
        show("table");
        table.skipCount = 1;
        deliver(msg(14).writeBoolean(true).writeBoolean(true));
        assertEquals(0, table.skipCount);
        assertFalse(table.keepCards);
        deliver(msg(14).writeBoolean(true).writeBoolean(true));
        assertTrue(table.keepCards && table.forceShowdown);
    }

    @Test
    public void savedEntryIsReadBySettingsAtTheNextStart() throws Exception {
        deliver(msg(15).writeString("FILTR").writeString("\u0005"));
        assertEquals(5, new Settings(app).filter.toByte());
    }

    @Test
    public void malformedPayloadIsDroppedAndTheNextArrives() throws Exception {
        ByteArrayOutputStream frames = new ByteArrayOutputStream();
        frames.write(OutputPump.frame(msg(12).writeLong(5).toBytes()));
        frames.write(OutputPump.frame(msg(1).writeLong(2500).toBytes()));
        ConnectionState connection = new ConnectionState(app);
        connection.reader.input = new ByteArrayInputStream(frames.toByteArray());
        connection.reader.running = true;
        connection.reader.run();
        TextUpdate update = (TextUpdate) connection.events.poll();
        assertTrue(connection.events.poll() instanceof DispatchAction);
        assertSame(null, connection.events.poll());
        update.apply(app);
        assertEquals("2500", app.context.state.info);
    }
}
