package app.ui;

public final class TimedCheck implements Toggleable {

    public final byte first;
    public final byte second;
    public final long timestamp;

    public TimedCheck(byte first, byte second) {
        this.first = first;
        this.second = second;
        this.timestamp = System.currentTimeMillis();
    }

    @Override
    public final boolean isDone() {
        // Always done. Readiness alone depends on time.
        return true;
    }

    @Override
    public final boolean isReady() {
        // Ready only once more than 500 ms have passed since construction.
        return System.currentTimeMillis() - this.timestamp > 500L;
    }
}
