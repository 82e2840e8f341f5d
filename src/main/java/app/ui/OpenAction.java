/*
 * Sends a detail request for one id and completes on the first TimedFlagUpdate result, storing it
 * on the owner; equality compares ids only.
 */
package app.ui;

public final class OpenAction extends PendingCommand {
    private final PageOwner owner;
    private final long id;

    public OpenAction(PageOwner owner, long id) {
        super(owner.app);
        this.owner = owner;
        this.id = id;
    }

    public void onResponse(Result r) {
        if (r instanceof TimedFlagUpdate) {
            owner.timedUpdate = (TimedFlagUpdate)r;
            complete();
        }
    }

    public void open() {
        send(new DetailRequest(id));
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof OpenAction))
            return false;
        OpenAction other = (OpenAction)obj;
        return id == other.id;
    }

    public int hashCode() {
        // Keeps only the low 32 bits of the id, which stays consistent with equality by id.
        return (int)id;
    }
}
