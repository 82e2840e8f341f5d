package app.screen.avacs;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.io.SocketConnection;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

import app.screen.MenuScreen;
import app.screen.Storage;

/**
 * The menu client: hosts MenuScreen and carries its messages to the menu server, over HTTP (one
 * POST per message) or over one socket kept open, as useHttp says. The server's address comes from
 * the app properties Menu-Host, Menu-Http-Port and Menu-Socket-Port. A message is "code|text";
 * both ways a frame is writeUTF(text), writeInt(length) and the bytes of the data. Each reply is
 * loaded with MenuScreen.loadItems(true, reply), except the reply to 5 (the level list), which goes
 * to action -33.
 */
public class AppMidlet extends MIDlet implements Runnable {

    private static final String PREFS = "prefs";

    public boolean keyRepeat;

    public int faceIndex;

    public int sizeIndex;

    public boolean useHttp = true;

    public boolean soundOn = true;

    public boolean soundAllowed = true;

    public static boolean vibrate = true;

    /**
     * Effects of the HTTP half and of the socket half, "name=digit,...^name=digit,...".
     */
    public StringBuffer settings = new StringBuffer("Animations=1,Avatars=1^Animations=1,Avatars=1");

    public Object levelText = "-";

    public String versionCode;

    public String selectedName;

    public String selectedValue;

    private String[] strings;

    private MenuScreen menu;

    /**
     * Messages waiting for the network thread: {text, data, Boolean.TRUE when the user asked}.
     */
    private final Vector queue = new Vector();

    private boolean running;

    private SocketConnection socket;

    private DataInputStream in;

    private DataOutputStream out;

    private byte[] replyData;

    protected void startApp() {
        if (menu != null) {
            menu.paused = false;
            return;
        }

        strings = loadStrings();
        versionCode = getAppProperty("MIDlet-Version");
        load();

        running = true;
        menu = new MenuScreen(Display.getDisplay(this), strings, this);
        new Thread(this).start();
    }

    protected void pauseApp() {
        menu.paused = true;
    }

    public void destroyApp(boolean unconditional) {
        save();
        menu.running = false;
        synchronized (queue) {
            running = false;
            queue.notify();
        }
        closeSocket();
        notifyDestroyed();
    }

    /**
     * Line n of the resource is strings[n].
     */
    private String[] loadStrings() {
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();

        try {
            InputStream stream = getClass().getResourceAsStream("/app/screen/strings.txt");
            InputStreamReader reader = new InputStreamReader(stream, "UTF-8");
            int c;

            while ((c = reader.read()) != -1) {
                if (c == '\n') {
                    lines.addElement(line.toString());
                    line.setLength(0);
                } else {
                    line.append((char) c);
                }
            }
            reader.close();
        } catch (IOException e) {
        }
        lines.addElement(line.toString());

        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    /**
     * Preferences: "sound vibrate keyRepeat useHttp size face" as digits, the level, the
     * settings, one a line.
     */
    private void load() {
        String p = Storage.read(PREFS);

        if (p == null) {
            return;
        }

        int a = p.indexOf('\n');
        int b = p.indexOf('\n', a + 1);

        soundOn = p.charAt(0) == '1' && soundAllowed;
        vibrate = p.charAt(1) == '1';
        keyRepeat = p.charAt(2) == '1';
        useHttp = p.charAt(3) == '1';
        sizeIndex = p.charAt(4) - '0';
        faceIndex = p.charAt(5) - '0';
        levelText = p.substring(a + 1, b);
        settings = new StringBuffer(p.substring(b + 1));
    }

    public void save() {
        Storage.write(PREFS, "" + (soundOn ? 1 : 0) + (vibrate ? 1 : 0) + (keyRepeat ? 1 : 0) + (useHttp ? 1 : 0)
                + sizeIndex + faceIndex + '\n' + levelText + '\n' + settings);
    }

    public void storeSettings(String text) {
        settings = new StringBuffer(text);
        save();
    }

    /**
     * 1 starts the online session, 5 asks for the levels, 6 reports the chosen one (shown in the
     * settings), 7 asks for more help: each is sent as "where|arg".
     */
    public void navigate(String arg, int where) {
        if (where == 6) {
            levelText = selectedValue;
            save();
            // Closes the level list and shows the settings again with the new level.
            menu.refresh();
            menu.refresh();
            menu.dispatchAction(-4, "4");
        }
        post(where + "|" + arg, null, true);
    }

    /**
     * mode 110 and 120 are the periodic requests (HTTP, socket); 100 is asked by the user.
     */
    public void sendRequest(String body, Object data, int mode, int flags) {
        post(body, null, mode == 100);
    }

    /**
     * 530, the stored note, is sent by the engine, not asked for by the user: no "connecting" box.
     */
    public void sendCommand(int code, String text, byte[] data) {
        post(code + "|" + (text == null ? "" : text), data, code != 530);
    }

    /**
     * Plays media (locator, type, loop count, bytes) while the sound is on; media the device
     * cannot play stays silent.
     */
    public void send(String target, String mime, int count, byte[] data) {
        if (soundOn) {
            try {
                Player player = data != null ? Manager.createPlayer(new ByteArrayInputStream(data), mime) : Manager.createPlayer(target);
                player.setLoopCount(count);
                player.start();
            } catch (Exception e) {
            }
        }
    }

    private void post(String text, byte[] data, boolean user) {
        synchronized (queue) {
            queue.addElement(new Object[] {text, data, user ? Boolean.TRUE : null});
            queue.notify();
        }
    }

    /**
     * The network thread. While the user waits for a reply a "connecting" box is shown; the reply
     * replaces it, a failure shows -115 (in its place) or -117.
     */
    public void run() {
        while (true) {
            Object[] job;

            synchronized (queue) {
                while (running && queue.isEmpty()) {
                    try {
                        queue.wait();
                    } catch (InterruptedException e) {
                    }
                }
                if (!running) {
                    return;
                }
                job = (Object[]) queue.elementAt(0);
                queue.removeElementAt(0);
            }

            String text = (String) job[0];
            boolean user = job[2] != null;

            if (user) {
                menu.loadItems(false, "-9|2|1||0|0|-200||-200|||" + strings[112]);
            }
            menu.connecting = true;

            try {
                String reply = exchange(text, (byte[]) job[1]);

                menu.connecting = false;
                if (user) {
                    menu.refresh();
                }
                if (replyData.length > 0) {
                    menu.pendingData = replyData;
                }

                if (!text.startsWith("5|")) {
                    menu.loadItems(true, reply);
                } else if (reply.length() > 0) {
                    menu.dispatchAction(-33, reply);
                }
            } catch (IOException e) {
                menu.connecting = false;
                closeSocket();
                if (user) {
                    menu.dispatchAction(-115, null);
                } else {
                    menu.dispatchAction(-117, strings[86]);
                }
            }
        }
    }

    private String exchange(String text, byte[] data) throws IOException {
        if (useHttp) {
            closeSocket();
            HttpConnection http = (HttpConnection) Connector.open("http://" + getAppProperty("Menu-Host") + ":"
                    + getAppProperty("Menu-Http-Port") + "/");
            try {
                http.setRequestMethod(HttpConnection.POST);
                DataOutputStream o = http.openDataOutputStream();
                write(o, text, data);
                o.close();

                if (http.getResponseCode() != HttpConnection.HTTP_OK) {
                    throw new IOException("HTTP " + http.getResponseCode());
                }

                DataInputStream i = http.openDataInputStream();
                try {
                    return read(i);
                } finally {
                    i.close();
                }
            } finally {
                http.close();
            }
        }

        if (socket == null) {
            socket = (SocketConnection) Connector.open("socket://" + getAppProperty("Menu-Host") + ":"
                    + getAppProperty("Menu-Socket-Port"));
            in = socket.openDataInputStream();
            out = socket.openDataOutputStream();
        }
        write(out, text, data);
        out.flush();
        return read(in);
    }

    private static void write(DataOutputStream o, String text, byte[] data) throws IOException {
        o.writeUTF(text);
        o.writeInt(data == null ? 0 : data.length);
        if (data != null) {
            o.write(data);
        }
    }

    private String read(DataInputStream i) throws IOException {
        String text = i.readUTF();
        replyData = new byte[i.readInt()];
        i.readFully(replyData);
        return text;
    }

    private void closeSocket() {
        try {
            if (socket != null) {
                socket.close();
            }
        } catch (IOException e) {
        }
        socket = null;
    }
}
