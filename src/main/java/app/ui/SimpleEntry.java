/*
 * Reads a type code and then a value, both variable-length integers, in that order; it is never
 * flagged.
 */
package app.ui;

public class SimpleEntry implements Flagged {
	private final byte type;
	private final long value;
	
	SimpleEntry(ByteReader reader) {
		this.type = (byte)reader.readLong();
		this.value = reader.readLong();
	}

	public boolean isFlagged() { return false; }

	public final byte getType() {
		return this.type;
	}

	public final long getValue() {
		return this.value;
	}
}
