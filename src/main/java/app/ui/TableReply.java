/*
 * Parses a list of table entries from a message and, when applied, passes itself to the current
 * page if that page is a PageOwner.
 */
package app.ui;

public final class TableReply implements IncomingMessage {
    public final TableListing[] items;

    /**
     * Swaps square brackets for parentheses, so 'a[1]' becomes 'a(1)'.
     */
    public static String fixBrackets(String s) {
        return s.replace('[', '(').replace(']', ')');
    }

    public TableReply(final byte[] array) throws LoadException {
        final ByteReader reader = new ByteReader(array);
        try {
            // A negative count makes the array allocation throw, and the catch turns that into a
            // LoadException like any other read error.
            final int count = (int) reader.readLong();
            this.items = new TableListing[count];
            for (int i = 0; i < count; ++i) {
                final long entryId = reader.readLong();
                final String title = reader.readString();
                // This boolean is read only to keep the reader aligned.
                reader.readBoolean();
                final String subtitle = reader.readString();
                final int size = (int) reader.readLong();
                final boolean flag = reader.readBoolean();
                boolean subFlag = false;
                // The sub-flag is present in the data only when flag is false.
                if (!flag) {
                    subFlag = reader.readBoolean();
                }
                final boolean hasNumber = reader.readBoolean();
                int number = 0;
                String text = null;
                // An entry carries either a number or a text with spaces turned into newlines,
                // never both.
                if (hasNumber) {
                    number = (int) reader.readLong();
                }
                else {
                    text = reader.readString().replace(' ', '\n');
                }
                this.items[i] = new TableListing(entryId, title, subtitle, size, flag, subFlag, number, text);
            }
        }
        catch (Throwable t) {
            throw new LoadException(t.getMessage());
        }
    }

    public final void apply(final AppDescriptor app) {
        final Page current;
        if ((current = app.current) instanceof PageOwner) {
            ((PageOwner) current).onTableReply(this);
        }
    }
}
