/*
 * Pairs a caller-given label with an enabled flag and a string value, which the constructor reads
 * from the ByteReader in that order.
 */
package app.ui;

public final class NamedFlag implements Labeled {
    private String label;
    public boolean enabled;
    public String value;

    private NamedFlag(String label, ByteReader reader, byte tag) {
        this.label = label;
        enabled = reader.readBoolean();
        value = reader.readString();
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return false;
    }

    NamedFlag(String label, ByteReader reader) {
        this(label, reader, (byte) 0);
    }
}
