/*
 * Blinks one cell of the owning channel set for a fixed time. Each isReady poll sets that cell's
 * dirty flag on during even 300 ms periods and off during odd ones. Once the end time passes, it
 * clears the flag and reports ready; isDone never reports completion.
 */
package app.ui;

public final class BlinkTimer implements Toggleable {
	final ChannelSet owner;
	final byte slot;
	private final long startTime;
	private final long endTime;

	public BlinkTimer(ChannelSet owner, byte slot, int durationSeconds) {
		this.owner = owner;
		this.slot = slot;
		this.startTime = System.currentTimeMillis();
		this.endTime = this.startTime + durationSeconds * 1000;
	}

	public final boolean isDone() { return false; }

	public final boolean isReady() {
		//blinking
		long blinkPeriod = 300;
		// Example: 650 ms after start gives period 2, which is even, so the cell is marked dirty.
		long time = (System.currentTimeMillis() - this.startTime) / blinkPeriod;
		boolean expired = System.currentTimeMillis() > this.endTime;
		if(this.owner.cells[this.slot] != null) {
			this.owner.cells[this.slot].dirty = !expired && (time & 1) == 0;
		}
		return expired;
	}
}
