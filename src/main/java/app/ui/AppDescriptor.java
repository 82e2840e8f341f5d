package app.ui;

import java.util.Hashtable;

/**
 * The root of the program: the host, the session, the context, the pages and the current page
 * with its components.
 */
public final class AppDescriptor {
    public final GameHost host;
    public final SessionState state = new SessionState();
    public final ClientModel model = new ClientModel(state);
    public GameContext context;
    public Page current;
    public Components components;
    final Hashtable pages = new Hashtable();

    public AppDescriptor(GameHost host) {
        this.host = host;
    }

    public final byte getStatus() {
        return host.getStatus();
    }

    public final Page getPage(String name) {
        return (Page) pages.get(name);
    }

    /**
     * Shows the page of that name.
     */
    public final void show(String name) {
        host.showScreen(getPage(name));
    }
}
