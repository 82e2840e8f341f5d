/*
 * Stand-in for the compatibility runtime's lib.Form, which cannot be had:
 * javax.microedition.lcdui.Form as it is.
 */
package lib;

import javax.microedition.lcdui.Item;

public class Form extends javax.microedition.lcdui.Form {

    public Form(String title, Item[] items) {
        super(title, items);
    }
}
