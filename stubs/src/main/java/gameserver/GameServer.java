/*
 * Stand-in for the game server that the poker client (app.ui.ConnectionThread, InputPump, OutputPump)
 * talks to. It runs no game: it takes the login and accepts or rejects it as its options say, prints
 * every packet it receives with its decoded fields, answers requests 81, 82, 83 and 0x65 from the
 * request's own values, and after a login sends the messages of a script file and the lines typed
 * on its standard input.
 *
 *   java -cp target/suite.jar gameserver.GameServer [--port 7777] [--user player] [--id 1] [--guest]
 *        [--ref ID] [--reject TEXT] [--script FILE]
 *
 * Frames both ways: ConnectionThread's 9-byte header, then the payload. Payloads are encoded with the
 * client's own app.ui.PacketWriter and read with app.ui.ByteReader.
 *
 * Script (one message a line; '#' comments and blank lines skipped; "sleep <ms>" pauses):
 *   <type>|<field>|<field>...   type: the raw type byte; fields:
 *   l:<long> varint (also ints and bytes)    b:<0|1> one byte       s:<text> length + UTF-8
 *   h:<type>,<id> or h:1,<room>,<table>      a table header, as ByteReader.readTableHeader reads it
 *   x:<hex> length + raw bytes               r:<hex> raw bytes, no length
 */
package gameserver;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Vector;

import app.ui.ByteReader;
import app.ui.ClientSession;
import app.ui.PacketWriter;

public final class GameServer implements Runnable {
    /** Type, name and fields of each packet the client sends; "?" marks a field present only if bytes remain. */
    private static final String[] LAYOUTS = {
        "0 login l:zero s:address s:externalIp l:clientType l:zero l:zero b:flag b:flag l:major l:minor l:patch"
            + " s:device s:advID s:copyID s:phoneModel l:tzOffset b:dst",
        "1 profile s:name s:avatar l:userKey s:tag s:note", "4 table h:table", "18 time h:table l:time",
        "28 strings s:first s:second", "29 sync", "30 reset", "35 logout", "45 info", "46 ping", "48 login",
        "71 status", "55 name s:name", "67 clientInfo s:clkID s:copyID s:phoneModel l:kind s?extra",
        "76 rebuy h:table l:type l?amount", "81 timestamp l:key", "82 flag l:value b:enabled", "83 detail l:id",
        "101 command l:value", "-97 tableFlag h:table l:code b:flag"};

    private final ServerSocket server;
    private final PrintStream log;
    private String user = "player";
    private long id = 1;
    private boolean guest;
    private String ref = "";
    private String reject;
    private String script;
    private final Vector clients = new Vector();

    public GameServer(String[] args, PrintStream log) throws IOException {
        int port = 7777;
        for (int i = 0; i < args.length; i++) {
            String a = args[i];
            if (a.equals("--guest")) {
                guest = true;
            } else if (i + 1 == args.length) {
                throw new IllegalArgumentException("unknown option or missing value: " + a);
            } else if (a.equals("--port")) {
                port = Integer.parseInt(args[++i]);
            } else if (a.equals("--user")) {
                user = args[++i];
            } else if (a.equals("--id")) {
                id = Long.parseLong(args[++i]);
            } else if (a.equals("--ref")) {
                ref = args[++i];
            } else if (a.equals("--reject")) {
                reject = args[++i];
            } else if (a.equals("--script")) {
                script = args[++i];
            } else {
                throw new IllegalArgumentException("unknown option: " + a);
            }
        }
        this.log = log;
        this.server = new ServerSocket(port, 10, InetAddress.getLoopbackAddress());
        log.println("game server on port " + getPort() + (reject != null ? ", rejecting: " + reject : ", user " + user));
    }

    public static void main(String[] args) throws IOException {
        GameServer game = new GameServer(args, System.out);
        new Thread(game).start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
        for (String line; (line = in.readLine()) != null;) {
            game.send(line);
        }
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Accepts connections until stopped, each on its own thread. */
    public void run() {
        try {
            while (true) {
                final Socket socket = server.accept();
                new Thread(new Runnable() {
                    public void run() {
                        serve(socket);
                    }
                }).start();
            }
        } catch (IOException e) {
            log.println("stopped");
        }
    }

    /** Closes the port and every open connection. */
    public void stop() throws IOException {
        server.close();
        synchronized (clients) {
            for (int i = 0; i < clients.size(); i++) {
                ((Client) clients.elementAt(i)).socket.close();
            }
        }
    }

    /** Sends a script line to the latest logged-in client. */
    public void send(String line) {
        Client client;
        synchronized (clients) {
            client = clients.isEmpty() ? null : (Client) clients.lastElement();
        }
        if (client == null) {
            log.println("no client logged in");
        } else {
            client.run(line);
        }
    }

    private void serve(Socket socket) {
        Client client = new Client(socket);
        boolean first = true;
        try {
            DataInputStream in = new DataInputStream(socket.getInputStream());
            client.out = socket.getOutputStream();
            while (true) {
                byte[] payload = readFrame(in);
                String[] values = print(payload);
                if (first && payload[0] == 0) {
                    login(client);
                } else if (values != null) {
                    answer(client, payload[0], values);
                }
                first = false;
            }
        } catch (EOFException e) {
            log.println(first ? "-- closed before a frame (a probe)" : "-- connection closed");
        } catch (IOException e) {
            log.println("-- connection lost: " + e.getMessage());
        } finally {
            synchronized (clients) {
                clients.removeElement(client);
            }
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    private void login(final Client client) throws IOException {
        PacketWriter w = new PacketWriter((byte) 0);
        if (reject != null) {
            w.writeBoolean(false).writeString(reject);
        } else {
            w.writeBoolean(true).writeBoolean(true).writeString(user).writeLong(id).writeBoolean(guest).writeString(ref);
        }
        byte[] reply = w.toBytes();
        byte[] payload = new byte[reply.length - 1];
        System.arraycopy(reply, 1, payload, 0, payload.length);
        client.write(payload);
        log.println("-> login " + (reject != null ? "rejected: " + reject : "accepted: " + user + " id=" + id + " guest=" + guest + " ref=" + ref));
        if (reject != null) {
            return;
        }
        synchronized (clients) {
            clients.addElement(client);
        }
        if (script != null) {
            new Thread(new Runnable() {
                public void run() {
                    try {
                        BufferedReader lines = new BufferedReader(new InputStreamReader(new FileInputStream(script), "UTF-8"));
                        for (String line; (line = lines.readLine()) != null;) {
                            client.run(line);
                        }
                        lines.close();
                    } catch (IOException e) {
                        log.println("script: " + e);
                    }
                }
            }).start();
        }
    }

    private void answer(Client client, byte type, String[] v) {
        switch (type) {
            case 81:
                client.run("16|l:" + v[0] + "|l:" + System.currentTimeMillis());
                break;
            case 82:
                client.run("17|l:" + v[0] + "|b:" + (v[1].equals("true") ? 1 : 0));
                break;
            case 83:
                client.run("13|l:" + v[0] + "|b:0|b:0|s:Details of " + v[0]);
                break;
            case 101:
                client.run("18|l:" + v[0] + "|l:" + v[0]);
                break;
        }
    }

    /** Prints the packet as its type, name and fields; returns the field values, or null if it was malformed. */
    private String[] print(byte[] payload) {
        String[] layout = {String.valueOf(payload[0]), "?", "h:table"};
        for (int i = 0; i < LAYOUTS.length; i++) {
            if (LAYOUTS[i].startsWith(payload[0] + " ")) {
                layout = LAYOUTS[i].split(" ");
            }
        }
        byte[] body = new byte[payload.length - 1];
        System.arraycopy(payload, 1, body, 0, body.length);
        StringBuffer line = new StringBuffer("<- ").append(layout[0]).append(' ').append(layout[1]);
        String[] values = new String[layout.length - 2];
        try {
            ByteReader r = new ByteReader(body);
            int i = 2;
            for (; i < layout.length && (layout[i].charAt(1) != '?' || left(body, layout, i) > 0); i++) {
                values[i - 2] = field(r, layout[i].charAt(0));
                line.append(' ').append(layout[i].substring(2)).append('=').append(values[i - 2]);
            }
            int left = left(body, layout, i);
            if (left > 0) {
                line.append(" +").append(hex(body, body.length - left));
            }
        } catch (RuntimeException e) {
            line.append(" !malformed ").append(hex(body, 0));
            values = null;
        }
        log.println(line);
        return values;
    }

    private static String field(ByteReader r, char kind) {
        if (kind == 'l') {
            return String.valueOf(r.readLong());
        } else if (kind == 'b') {
            return String.valueOf(r.readBoolean());
        } else if (kind == 's') {
            return r.readString();
        }
        ClientSession t = r.readTableHeader();
        return t.type + (t.type == 1 ? "," + t.roomId : "") + "," + t.tableId;
    }

    /** The bytes left after the fields before index end (ByteReader keeps its position to itself). */
    private static int left(byte[] body, String[] layout, int end) {
        ByteReader r = new ByteReader(body);
        for (int i = 2; i < end; i++) {
            field(r, layout[i].charAt(0));
        }
        int n = 0;
        try {
            for (;; n++) {
                r.readBoolean();
            }
        } catch (RuntimeException e) {
            return n;
        }
    }

    private static String hex(byte[] b, int from) {
        StringBuffer s = new StringBuffer();
        for (int i = from; i < b.length; i++) {
            s.append(Integer.toHexString((b[i] & 0xFF) | 0x100).substring(1));
        }
        return s.toString();
    }

    private static byte[] readFrame(DataInputStream in) throws IOException {
        in.readUnsignedByte();
        byte[] rest = new byte[in.readUnsignedShort()];
        in.readFully(rest);
        byte[] payload = new byte[((rest[4] & 0xFF) << 8) | (rest[5] & 0xFF)];
        System.arraycopy(rest, 6, payload, 0, payload.length);
        return payload;
    }

    /** Encodes a script line: the raw type byte, then each field as PacketWriter writes it. */
    static byte[] encode(String line) {
        String[] f = line.split("\\|", -1);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(Integer.parseInt(f[0].trim()));
        for (int i = 1; i < f.length; i++) {
            String v = f[i].substring(2);
            PacketWriter w = new PacketWriter((byte) 0);
            byte[] raw = null;
            switch (f[i].charAt(0)) {
                case 'l':
                    w.writeLong(Long.parseLong(v.trim()));
                    break;
                case 'b':
                    w.writeBoolean(!v.trim().equals("0"));
                    break;
                case 's':
                    w.writeString(v);
                    break;
                case 'h':
                    String[] n = v.split(",");
                    for (int j = 0; j < n.length; j++) {
                        w.writeLong(Long.parseLong(n[j].trim()));
                    }
                    break;
                case 'x':
                case 'r':
                    raw = new byte[v.trim().length() / 2];
                    for (int j = 0; j < raw.length; j++) {
                        raw[j] = (byte) Integer.parseInt(v.trim().substring(2 * j, 2 * j + 2), 16);
                    }
                    if (f[i].charAt(0) == 'x') {
                        w.writeLong(raw.length);
                    }
                    break;
                default:
                    throw new IllegalArgumentException("unknown field " + f[i]);
            }
            byte[] b = w.toBytes();
            out.write(b, 1, b.length - 1);
            if (raw != null) {
                out.write(raw, 0, raw.length);
            }
        }
        return out.toByteArray();
    }

    /** One logged-in connection; writes are serialised. */
    private final class Client {
        final Socket socket;
        OutputStream out;

        Client(Socket socket) {
            this.socket = socket;
        }

        synchronized void write(byte[] payload) throws IOException {
            int n = payload.length;
            byte[] frame = new byte[n + 9];
            frame[1] = (byte) ((n + 6) >> 8);
            frame[2] = (byte) (n + 6);
            frame[4] = 8;
            frame[5] = 3;
            frame[7] = (byte) (n >> 8);
            frame[8] = (byte) n;
            System.arraycopy(payload, 0, frame, 9, n);
            out.write(frame);
            out.flush();
        }

        /** Runs a script line: a pause, a comment, or a message to send. */
        void run(String line) {
            String s = line.trim();
            try {
                if (s.startsWith("sleep ")) {
                    Thread.sleep(Long.parseLong(s.substring(6).trim()));
                } else if (s.length() > 0 && !s.startsWith("#")) {
                    write(encode(s));
                    log.println("-> " + s);
                }
            } catch (Exception e) {
                log.println("!! " + s + ": " + e);
            }
        }
    }
}
