package app.ui;

/**
 * What the login sends of the device, and the session its reply fills.
 */
public final class ClientModel {
    public final DeviceProfile profile = new DeviceProfile();
    public final SessionState session;

    public ClientModel(SessionState session) {
        this.session = session;
    }
}
