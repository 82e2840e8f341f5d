package app.ui;

public final class TargetedAction implements Result {

    private final ClientSession key;
    private final ClientSession value;

    /**
     * Reads two table headers, key first and then value. Failures become LoadException.
     */
    public TargetedAction(byte[] data) throws LoadException {
        final ByteReader reader = new ByteReader(data);
        try {
            this.key = reader.readTableHeader();
            this.value = reader.readTableHeader();
        } catch (Throwable e) {
            throw new LoadException(e.toString());
        }
    }

    @Override
    public final void apply(AppDescriptor descriptor) {
        ChannelSet channel = descriptor.context.scheduler.current;

        // Acts only while the current channel belongs to key. Otherwise the result is dropped.
        if (channel == null || !channel.descriptor.table.equals(this.key))
            return;

        descriptor.context.scheduler.select(this.value.tableId);
    }
}
