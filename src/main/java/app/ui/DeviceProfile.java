package app.ui;

/**
 * The device as the login describes it.
 */
public final class DeviceProfile {
    public String deviceName = System.getProperty("microedition.platform");
}
