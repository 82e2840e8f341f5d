package app.ui;

/**
 * The table the server moved the client to.
 */
public final class ServerTables {
    public ChannelSet remote;
}
