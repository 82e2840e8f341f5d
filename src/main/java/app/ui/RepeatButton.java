package app.ui;

import javax.microedition.lcdui.Canvas;

/**
 * A button that fires at once when pressed and again with every key repeat while it is held. No
 * key-up reaches it, so the hold ends by itself when no press or repeat arrives for a while, or
 * when it is released.
 */
public final class RepeatButton extends ActionButton {
    /** Longer than the delay before a held key starts repeating. */
    private static final long HOLD = 700L;
    private long pressedAt = -1;
    private long lastPress;

    public RepeatButton() {
        super(-1);
    }

    /**
     * At most one firing waits for update, so repeats that come faster than the ticks do not pile
     * up and run on after the key is let go.
     */
    private void press() {
        long now = System.currentTimeMillis();
        if (pressedAt < 0) {
            pressedAt = now;
        }
        lastPress = now;
        if (events.isEmpty()) {
            notifyChange(3);
        }
    }

    public final void release() {
        pressedAt = -1;
    }

    public final boolean handleKey(int key) {
        if (key != Canvas.FIRE) {
            return false;
        }
        press();
        return true;
    }

    public final boolean onPointer(int x, int y) {
        if (!contains(x, y)) {
            return false;
        }
        press();
        return true;
    }

    /**
     * Milliseconds since the press that began the hold, or -1 when not held.
     */
    public final long getHoldTime() {
        return pressedAt < 0 ? -1 : System.currentTimeMillis() - pressedAt;
    }

    public final int update() {
        if (pressedAt >= 0 && System.currentTimeMillis() - lastPress > HOLD) {
            release();
        }
        return super.update();
    }
}
