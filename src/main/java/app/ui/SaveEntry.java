/*
 * Reads a name and a byte array and, when applied, saves them through Fonts; any parse error
 * becomes a LoadException with the same message.
 */
package app.ui;

public final class SaveEntry implements IncomingMessage {
    private final String name;
    private final byte[] data;

    public SaveEntry(final byte[] array) throws LoadException {
        final ByteReader reader = new ByteReader(array);
        try {
            this.name = reader.readString();
            this.data = reader.readBytes();
        }
        catch (Throwable t) {
            throw new LoadException(t.getMessage());
        }
    }

    public final void apply(final AppDescriptor app) {
        Fonts.getInstance().save(this.name, this.data);
    }
}
