package app.ui;

/**
 * The polling of one hand by a PollingHandler: done once completed, open again on a retry.
 */
public final class PollJob {
    public boolean done;

    public static void complete(PollJob job) {
        job.done = true;
    }

    public static void retry(PollJob job) {
        job.done = false;
    }
}
