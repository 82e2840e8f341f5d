/*
 * Holds one lobby table as final fields that the constructor sets once, storing each argument
 * unchanged and unchecked, so null strings stay null.
 */
package app.ui;

/**
 * One table of the lobby's list, as TableReply reads it.
 */
public final class TableListing {
    public final long id;
    public final String title;
    public final String subtitle;
    public final int size;
    public final boolean flag;
    public final boolean subFlag;
    public final int number;
    public final String text;

    /**
     * The arguments come in the same order as the fields are declared.
     */
    public TableListing(long id, String title, String subtitle, int size, boolean flag, boolean subFlag, int number, String text) {
        this.id = id;
        this.title = title;
        this.subtitle = subtitle;
        this.size = size;
        this.flag = flag;
        this.subFlag = subFlag;
        this.number = number;
        this.text = text;
    }
}
