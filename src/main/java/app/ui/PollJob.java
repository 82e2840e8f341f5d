package app.ui;

/**
 * One run of a PollingHandler: done once completed, otherwise tried again.
 */
public final class PollJob {
    public boolean done;
    public int retries;

    public static void complete(PollJob job) {
        job.done = true;
    }

    public static void retry(PollJob job) {
        job.retries++;
    }
}
