package app.ui;

import java.util.Hashtable;

/**
 * The session: the client's and the server's table channels, the user, the login reply and the
 * saved state of each page by name.
 */
public final class SessionState {
    public final ClientTables client = new ClientTables();
    public final ServerTables server = new ServerTables();
    public UserInfo user;
    public SessionInfo info;
    private final Hashtable pages = new Hashtable();

    public final void put(String name, Object value) {
        pages.put(name, value);
    }

    public final Object get(String name) {
        return pages.get(name);
    }
}
