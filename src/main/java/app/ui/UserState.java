package app.ui;

import java.util.Vector;

/**
 * The user's lobby data: the info text and the messages.
 */
public final class UserState {
    private final AppDescriptor app;
    public boolean active;
    public Object pending;
    public String info;
    public boolean infoPending = true;
    public final Vector messages = new Vector();

    public UserState(AppDescriptor app) {
        this.app = app;
    }

    public final void add(Labeled message) {
        messages.addElement(message);
    }

    /**
     * The referral id of the login reply, or null before login.
     */
    public final String getRefId() {
        SessionInfo info = app.state.info;
        return info == null ? null : info.refId;
    }
}
