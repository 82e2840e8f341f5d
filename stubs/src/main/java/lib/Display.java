/*
 * Stand-in for the compatibility runtime's lib.Display, which cannot be had:
 * a wrapper that hands each call on to javax.microedition.lcdui.Display.
 */
package lib;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Item;
import javax.microedition.midlet.MIDlet;

public final class Display {

    private final javax.microedition.lcdui.Display display;

    private Display(javax.microedition.lcdui.Display display) {
        this.display = display;
    }

    public static Display getDisplay(MIDlet midlet) {
        return new Display(javax.microedition.lcdui.Display.getDisplay(midlet));
    }

    public void setCurrent(Displayable next) {
        if (next != null) {
            display.setCurrent(next);
        }
    }

    public void setCurrent(Alert alert, Displayable next) {
        display.setCurrent(alert, next);
    }

    public Displayable getCurrent() {
        return display.getCurrent();
    }

    public void setCurrentItem(Item item) {
        display.setCurrentItem(item);
    }

    public boolean vibrate(int duration) {
        return display.vibrate(duration);
    }

    public void callSerially(Runnable r) {
        display.callSerially(r);
    }
}
