/*
 * Holds an available sum and an in-use sum; spend moves an amount from available to in use, and
 * collectInUse returns everything in use to available.
 */
package app.ui;

public final class Balance {
    public long available;
    public long inUse;

    public Balance(long available, long inUse) {
        this.available = available;
        this.inUse = inUse;
    }

    public final long getAvailable() {
        return available;
    }

    public final void setAvailable(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Illegal available sum");
        }
        available = value;
    }

    public final void setInUse(long value) {
        if (value < 0) {
            throw new IllegalArgumentException("Illegal in use sum");
        }
        inUse = value;
    }

    /**
     * When amount exceeds available, available is first set to amount so the subtraction leaves it
     * at zero rather than negative, while inUse still grows by the full amount: available 30,
     * spend 50 gives available 0 and inUse up by 50.
     */
    public final void spend(long amount) {
        if (amount < 0) {
            throw new IllegalArgumentException("Illegal sum to use");
        }
        if (amount > available) {
            available = amount;
        }
        available -= amount;
        inUse += amount;
    }

    public final void collectInUse() {
        available += inUse;
        inUse = 0;
    }
}
