/*
 * Frames wait in one queue guarded by lock. enqueue adds them from any thread, and run, on the
 * pump thread, takes them one at a time and writes them to output. When a write fails, run drops
 * the stream and the queue and, if the connection was at status 2 and not cancelled, sets status 0
 * and posts a DispatchAction. The pump then waits until output is set again.
 */
package app.ui;

import java.io.OutputStream;
import java.util.Vector;

/**
 * Writes queued frames to the live connection. The thread ends when the connection is closed;
 * a new login starts another.
 */
public final class OutputPump implements Runnable {
    private final ConnectionState state;
    public final Object lock = new Object();
    public OutputStream output;
    public Thread thread;
    public boolean running;
    private final Vector queue = new Vector();

    public OutputPump(ConnectionState state) {
        this.state = state;
    }

    /**
     * Bytes 1-2 hold the payload length + 6, bytes 3-6 are 0, 8, 3, 0, bytes 7-8 the payload
     * length.
     */
    public static byte[] frame(byte[] payload) {
        // A 10-byte payload gives a 19-byte frame: bytes 1-2 are 0 and 16, bytes 7-8 are 0 and 10,
        // and the payload starts at byte 9. Bytes 0, 3 and 6 stay 0.
        byte[] frame = new byte[payload.length + 9];
        int totalLen = payload.length + 6;
        frame[1] = (byte) (totalLen >> 8);
        frame[2] = (byte) totalLen;
        frame[4] = (byte) 8;
        frame[5] = (byte) 3;
        frame[7] = (byte) (payload.length >> 8);
        frame[8] = (byte) payload.length;
        System.arraycopy(payload, 0, frame, 9, payload.length);
        return frame;
    }

    public final void enqueue(byte[] frame) {
        synchronized (lock) {
            queue.addElement(frame);
            // Wakes the pump at once instead of after its one-second wait.
            lock.notify();
        }
    }

    final void clear() {
        // This takes no lock itself, and run calls it while holding lock.
        queue.removeAllElements();
    }

    public final void run() {
        while (running) {
            byte[] frame;
            OutputStream out;
            synchronized (lock) {
                // The condition is checked again after each wake. The timeout lets the loop see
                // running cleared even when no notify comes.
                while (running && (queue.size() == 0 || output == null)) {
                    try {
                        lock.wait(1000);
                    } catch (InterruptedException e) {
                    }
                }
                if (!running) {
                    return;
                }
                frame = (byte[]) queue.elementAt(0);
                queue.removeElementAt(0);
                // The stream is read under the lock and written outside it, so enqueue is not held
                // up by a slow write.
                out = output;
            }
            try {
                out.write(frame);
                out.flush();
            } catch (Throwable t) {
                // Only a live connection (status 2) is marked lost and reported, and only once,
                // because status changes under state.lock.
                synchronized (state.lock) {
                    if (!state.cancelled && state.status == 2) {
                        state.status = 0;
                        state.events.post(new DispatchAction());
                    }
                }
                synchronized (lock) {
                    // The frames still queued are dropped with the broken stream.
                    output = null;
                    clear();
                }
            }
        }
    }
}
