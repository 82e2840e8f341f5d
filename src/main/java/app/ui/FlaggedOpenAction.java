/*
 * Sends a flag request for one id and flag, and completes only on a FlagResult matching both,
 * which it stores on the owner. Equality and hash use the same pair, so two commands for the same
 * id and flag compare equal.
 */
package app.ui;

public final class FlaggedOpenAction extends PendingCommand {
    FlaggedOpenAction(ItemOwner owner, long id, boolean mask) {
        super(owner.app);
        this.owner = owner;
        this.id = id;
        this.flag = mask;
    }

    public void open() {
        send(new FlagRequest(id, flag));
    }

    /**
     * Any other result is ignored, and the command stays open without calling complete.
     */
    public void onResponse(Result r) {
        if (!(r instanceof FlagResult))
            return;
        FlagResult ri = (FlagResult)r;
        if (id != ri.id)
            return;
        if (flag != ri.flag)
            return;
        owner.lastResult = ri;
        complete();
    }

    public boolean equals(Object obj) {
        if (!(obj instanceof FlaggedOpenAction))
            return false;
        FlaggedOpenAction other = (FlaggedOpenAction)obj;
        if (id != other.id)
            return false;
        return flag == other.flag;
    }

    public int hashCode() {
        return (new Long(id)).hashCode() ^ (flag ? 1 : 0);
    }

    private final ItemOwner owner;
    private final long id;
    private final boolean flag;
}
