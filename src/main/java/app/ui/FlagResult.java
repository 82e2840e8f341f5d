package app.ui;

/**
 * Reply 17 to a FlagRequest: the id and the flag of the request.
 */
public final class FlagResult implements Result {
    public final long id;
    public final boolean flag;

    public FlagResult(byte[] data) {
        ByteReader reader = new ByteReader(data);
        this.id = reader.readLong();
        this.flag = reader.readBoolean();
    }

    public final void apply(AppDescriptor app) {
        app.context.scheduler.commands.deliver(this);
    }
}
