/*
 * Stand-in for the compatibility runtime's lib.AlertType, which cannot be had:
 * holds javax.microedition.lcdui.AlertType.ERROR.
 */
package lib;

public final class AlertType {

    public static final javax.microedition.lcdui.AlertType ERROR = javax.microedition.lcdui.AlertType.ERROR;

    private AlertType() {
    }
}
