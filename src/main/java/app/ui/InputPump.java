/*
 * Runs as the reader thread of a connection: it waits for the connection lock to be released, then
 * loops reading frames, decoding each payload into a Result and posting it to the connection's
 * event queue for the loop thread. A decoding error drops one frame; any other failure ends the
 * loop and, unless the connection was closed on purpose, marks it idle, closes the socket and
 * posts a DispatchAction.
 */
package app.ui;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads frames from the live connection, decodes them and posts the results.
 */
public final class InputPump implements Runnable {
    private final ConnectionState state;
    public final Object lock = new Object();
    public InputStream input;
    public Thread thread;
    public boolean running;
    /** Frames read on the current connection. */
    public int received;

    public InputPump(ConnectionState state) {
        this.state = state;
    }

    public final void reset() {
        received = 0;
    }

    /**
     * Reads one frame and returns its payload (ConnectionThread's 9-byte header).
     */
    public static byte[] readPacket(InputStream in) throws IOException {
        byte[] head = new byte[3];
        readFully(in, head);
        // The header's second and third bytes give, big-endian, the count of bytes that follow;
        // the first byte is read but not used, and a count below 6 cannot hold the fixed part.
        int n = ((head[1] & 0xFF) << 8) | (head[2] & 0xFF);
        if (n < 6) {
            throw new IOException("Bad frame");
        }
        byte[] rest = new byte[n];
        readFully(in, rest);
        // Bytes 4 and 5 of the rest hold the payload length and the payload starts at byte 6: with
        // n 10 and length 4 the payload fills the rest exactly; a length above n - 6 is rejected,
        // while a shorter one leaves trailing bytes ignored.
        int length = ((rest[4] & 0xFF) << 8) | (rest[5] & 0xFF);
        if (length > n - 6) {
            throw new IOException("Bad frame");
        }
        byte[] payload = new byte[length];
        System.arraycopy(rest, 6, payload, 0, length);
        return payload;
    }

    private static void readFully(InputStream in, byte[] buf) throws IOException {
        for (int off = 0; off < buf.length;) {
            // read may return fewer bytes than asked, so the loop runs until the buffer is full;
            // -1 means the stream ended mid-frame.
            int r = in.read(buf, off, buf.length - off);
            if (r < 0) {
                throw new EOFException();
            }
            off += r;
        }
    }

    /**
     * The payload's first byte picks the message class; the rest is its body.
     */
    public static Result decode(byte[] payload) throws LoadException {
        if (payload.length == 0) {
            throw new LoadException("Empty payload");
        }
        // Strips the type byte: a payload [8, a, b] becomes the body [a, b] handed to
        // SessionDelivery.
        byte[] body = new byte[payload.length - 1];
        System.arraycopy(payload, 1, body, 0, body.length);
        try {
            switch (payload[0]) {
                case 1: return new TextUpdate(body);
                case 2: return new MessageLoader(body);
                case 3: return new QueuedPacket(body);
                case 4: return new TargetedAction(body);
                case 5: return new TableEntry(false, body);
                case 6: return new TableEntry(true, body);
                case 7: return new EntryBlock(body);
                case 8: return new SessionDelivery(body);
                case 9: return new TableInfo(body);
                case 10: return new TableAction(body);
                case 11: return TableSection.readRecord(new ByteReader(body));
                case 12: return new TableReply(body);
                case 13: return new TimedFlagUpdate(body);
                case 14: return new CallAction(body);
                case 15: return new SaveEntry(body);
                case 16: return new LongValueResponse(16, new ByteReader(body));
                case 17: return new FlagResult(body);
                case 18: return new Position(body);
            }
        } catch (LoadException e) {
            throw e;
        } catch (Throwable t) {
            throw new LoadException(t.toString());
        }
        throw new LoadException("Unknown type " + payload[0]);
    }

    public final void run() {
        // ConnectionThread holds the lock until the CloseAction that opens the lobby is posted, so
        // what the server sends after the login is applied after it, in order.
        synchronized (state.lock) {
        }
        while (running) {
            try {
                byte[] payload = readPacket(input);
                received++;
                state.events.post(decode(payload));
            } catch (LoadException e) {
                // A payload that cannot be read is dropped; the connection goes on.
                System.err.println("Dropped frame " + received + ": " + e.getMessage());
            } catch (Throwable t) {
                synchronized (state.lock) {
                    // Holding the lock makes this check atomic with close, which sets cancelled
                    // under the same lock; after a deliberate close no DispatchAction is posted.
                    if (running && !state.cancelled) {
                        state.status = 0;
                        try {
                            state.socket.close();
                        } catch (Throwable ig) {
                        }
                        state.events.post(new DispatchAction());
                    }
                    running = false;
                }
            }
        }
    }
}
