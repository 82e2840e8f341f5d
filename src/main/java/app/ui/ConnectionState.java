package app.ui;

import javax.microedition.io.SocketConnection;

/**
 * The connection to the game server. Status: 0 idle or failed, 1 connecting, 2 live, 3 probe
 * succeeded, 4 probe failed. Network threads only post events; process applies them on the loop
 * thread.
 */
public final class ConnectionState {
    public static String externalIp;
    public static ConnectionState current;

    public final AppDescriptor app;
    public final Object lock = new Object();
    public final EventQueue events = new EventQueue();
    public final InputPump reader;
    public final OutputPump writer;
    public int status;
    public boolean cancelled;
    public SocketConnection socket;
    public int connectCount;
    public long connectedAt;
    /** The last outcome shown to the user, from the string table. */
    public String notice;

    public ConnectionState(AppDescriptor app) {
        this.app = app;
        this.reader = new InputPump(this);
        this.writer = new OutputPump(this);
    }

    public static void cinitclone() {
        current = null;
    }

    public final void send(Action action) {
        action.send(this);
    }

    public final void send(Packet packet) {
        write(packet.payload);
    }

    /**
     * Frames the payload and queues it for the writer; dropped unless the connection is live.
     */
    public final void write(byte[] payload) {
        if (status == 2) {
            writer.enqueue(OutputPump.frame(payload));
        }
    }

    public final void process() {
        Result result;
        while ((result = events.poll()) != null) {
            try {
                result.apply(app);
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }

    public final void handleClose(CloseAction action) {
        if (status == 2) {
            connectCount++;
            connectedAt = System.currentTimeMillis();
            current = this;
            SessionInfo info = app.state.info;
            if (info != null) {
                app.state.user = new UserInfo(info);
            }
            say(300);
            app.show("lobby");
        } else if (status == 3) {
            say(301);
        }
    }

    /**
     * A failed probe, connect or login, or a lost connection: the session's pending commands will
     * get no answer, so the session is reset; the lobby and the table go back to the first page.
     */
    public final void dispatch(DispatchAction action) {
        boolean probe = status == 4;
        close();
        app.context.reset();
        say(probe ? 302 : 303);
        if (app.current instanceof PageOwner || app.current instanceof TablePage) {
            app.show("connection");
        }
    }

    public final void handle(TextNode node) {
        app.host.sendMessage((byte) 6, node.text);
        close();
        say(303);
    }

    private void say(int stringId) {
        notice = app.host.getConfig().getString(stringId);
    }

    /**
     * Stops both pumps, ending their threads, and the socket; a running ConnectionThread sees
     * cancelled. The last outcome no longer holds.
     */
    public final void close() {
        synchronized (lock) {
            cancelled = true;
            status = 0;
            notice = null;
            reader.running = false;
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Throwable t) {
            }
            socket = null;
            synchronized (writer.lock) {
                writer.output = null;
                writer.running = false;
                writer.lock.notify();
                writer.clear();
            }
            if (current == this) {
                current = null;
            }
        }
    }
}
