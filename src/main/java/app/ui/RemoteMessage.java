package app.ui;

/**
 * A message kept on the server: its label, its text and whether it was read.
 */
public final class RemoteMessage implements Labeled {
    private final String label;
    public final String text;
    private final boolean read;

    public RemoteMessage(String label, ByteReader reader) {
        this.label = label;
        this.text = reader.readString();
        this.read = reader.readBoolean();
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return !read;
    }
}
