package app.ui;

/**
 * A reply to a request, carrying the request's id. It goes to the commands waiting in the
 * scheduler.
 */
public class ResponsePacket implements Result {
    public final int type;
    public final long id;

    public ResponsePacket(int type, ByteReader reader) {
        this.type = type;
        this.id = reader.readLong();
    }

    public void apply(AppDescriptor app) {
        app.context.scheduler.commands.deliver(this);
    }
}
