package app.ui;

public final class TextUpdate implements Result {

    private String text;

    /**
     * Reads one long and keeps its decimal text. Any read failure is rethrown as LoadException.
     */
    public TextUpdate(byte[] data) throws LoadException {
        try {
            final ByteReader reader = new ByteReader(data);
            this.text = String.valueOf(reader.readLong());
        } catch (Throwable e) {
            throw new LoadException(e.getMessage());
        }
    }

    @Override
    public final void apply(AppDescriptor descriptor) {
        final UserState target = descriptor.context.state;
        target.info = this.text;
        target.infoPending = false;
    }
}
