package app.ui;

/**
 * Read-only view of a stamp, a length, a flag and a kind byte.
 */
public interface Stamped {
    long getStamp();

    long getLength();

    boolean isFlagged();

    byte getKind();
}
