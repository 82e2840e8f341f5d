package app.ui;

/**
 * What the login reply says of the user: name, id, whether a guest, and the referral id.
 */
public final class SessionInfo {
    public final String userName;
    public final long userId;
    public final boolean guest;
    public final String refId;

    public SessionInfo(ByteReader reader) {
        this.userName = reader.readString();
        this.userId = reader.readLong();
        this.guest = reader.readBoolean();
        this.refId = reader.readString();
    }
}
