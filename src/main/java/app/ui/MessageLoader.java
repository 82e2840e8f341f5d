package app.ui;

public final class MessageLoader implements Result {

    private final Labeled handler;

    public MessageLoader(byte[] data) throws LoadException {
        final ByteReader reader = new ByteReader(data);

        try {
            // The label comes first, then a flag that picks the message type. That type reads the
            // rest of the data.
            final String label = reader.readString();
            final boolean local = reader.readBoolean();

            if (local) {
                this.handler = new NamedFlag(label, reader);
            } else {
                this.handler = new RemoteMessage(label, reader);
            }
        } catch (Throwable t) {
            throw new LoadException(t.getMessage());
        }
    }

    @Override
    public final void apply(AppDescriptor descriptor) {
        descriptor.context.state.add(this.handler);
    }
}
