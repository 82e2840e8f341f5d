package app.ui;

/**
 * A button that keeps firing while it is held: the first press fires at once, then it repeats
 * until no press arrives for a short while or it is released.
 */
public final class RepeatButton extends ActionButton {
    private static final long REPEAT = 100L;
    private static final long HOLD = 400L;
    private long pressedAt = -1;
    private long lastPress;
    private long lastFire;

    public RepeatButton() {
        super(-1);
    }

    private void press() {
        long now = System.currentTimeMillis();
        if (pressedAt < 0) {
            pressedAt = now;
            lastFire = now;
            notifyChange(3);
        }
        lastPress = now;
    }

    public final void release() {
        pressedAt = -1;
    }

    public final boolean handleKey(int key) {
        if (key != 8) {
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
     * Milliseconds since the press, or 0 when not held.
     */
    public final long getHoldTime() {
        return pressedAt < 0 ? 0 : System.currentTimeMillis() - pressedAt;
    }

    public final int update() {
        long now = System.currentTimeMillis();
        if (pressedAt >= 0) {
            if (now - lastPress > HOLD) {
                release();
            } else if (now - lastFire >= REPEAT) {
                lastFire = now;
                notifyChange(3);
            }
        }
        return super.update();
    }
}
