package app.ui;

import java.util.Vector;

/**
 * The commands an owner waits on. An equal command is not opened twice; a completed one is
 * dropped.
 */
public final class PendingCommands {
    private final Vector commands = new Vector();

    public final void add(PendingCommand command) {
        if (!commands.contains(command)) {
            commands.addElement(command);
            command.open();
        }
    }

    public final void deliver(Result result) {
        for (int i = 0; i < commands.size(); i++) {
            ((PendingCommand) commands.elementAt(i)).onResponse(result);
        }
        for (int i = commands.size() - 1; i >= 0; i--) {
            if (((PendingCommand) commands.elementAt(i)).isComplete()) {
                commands.removeElementAt(i);
            }
        }
    }

    public final void clear() {
        commands.removeAllElements();
    }

    public final int size() {
        return commands.size();
    }
}
