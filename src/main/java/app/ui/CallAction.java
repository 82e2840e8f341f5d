/*
 * Parses two flags from a message and, when applied to a table page, either uses up one pending
 * skip or stores the flags, refreshes the page and moves it on if the hand holds cards.
 */
package app.ui;

public final class CallAction implements IncomingMessage {
    private final boolean keepCards;
    private final boolean forceShowdown;

    public CallAction(final byte[] array) {
        final ByteReader reader = new ByteReader(array);
        this.keepCards = reader.readBoolean();
        this.forceShowdown = reader.readBoolean();
    }

    public final void apply(final AppDescriptor app) {
        if (app.current instanceof TablePage) {
            final TablePage page = (TablePage) app.current;
            // pendingCalls drops on every call, whether the call is skipped or handled.
            page.pendingCalls--;
            if (page.skipCount == 0) {
                page.callReceived = true;
                page.keepCards = this.keepCards;
                page.forceShowdown = this.forceShowdown;
                page.refresh();
                if (page.hand.count() > 0) {
                    page.proceed();
                    return;
                }
            } else {
                page.skipCount--;
            }
        }
    }
}
