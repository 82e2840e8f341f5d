package app.ui;

/**
 * The table the client has open.
 */
public final class ClientTables {
    public ChannelSet channels;
}
