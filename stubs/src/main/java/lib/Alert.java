/*
 * Stand-in for the compatibility runtime's lib.Alert, which cannot be had:
 * javax.microedition.lcdui.Alert as it is.
 */
package lib;

import javax.microedition.lcdui.Image;

public class Alert extends javax.microedition.lcdui.Alert {

    public Alert(String title, String text, Image image, javax.microedition.lcdui.AlertType type) {
        super(title, text, image, type);
    }
}
