/*
 * A response that carries only a table, given directly or read as a table header; read errors
 * become a LoadException, and ResponseBase does the routing.
 */
package app.ui;

public final class TableAction extends ResponseBase {
    private ClientSession table;

    public TableAction(ClientSession table) {
        this.table = table;
    }

    public TableAction(byte[] data) throws LoadException {
        ByteReader reader = new ByteReader(data);
        try {
            table = reader.readTableHeader();
        }
        catch (Throwable e) {
            throw new LoadException(e.getMessage());
        }
    }

    protected final ClientSession getTable() {
        return table;
    }
}
