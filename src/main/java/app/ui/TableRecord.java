/*
 * Response holding a table header, an offset and an array of sections, stored as given and
 * returned by its getters.
 */
package app.ui;

public final class TableRecord extends ResponseBase {
	private ClientSession table;
	private long offset;
	private TableSection[] sections;
	
	public TableRecord(ClientSession table, long offset, TableSection[] sections) {
		this.table = table;
		this.offset = offset;
		this.sections = sections;
	}
	
	public final TableSection[] getSections() {
		return this.sections;
	}
	
	protected final ClientSession getTable() {
		return this.table;
	}
	
	public final long getOffset() {
		return this.offset;
	}
}
