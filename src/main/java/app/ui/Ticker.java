package app.ui;

import java.util.Vector;

/**
 * Runs the table's timed tasks each tick, in order: a ready task is removed, and a task that is
 * not ready yet holds back the ones after it while it says it is done-gated (isDone).
 */
public final class Ticker {
    private final Vector tasks = new Vector();

    public final void add(Toggleable task) {
        tasks.addElement(task);
    }

    public final void run() {
        for (int i = 0; i < tasks.size();) {
            Toggleable task = (Toggleable) tasks.elementAt(i);
            if (task.isReady()) {
                tasks.removeElementAt(i);
            } else if (task.isDone()) {
                return;
            } else {
                i++;
            }
        }
    }

    public final boolean contains(Toggleable task) {
        return tasks.contains(task);
    }
}
