package app.ui;

import java.util.Vector;

/**
 * Results posted by the network threads, taken in order by the loop thread.
 */
public final class EventQueue {
    private final Vector events = new Vector();

    public final synchronized void post(Result result) {
        events.addElement(result);
    }

    public final synchronized Result poll() {
        if (events.size() == 0) {
            return null;
        }
        Result result = (Result) events.elementAt(0);
        events.removeElementAt(0);
        return result;
    }
}
