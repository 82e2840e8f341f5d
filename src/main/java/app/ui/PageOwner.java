/*
 * Each update copies UserState and the arrived position into the lobby's items and queues requests
 * in commands: an OpenAction when the cursor reaches another table and a TimerAction when polling
 * is due. Replies reach the queue through handle, and onTableReply replaces the listing. The items
 * are looked up by id once, on the first initialize. BACK closes the network and clears the
 * session's state before returning to the connection page.
 */
package app.ui;

import java.util.Vector;

/**
 * The lobby, shown after login: the user's info text, the table list with its scroll bar, the
 * details of the selected table, the messages and the polled position; it holds the notices.
 * Moving the cursor asks for the table's details, fire or the menu opens it.
 */
public final class PageOwner extends Page {
    private static final int OPEN = 70, INVITE = 71, NOTICES = 72, BACK = -2;
    /** The position is polled again this long after the last one arrived. */
    private static final long POLL = 10000;
    public final PendingCommands commands = new PendingCommands();
    /**
     * Set to null whenever the cursor reaches another table, so the detail shows nothing until it
     * is set again.
     */
    public TimedFlagUpdate timedUpdate;
    public boolean active;
    /** 2 once a position has arrived. */
    public int state;
    public int targetX;
    public int targetY;
    /**
     * update compares this with the clock to decide whether to poll again.
     */
    public long timestamp;
    private TableListing[] tables = new TableListing[0];
    private TextItem info;
    private ListView list;
    private ProgressBar bar;
    private TextItem detail;
    private ListView messages;
    private TextItem position;
    private int selected = -1;
    private int shownMessages;

    public PageOwner(AppDescriptor app) {
        super(app, "lobby");
    }

    public static int computeState(PageOwner owner, int flag) {
        // Returns the state with the flag ORed in, without storing it.
        return owner.state | flag;
    }

    public final void changeState(int state) {
        this.state = state;
    }

    public final void onTableReply(TableReply reply) {
        tables = reply.items;
        String[] titles = new String[tables.length];
        for (int i = 0; i < titles.length; i++) {
            titles[i] = TableReply.fixBrackets(tables[i].title);
        }
        list.setItems(titles);
        // setItems raised event 6, which is bound to OPEN, so the events queued so far are dropped
        // and no table opens by itself.
        list.events.removeAllElements();
        // One bar step per title: 5 titles give the range 0 to 4, and no titles give 0 to 0.
        bar.setRange(0, Math.max(0, titles.length - 1));
        // The cursor is never below -1, so -2 makes the next update treat the cursor as newly
        // selected and ask for details even at the same index.
        selected = -2;
        if (!(focused instanceof ListView)) {
            setFocus(list);
        }
    }

    public final void handle(TimedFlagUpdate update) {
        commands.deliver(update);
    }

    protected final void initialize() {
        if (list == null) {
            info = (TextItem) app.components.findById(701);
            list = (ListView) app.components.findById(702);
            detail = (TextItem) app.components.findById(703);
            messages = (ListView) app.components.findById(704);
            position = (TextItem) app.components.findById(705);
            bar = (ProgressBar) app.components.findById(706);
            // Moving the cursor then raises no event 6, so only fire or a tap on the cursor's row
            // opens a table.
            list.setSelectable(false);
            list.bindKey(6, OPEN);
            bar.setMode(1);
            bar.setColors(0x102010, 0x40A040);
            // The bar drives the list through its scrollTo.
            bar.listener = list;
            Viewport viewport = app.host.getConfig();
            setMenu(new MessageHolder[][] {
                {item(viewport, 320, OPEN), item(viewport, 321, INVITE), item(viewport, 322, NOTICES)},
                {item(viewport, 323, BACK)}});
        }
        // Polling in update runs only while this is set, and saveState clears it.
        active = true;
    }

    private static MessageHolder item(Viewport viewport, int text, int command) {
        return new MessageHolder().setTextAndValue(viewport.getString(text), command);
    }

    /**
     * Replies 13 and 18 reach only the shown lobby, so the commands waiting for them are dropped.
     */
    protected final void saveState() {
        active = false;
        commands.clear();
    }

    /**
     * Shows what arrived, asks for the details of a newly selected table and polls the position.
     */
    public final void update() {
        UserState user = app.context.state;
        UserInfo me = app.state.user;
        String name = me == null ? "" : me.name;
        // While the info is pending, only the name is shown.
        info.setText(user.infoPending ? name : name + ": " + user.info);
        // The list is rebuilt only when the count changes, and the cursor goes to the newest
        // message, or -1 when there are none.
        if (user.messages.size() != shownMessages) {
            String[] labels = new String[user.messages.size()];
            for (int i = 0; i < labels.length; i++) {
                labels[i] = ((Labeled) user.messages.elementAt(i)).getLabel();
            }
            messages.setItems(labels);
            messages.setCursor(labels.length - 1);
            shownMessages = labels.length;
        }
        int cursor = list.getCursor();
        if (cursor != selected) {
            selected = cursor;
            timedUpdate = null;
            if (cursor >= 0) {
                bar.setValue(cursor);
                // The cursor indexes the listing given to the list by the last reply.
                commands.add(new OpenAction(this, tables[cursor].id));
            }
        }
        detail.setText(timedUpdate == null ? null : timedUpdate.label);
        if ((state & 2) != 0) {
            position.setText(app.host.getConfig().getString(324) + ": " + targetX + ", " + targetY);
        }
        // With timestamp still 0, the first update polls at once.
        if (active && System.currentTimeMillis() - timestamp > POLL) {
            commands.add(new TimerAction(this));
        }
        super.update();
    }

    protected final String handleCommand(int command) {
        switch (command) {
            case OPEN:
                int cursor = list.getCursor();
                if (cursor < 0) {
                    return null;
                }
                // A listed table is table id of room 0, with as many seats as its size.
                TableListing table = tables[cursor];
                ChannelSet channels = new ChannelSet(new ClientSession((byte) 1, 0, table.id), table.size);
                // The client state and the scheduler are given the same ChannelSet.
                app.state.client.channels = channels;
                app.context.scheduler.current = channels;
                return "table";
            case INVITE:
                app.host.sendMessage((byte) 1, null);
                break;
            case NOTICES:
                Vector notices = app.context.queue.notices;
                String[] texts = new String[notices.size()];
                for (int i = 0; i < texts.length; i++) {
                    texts[i] = ((ServerNotice) notices.elementAt(i)).text;
                }
                // Message 5 carries a ListModel of the notices' texts, titled with string 322.
                app.host.sendMessage((byte) 5, new ListModel(app.host.getConfig().getString(322), texts));
                break;
            case BACK:
                app.context.network.close();
                app.context.reset();
                app.state.client.channels = null;
                app.state.server.remote = null;
                app.context.state.messages.removeAllElements();
                app.context.queue.notices.removeAllElements();
                app.context.state.infoPending = true;
                // Emptying the list also drops its cursor, since any cursor is then out of range.
                list.setItems(new String[0]);
                bar.setRange(0, 0);
                // With state 0 the position text stays empty until a new position arrives.
                state = 0;
                position.setText(null);
                return "connection";
        }
        return null;
    }
}
