package app.ui;

public final class ProfilePacket implements Action {

    private final String name;
    private final String avatar;
    private final long userKey;
    private final String tag;
    private final String note;

    public ProfilePacket(String name, String avatar, long userKey, String tag, String note) {
        this.name = name;
        this.avatar = avatar;
        this.userKey = userKey;
        this.tag = tag;
        this.note = note;
    }

    @Override
    public final void send(ConnectionState connection) {
        PacketWriter writer;

        // The write order below is the wire layout: name, avatar, userKey, tag, note.
        writer = new PacketWriter((byte) 1);
        writer.writeString(this.name).writeString(this.avatar).writeLong(this.userKey)
            .writeString(this.tag).writeString(this.note);

        connection.write(writer.toBytes());
    }
}
