/*
 * Holds seven shared PacketCommand actions, each built from its own command byte when the class
 * loads and returned as-is by the getters, so every caller gets the same instance.
 */
package app.ui;

public final class PacketTypes {
    private static Action pingPacket;
    private static Action loginPacket;
    private static Action logoutPacket;
    private static Action statusPacket;
    private static Action syncPacket;
    private static Action resetPacket;
    private static Action infoPacket;
    static {
        // Registration with Static runs before the actions are built.
        Static.regClass(18);
        cinitclone();
    }

    public static Action getPingPacket() { return pingPacket; }
    public static Action getLoginPacket() { return loginPacket; }
    public static Action getLogoutPacket() { return logoutPacket; }
    public static Action getStatusPacket() { return statusPacket; }
    public static Action getSyncPacket() { return syncPacket; }
    public static Action getResetPacket() { return resetPacket; }
    public static Action getInfoPacket() { return infoPacket; }

    /**
     * Calling this again replaces every field with a new instance, so references taken earlier
     * stop being the ones the getters return.
     */
    public static void cinitclone() {
        pingPacket = new PacketCommand((byte) 46);
        loginPacket = new PacketCommand((byte) 48);
        logoutPacket = new PacketCommand((byte) 35);
        statusPacket = new PacketCommand((byte) 71);
        syncPacket = new PacketCommand((byte) 29);
        resetPacket = new PacketCommand((byte) 30);
        infoPacket = new PacketCommand((byte) 45);
    }
}
