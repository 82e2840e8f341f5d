/*
 * Stand-in for the menu server that the menu client (app.screen.avacs.AppMidlet) talks to. It runs
 * no service: it answers each request with item-definition lines from a reply file the tester
 * writes, and prints each request and its reply.
 *
 *   java -cp target/classes menuserver.MenuServer [reply file] [http port] [socket port]
 *   (defaults: stubs/menu-replies.txt 7780 7781, as Menu-Http-Port and Menu-Socket-Port in suite.jad)
 *
 * Transports: HTTP, one POST per request; a socket, frames in turn on one connection. A frame, both
 * ways and on both transports: writeUTF(text), writeInt(n), n bytes of data. A request's text is
 * "code|text" (e.g. "15|", "21|1").
 *
 * Reply file (UTF-8, read again on each request, so it can be edited while the server runs):
 *   # comment                 lines starting with '#' and empty lines are skipped
 *   [21|1]                    starts the reply to the request "21|1"
 *   [21]                      starts the reply to code 21 with any other text
 *   40|1|1|Tables|0|0|...     the item-definition lines of the reply, joined with '&' when sent
 * A request with no entry, or an entry with no lines, gets the empty reply.
 */
package menuserver;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public final class MenuServer {

    private static String file;

    public static void main(String[] args) throws IOException {
        file = args.length > 0 ? args[0] : "stubs/menu-replies.txt";
        int httpPort = args.length > 1 ? Integer.parseInt(args[1]) : 7780;
        int socketPort = args.length > 2 ? Integer.parseInt(args[2]) : 7781;

        HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
        http.createContext("/", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                DataInputStream in = new DataInputStream(exchange.getRequestBody());
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                answer("http", in, new DataOutputStream(body));
                exchange.sendResponseHeaders(200, body.size());
                OutputStream out = exchange.getResponseBody();
                body.writeTo(out);
                out.close();
            }
        });
        http.start();

        ServerSocket server = new ServerSocket(socketPort, 5, java.net.InetAddress.getByName("127.0.0.1"));
        System.out.println("menu server: http " + httpPort + ", socket " + socketPort + ", replies from " + file);
        while (true) {
            final Socket socket = server.accept();
            new Thread() {
                public void run() {
                    try {
                        DataInputStream in = new DataInputStream(socket.getInputStream());
                        DataOutputStream out = new DataOutputStream(socket.getOutputStream());
                        while (true) {
                            answer("socket", in, out);
                        }
                    } catch (IOException e) {
                        System.out.println("socket closed");
                    }
                }
            }.start();
        }
    }

    private static void answer(String via, DataInputStream in, DataOutputStream out) throws IOException {
        String request = in.readUTF();
        byte[] data = new byte[in.readInt()];
        in.readFully(data);

        out.writeUTF(reply(via, request, data.length));
        out.writeInt(0);
        out.flush();
    }

    private static synchronized String reply(String via, String request, int bytes) throws IOException {
        Map<String, String> replies = load();
        String reply = replies.get(request);
        if (reply == null) {
            reply = replies.get(request.indexOf('|') < 0 ? request : request.substring(0, request.indexOf('|')));
        }
        if (reply == null) {
            reply = "";
        }

        System.out.println(via + " <- " + request + (bytes > 0 ? " (+" + bytes + " bytes)" : ""));
        System.out.println(via + " -> " + reply);
        return reply;
    }

    private static Map<String, String> load() throws IOException {
        Map<String, String> replies = new HashMap<String, String>();
        String key = null;

        for (String line : Files.readAllLines(Paths.get(file), StandardCharsets.UTF_8)) {
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            if (line.startsWith("[") && line.endsWith("]")) {
                key = line.substring(1, line.length() - 1);
                replies.put(key, "");
            } else if (key != null) {
                String reply = replies.get(key);
                replies.put(key, reply.isEmpty() ? line : reply + "&" + line);
            }
        }
        return replies;
    }
}
