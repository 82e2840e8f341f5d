/*
 * Reads values in sequence from a byte array, with a position that each call moves past what it
 * consumed. It handles variable-length signed integers, booleans, length-prefixed bytes, UTF-8
 * text, arrays of encoded integers and a table header. Calls must follow the order in which the
 * data was written.
 */
package app.ui;

import java.io.UnsupportedEncodingException;

public final class ByteReader {
	private byte[] data;
	private int position;
	
	private static boolean testBit(byte bite, int n) {
		return (bite & (1 << n)) != 0;
	}

	public ByteReader(byte[] data) {
		this.data = data;
		this.position = 0;
	}

	private byte readByte() {
		return data[position++];
	}

	// First byte: bit 7 continues, bit 6 is the sign, bits 0-5 the low value; following bytes add 7 bits each.
	public final long readLong() {
		int maxLoops = 10;
		byte bite = readByte();
		boolean negative = testBit(bite, 6);
		long result = bite & 0x3F;
		// A single byte such as 0x45 has bit 6 set and low bits 5, giving -5.
		if(!testBit(bite, 7)) {
			return (negative ? -1 : 1) * result;
		}
		int step = 0;
		// Each later byte adds its 7 low bits above those already read; e.g. 0x81 then 0x02 gives
		// 1 + (2 << 6) = 129. At most nine continuation bytes are read before the exception.
		for(int i = 1 ; ; ++i) {
			if(i >= maxLoops) {
				throw new IllegalArgumentException("Number too big to parse");
			}
			bite = readByte();
			result += (((long)bite & 0x7F & 0xFF) << (6 + (step * 7)));
			step++;
			if(!testBit(bite, 7)) {
				return (negative ? -1 : 1) * result;
			}
		}
	}

	/**
	 * Any nonzero byte reads as true.
	 */
	public final boolean readBoolean() {
		return data[position++] != 0;
	}
	
	public final String readString() {
		String result;
		byte[] sBytes = this.readBytes();
		try {
			result = new String(sBytes, "UTF-8");
		} catch (UnsupportedEncodingException e){
			result = "";
		}
		return result;
	}

	public final ClientSession readTableHeader() {
		byte type = (byte)this.readLong();
		// Types 0 and 2 carry one number, with -1 as the middle value, and type 1 carries two. Any
		// other type returns null without reading further.
		switch(type) {
			case 0:
			case 2:
				return new ClientSession(type, -1, this.readLong());
			case 1:
				return new ClientSession(type, this.readLong(), this.readLong());
				
		}
		return null;
	}

	private int readLength() {
		long length = readLong();
		// Rejects a negative length, or one longer than the bytes left, before any array is
		// allocated.
		if(length < 0 || length > data.length - position) {
			throw new IllegalArgumentException("Length out of range");
		}
		return (int)length;
	}

	public final byte[] readBytes() {
		byte[] result = new byte[readLength()];
		System.arraycopy(data, position, result, 0, result.length);
		position += result.length;
		return result;
	}
	
	public final byte[] readByteArray() {
		byte[] result = new byte[readLength()];
		for(int i = 0; i < result.length; ++i) {
			// Each element is itself a variable-length integer cut to a byte.
			result[i] = (byte)readLong();
		}
		return result;
	}
}
