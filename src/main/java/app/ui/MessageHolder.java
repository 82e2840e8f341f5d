/*
 * Wraps one Component created with -1 and forwards text, the integer value, enabled and ready
 * state, the flag and reset to it. setTextAndValue returns this so calls can be chained, and
 * isBusy answers false unless a subclass overrides it.
 */
package app.ui;

/**
 * Delegates to a Component; the integer value lives under key 3.
 */
public class MessageHolder {
    protected Component buffer = new Component(-1);

    public final String getText() { return buffer.getText(); }
    public final void setText(String s) { buffer.setText(s); }
    public final int getValue() { return buffer.getInt(3); }
    public void setValue(int v) { buffer.setInt(3, v); }
    public final boolean isActive() { return !buffer.disabled; }
    public final void enable() { buffer.setEnabled(true); }
    public final boolean isReady() { return buffer.ready; }
    public final void setFlag(boolean b) { buffer.setFlag(b); }
    public final Component getBuffer() { return buffer; }

    public final MessageHolder setTextAndValue(String s, int v) {
        setText(s);
        setValue(v);
        return this;
    }

    public boolean isBusy() { return false; }

    public void reset() { buffer.reset(8); }
}
