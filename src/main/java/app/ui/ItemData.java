/*
 * Public holder for an item's text fields and flags; strings start empty except label, which
 * starts null.
 */
package app.ui;

public final class ItemData {
    public String title;
    public String detail;
    public String value;
    public String label;
    public int flags;

    public ItemData() {
        title = "";
        detail = "";
        value = "";
        label = null;
        flags = 0;
    }
}
