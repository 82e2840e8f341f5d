/*
 * An immutable key for a table, compared field by field on type, room id and table id; type 2
 * answers true to both isPaged and hasFixedRank.
 */
package app.ui;

/**
 * A table header: type 0 none, 1 a room's table, 2 paged. Equal headers name the same table.
 */
public final class ClientSession {
    public final byte type;
    public final long roomId;
    public final long tableId;

    public ClientSession(byte type, long roomId, long tableId) {
        this.type = type;
        this.roomId = roomId;
        this.tableId = tableId;
    }

    public final boolean isNone() {
        return type == 0;
    }

    public final boolean isPaged() {
        return type == 2;
    }

    public final boolean hasFixedRank() {
        return type == 2;
    }

    public final boolean equals(Object obj) {
        if (!(obj instanceof ClientSession)) {
            return false;
        }
        ClientSession other = (ClientSession) obj;
        return type == other.type && roomId == other.roomId && tableId == other.tableId;
    }

    public final int hashCode() {
        // Folds both halves of the table id with the room id times 31, then adds the type; only
        // compared fields are used, so equal headers always hash alike.
        return (int) (tableId ^ (tableId >>> 32) ^ roomId * 31) + type;
    }
}
