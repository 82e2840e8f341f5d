/*
 * Holds HandEntry objects in a Vector; get casts by index and throws
 * ArrayIndexOutOfBoundsException for an index out of range.
 */
package app.ui;

import java.util.Vector;

public final class HandList {
    public final AppDescriptor owner;
    public final Vector entries;

    public HandList(AppDescriptor app) {
        this.entries = new Vector();
        owner = app;
    }

    public final HandEntry get(final int n) {
        return (HandEntry)entries.elementAt(n);
    }
}
