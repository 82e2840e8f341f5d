package app.ui;

public final class TimedFlagUpdate implements Result {

    public final boolean hasTimeout;
    public final String label;
    public final boolean repeat;
    public final long timeout;

    public TimedFlagUpdate(byte[] data) throws LoadException {
        final ByteReader reader = new ByteReader(data);
        try {
            // The leading long is read and discarded to reach the flag.
            reader.readLong();

            this.hasTimeout = reader.readBoolean();

            // With a timeout, repeat is always false. Without one, timeout is -1 and repeat is
            // read from the data.
            if (this.hasTimeout) {
                this.timeout = reader.readLong();
                this.repeat = false;
            } else {
                this.timeout = -1L;
                this.repeat = reader.readBoolean();
            }

            this.label = reader.readString();
        } catch (Throwable e) {
            throw new LoadException(e.getMessage());
        }
    }

    @Override
    public final void apply(AppDescriptor descriptor) {
        final Page target = descriptor.current;

        // Applied only when the current page is a PageOwner.
        if (!(target instanceof PageOwner))
            return;

        ((PageOwner) target).handle(this);
    }
}
