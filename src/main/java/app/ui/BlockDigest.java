/*
 * Base for digests that take input in 4-byte blocks. update tops up a partial buffer, passes whole
 * blocks straight from the caller's array to processBlock, and buffers the rest. finish pads and
 * reports the bit length, and reset clears the state for reuse.
 */
package app.ui;

public abstract class BlockDigest {
	private final byte[] buffer = new byte[4];
	private int bufferPos = 0;
	private long byteCount;

	protected BlockDigest() {
	}

	protected abstract void processBlock(byte[] b, int offset);

	protected abstract void processLength(long len);

	protected abstract void finishDigest();

	private void pushByte(byte b) {
		buffer[bufferPos++] = b;
		if(bufferPos == buffer.length) {
			processBlock(buffer, 0);
			bufferPos = 0;
		}
		byteCount++;
	}
	
	public final void update(byte[] b, int ofs, int len) {
		while(bufferPos != 0 && len > 0) {
			pushByte(b[ofs]);
			ofs++;
			len--;
		}
		// Uses > rather than >=, so the last full block stays in the buffer for pushByte to
		// process; e.g. 8 bytes give one direct block, then four pushed bytes.
		for(; len > buffer.length; ofs += buffer.length, len -= buffer.length) {
			processBlock(b, ofs);
			byteCount += buffer.length;
		}
		for( ; len > 0; len--, ofs++) {
			pushByte(b[ofs]);
		}
	}

	public final void finish() {
		// The bit length is taken before padding because pushByte also counts the padding bytes.
		long bitLen = byteCount << 3;
		pushByte((byte)0x80);
		while(bufferPos != 0) {
			pushByte((byte)0);
		}
		processLength(bitLen);
		finishDigest();
	}

	public void reset() {
		byteCount = 0;
		bufferPos = 0;
		for(int i = 0; i < buffer.length; i++) {
			buffer[i] = 0;
		}
	}
}
