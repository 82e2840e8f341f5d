package app.ui;

import javax.microedition.midlet.MIDlet;

/**
 * Sends a text message to a number through the device's messaging application (this host has
 * no messaging API).
 */
public final class AsyncTask implements Runnable {
    private final String number;
    private final String text;
    private final AsyncResult result;
    private final AppDescriptor app;

    public AsyncTask(String number, String text, AsyncResult result, AppDescriptor app) {
        this.number = number;
        this.text = text;
        this.result = result;
        this.app = app;
    }

    public final void run() {
        try {
            ((MIDlet) app.host).platformRequest("sms:" + number + "?body=" + text);
            result.finish(true, null);
        } catch (Throwable t) {
            result.finish(false, t.toString());
        }
    }
}
