/*
 * Lets a record report whether it is flagged.
 */
package app.ui;

public interface Flagged {
	public boolean isFlagged();
}
