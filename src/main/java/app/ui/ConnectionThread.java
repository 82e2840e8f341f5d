/*
 * Runs one connection attempt on its own thread and reports the outcome through the shared
 * ConnectionState's status field and event queue. In probe mode it only checks that a plain socket
 * to host and port accepts one byte. Otherwise it opens a plain or SSL socket and sends a framed
 * login packet that describes the client. It then reads one reply: on acceptance it hands the open
 * streams to the state's reader and writer pumps, and on refusal or any error it closes
 * everything. The outcome is applied while holding state.lock and is checked against
 * state.cancelled first.
 */
package app.ui;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;

public final class ConnectionThread extends Thread {
    private final ConnectionState state;
    private final AppDescriptor app;
    private final String host;
    private final int port;
    private final boolean secure;
    private final byte clientType;
    /**
     * When true, run only tests reachability and never logs in, and secure is ignored.
     */
    private final boolean probeOnly;

    public ConnectionThread(ConnectionState state, AppDescriptor app, String host, int port, boolean secure, byte clientType, boolean probeOnly) {
        this.state = state;
        this.app = app;
        this.host = host;
        this.port = port;
        this.secure = secure;
        this.clientType = clientType;
        this.probeOnly = probeOnly;
    }

    // Asks a web service for the device's public IP address; null on failure
    private static String fetchExternalIp() {
        HttpConnection conn = null;
        InputStream in = null;
        try {
            // Timeout exceptions are enabled.
            conn = (HttpConnection)Connector.open("http://ipandlocation.appspot.com/", Connector.READ, true);
            conn.setRequestMethod(HttpConnection.GET);

            if (conn.getResponseCode() != HttpConnection.HTTP_OK) return null;

            in = conn.openInputStream();
            // getLength is -1 when the server sends no content length, and the next check turns
            // that into null, as it does an empty body.
            int len = (int)conn.getLength();

            if (len <= 0) return null;

            byte[] buf = new byte[len];
            in.read(buf);
            String body = new String(buf);

            int keyIdx = body.indexOf("\"ip\"");
            int colonIdx = body.indexOf(':', keyIdx);
            int quoteStart = body.indexOf('"', colonIdx);
            int quoteEnd = body.indexOf('"', quoteStart + 1);

            return body.substring(quoteStart + 1, quoteEnd);
        } catch (Throwable e) {
            return null;
        } finally {
            try {
                if (in != null) in.close();
                if (conn != null) conn.close();
            } catch (Throwable ig) {}
        }
    }

    public final void run() {
        if (probeOnly) {
            try {
                // Status 3 if the socket opens and accepts a single byte of value 1, status 4 on
                // any failure along the way.
                SocketConnection sc = (SocketConnection)Connector.open("socket://" + host + ':' + port);
                OutputStream out = sc.openOutputStream();
                out.write(1);
                out.flush();
                out.close();
                sc.close();
                state.status = 3;
            } catch (Throwable e) {
                state.status = 4;
            }

            // A reachable host posts CloseAction and an unreachable one posts DispatchAction, the
            // same two actions the login path posts for success and failure.
            if (state.status == 3) {
                state.events.post(new CloseAction());
            } else {
                state.events.post(new DispatchAction());
            }
            return;
        }

        // error holds the server's refusal text, and authResult becomes 1 only when the server
        // accepts. Both keep these defaults if any step throws.
        String error = null;
        int authResult = 0;
        InputStream in = null;
        OutputStream out = null;

        try {
            String address = (secure ? "ssl://" : "socket://") + host + ":" + port;
            // Timeout exceptions are enabled.
            state.socket = (SocketConnection)Connector.open(address, Connector.READ_WRITE, true);

            try {
                // Turns off send delay and turns on keepalive where the platform allows it. A
                // refused option is ignored rather than failing the login.
                state.socket.setSocketOption(SocketConnection.DELAY, 0);
                state.socket.setSocketOption(SocketConnection.KEEPALIVE, 1);
            } catch (Throwable ig) {}

            in = state.socket.openInputStream();
            out = state.socket.openOutputStream();

            PacketWriter login = new PacketWriter((byte)0);
            login.writeLong(0L);
            login.writeString(address);

            // The external IP is looked up once per process and cached in the static field. A
            // failed lookup is not cached, so the next attempt tries again.
            String externalIp = ConnectionState.externalIp;
            if (externalIp == null) {
                externalIp = fetchExternalIp();
            }
            if (externalIp != null && externalIp.length() > 0 && externalIp.length() <= 15) {
                ConnectionState.externalIp = externalIp;
                login.writeString(externalIp);
            } else {
                login.writeString("");
            }

            login.writeByte(clientType);
            login.writeLong(0L);
            login.writeLong(0L);
            login.writeBoolean(false);
            login.writeBoolean(false);

            // MIDlet-Version must have the form a.b.c, so "1.4.2" yields the bytes 1, 4 and 2.
            // With a single dot the minor substring ends before it starts, and a missing property
            // gives null. Either exception lands in the outer catch and the login counts as
            // failed. Each part is cast to byte, so 300 becomes 44.
            String versionStr = app.host.lookup("MIDlet-Version");
            int dot1 = versionStr.indexOf('.');
            int dot2 = versionStr.lastIndexOf('.');
            byte major = (byte)Integer.parseInt(versionStr.substring(0, dot1));
            byte minor = (byte)Integer.parseInt(versionStr.substring(dot1 + 1, dot2));
            byte patch = (byte)Integer.parseInt(versionStr.substring(dot2 + 1));
            login.writeByte(major);
            login.writeByte(minor);
            login.writeByte(patch);

            String device = app.model.profile.deviceName;
            login.writeString(device != null ? device : "");

            String adv = app.host.lookup("advID");
            login.writeString(adv != null ? adv : "");

            String copy = app.host.lookup("copyID");
            login.writeString(copy != null ? copy : "");

            String model = app.host.lookup("phoneModel");
            login.writeString(model != null ? model : "");

            // Sends the zone's raw offset from UTC in milliseconds and whether the zone observes
            // daylight time.
            TimeZone tz = Calendar.getInstance().getTimeZone();
            login.writeInt(tz.getRawOffset());
            login.writeBoolean(tz.useDaylightTime());

            // The payload is the written part of the writer's buffer, copied out before the writer
            // is reset.
            byte[] payload = new byte[login.length];
            System.arraycopy(login.buffer, 0, payload, 0, login.length);
            login.reset();
            // Bytes 0 and 3 stay zero, and bytes 1-2 hold payload+6 big-endian, the count of bytes
            // after byte 2. Bytes 4-6 are the constants 8, 3 and 0, bytes 7-8 hold the payload
            // length big-endian, and the payload starts at 9. A 100-byte payload gives a 109-byte
            // frame with 106 in bytes 1-2 and 100 in bytes 7-8.
            byte[] frame = new byte[payload.length + 9];
            int totalLen = payload.length + 6;
            frame[1] = (byte)(totalLen >> 8);
            frame[2] = (byte)totalLen;
            frame[4] = (byte)8;
            frame[5] = (byte)3;
            frame[6] = (byte)0;
            frame[7] = (byte)(payload.length >> 8);
            frame[8] = (byte)payload.length;
            System.arraycopy(payload, 0, frame, 9, payload.length);
            out.write(frame);
            out.flush();

            // The reply starts with an accept flag. If accepted, a second flag says whether
            // session info follows, which is stored on the model; if refused, a refusal string
            // follows.
            byte[] response = InputPump.readPacket(in);
            ByteReader ack = new ByteReader(response);
            if (ack.readBoolean()) {
                if (ack.readBoolean()) {
                    SessionInfo info = new SessionInfo(ack);
                    app.model.session.info = info;
                }
                authResult = 1;
            } else {
                error = ack.readString();
            }
        } catch (Throwable e) {
            // Any failure, including a timeout or a malformed reply, leaves authResult 0 and error
            // null, which later posts DispatchAction.
            e.printStackTrace();
        }

        // Even a successful login is dropped if the state was cancelled meanwhile, and it then
        // falls through to the close path.
        synchronized (state.lock) {
            if (authResult != 0 && !state.cancelled) {
                InputPump reader = state.reader;
                // The reader always gets a fresh thread on the new input. The writer thread is
                // started only if it is not already running; otherwise it just switches to the new
                // output.
                synchronized (reader.lock) {
                    reader.input = in;
                    reader.reset();
                    reader.thread = new Thread(reader);
                    reader.running = true;
                    reader.thread.start();
                }
                OutputPump writer = state.writer;
                synchronized (writer.lock) {
                    writer.output = out;
                    if (!writer.running) {
                        writer.running = true;
                        writer.thread = new Thread(writer);
                        writer.thread.start();
                    }
                }
                // Status 2 with CloseAction marks success, and the socket and streams stay open
                // for the pumps.
                state.status = 2;
                state.events.post(new CloseAction());
                return;
            }

            // Failure path: closes the socket and both streams, and close errors are only printed.
            try {
                if (state.socket != null) state.socket.close();
                if (in != null) in.close();
                if (out != null) out.close();
            } catch (Throwable e) {
                e.printStackTrace();
            }

            // A server refusal posts its text as a TextNode. Other failures, and cancelled
            // successes, post DispatchAction, all with status 0.
            state.status = 0;
            if (error != null) {
                state.events.post(new TextNode(error));
            } else {
                state.events.post(new DispatchAction());
            }
        }
    }
}
