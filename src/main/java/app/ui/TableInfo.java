/*
 * Parses a table information response: the header, then a kind code and a flag. None and paged
 * headers are rejected. Any failure is rethrown as LoadException with its message, including an
 * unknown header type that yields null.
 */
package app.ui;

public final class TableInfo extends ResponseBase {
	private final ClientSession header;
	private final byte kind;
	private final boolean flag;
	
	public TableInfo(byte[] data) throws LoadException {
		ByteReader reader = new ByteReader(data);
		try {
			this.header = reader.readTableHeader();
			if(this.header.isNone() || this.header.isPaged()) {
				throw new RuntimeException("Unexpected table type");
			}
			this.kind = (byte)reader.readLong();
			this.flag = reader.readBoolean();
		} catch(Throwable e){
			throw new LoadException(e.getMessage());
		}
	}
	
	protected final ClientSession getTable() {
		return this.header;
	}
	
	public final byte getKind() {
		return this.kind;
	}
	
	public final boolean isFlag() {
		return this.flag;
	}
}
