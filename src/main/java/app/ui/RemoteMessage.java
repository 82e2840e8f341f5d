package app.ui;

/**
 * A message kept on the server: the client has its label and whether it is enabled.
 */
public final class RemoteMessage implements Labeled {
    private final String label;
    private final boolean enabled;

    public RemoteMessage(String label, ByteReader reader) {
        this.label = label;
        this.enabled = reader.readBoolean();
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
