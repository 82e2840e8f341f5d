package app.ui;

import java.util.Vector;

/**
 * Notices from the server, kept for the notices list.
 */
public final class NoticeQueue {
    public final AppDescriptor app;
    public final Vector notices = new Vector();

    public NoticeQueue(AppDescriptor app) {
        this.app = app;
    }
}
