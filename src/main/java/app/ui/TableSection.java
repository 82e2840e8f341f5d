package app.ui;

/**
 * One section of a TableRecord: a name and an amount.
 */
public final class TableSection {
    public final String name;
    public final long amount;

    public TableSection(ByteReader reader) {
        this.name = reader.readString();
        this.amount = reader.readLong();
    }

    /**
     * Reads a record: the table header, the offset, then a count of sections.
     */
    public static TableRecord readRecord(ByteReader reader) {
        ClientSession table = reader.readTableHeader();
        long offset = reader.readLong();
        TableSection[] sections = new TableSection[(int) reader.readLong()];
        for (int i = 0; i < sections.length; i++) {
            sections[i] = new TableSection(reader);
        }
        return new TableRecord(table, offset, sections);
    }
}
