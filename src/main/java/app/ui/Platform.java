/*
 * Lets the program reach device services through one interface, with the MIDlet and Canvas given
 * to it by setters.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;

/**
 * Device services: keys, sound, vibration, messages and device names.
 */
public interface Platform {
    void setMidlet(MIDlet midlet);

    void setCanvas(Canvas canvas);

    char mapChar(char ch);

    int mapKey(int keyCode);

    void vibrate(int duration);

    /**
     * The outcome of the send comes back as an AsyncResult.
     */
    AsyncResult sendTextMessage(AppDescriptor descriptor, String number, String text);

    void play(String soundName);

    String getPlatformName();

    String getImei();
}
