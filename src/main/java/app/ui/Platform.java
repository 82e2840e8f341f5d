package app.ui;

import a.javay.microedition.lcdui.Canvas;
import a.javay.microedition.lcdui.MIDhack;

/**
 * Device services: keys, sound, vibration, messages and device names.
 */
public interface Platform {
    void setMidlet(MIDhack midlet);

    void setCanvas(Canvas canvas);

    char mapChar(char ch);

    int mapKey(int keyCode);

    void vibrate2(int duration);

    AsyncResult loadAsync(AppDescriptor descriptor, String number, String text);

    void play(String soundName);

    String getPlatformName();

    String getImei();
}
