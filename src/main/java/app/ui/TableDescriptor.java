package app.ui;

/**
 * The header of the table a ChannelSet stands for.
 */
public final class TableDescriptor {
    public final ClientSession table;

    public TableDescriptor(ClientSession table) {
        this.table = table;
    }
}
