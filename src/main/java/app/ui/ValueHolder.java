package app.ui;

/**
 * A widget holding a value that can be set within its range.
 */
public interface ValueHolder {
    void setValueSafe(long value);
}
