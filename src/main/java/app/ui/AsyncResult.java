package app.ui;

/**
 * The outcome of an AsyncTask, once it has run.
 */
public final class AsyncResult {
    public boolean done;
    public boolean sent;
    public String error;

    final synchronized void finish(boolean sent, String error) {
        this.sent = sent;
        this.error = error;
        this.done = true;
        notifyAll();
    }
}
