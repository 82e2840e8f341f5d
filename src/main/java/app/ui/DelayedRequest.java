package app.ui;

/**
 * Waits for the LongValueResponse whose id matches key and stores it on the owner.
 */
public final class DelayedRequest extends PendingCommand {

    private final long key;
    private final ItemOwner owner;

    private DelayedRequest(ItemOwner owner, long key, byte unused) {
        super(owner.app);

        this.owner = owner;
        this.key = key;
    }

    DelayedRequest(ItemOwner owner, long key) {
        this(owner, key, (byte) 0);
    }

    @Override
    public final void open() {
        send(new TimestampRequest(this.key));
    }

    @Override
    public final void onResponse(Result response) {
        if (response instanceof LongValueResponse) {
            LongValueResponse res = (LongValueResponse) response;
            // Responses carrying other ids are ignored, and the request stays open.
            if (this.key == res.id) {
                this.owner.lastTimestamp = res;
                this.complete();
            }
        }
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj instanceof DelayedRequest) {
            DelayedRequest other = (DelayedRequest) obj;

            return this.key == other.key;
        } else {
            return false;
        }
    }

    @Override
    public final int hashCode() {
        return new Long(this.key).hashCode();
    }
}
