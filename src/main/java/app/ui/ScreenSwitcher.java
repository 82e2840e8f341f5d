/*
 * Switches the MIDlet's display according to a type code and payload. Types 1, 4 and 5 build a
 * referral form, an info form from a two-string array, or a list screen. Types 3 and 6 show an
 * error alert over the current screen and return early. Type 2 and unknown types pass null to
 * setCurrent.
 */
package app.ui;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;

public final class ScreenSwitcher implements Runnable {
	private final byte type;
	private final Object payload;
	private final Display display;
	private final MoPoMIDlet midlet;

	public ScreenSwitcher(MoPoMIDlet midlet, byte type, Object payload, Display display) {
		this.midlet = midlet;
		this.type = type;
		this.payload = payload;
		this.display = display;
	}

	public final void run() {
		Displayable next;
		switch(type) {
		case 1:
			next = new ReferralForm(MoPoMIDlet.getDescriptor(midlet)).form;
			break;
		case 2:
		default:
			next = null;
			break;
		case 3:
			Alert alert = new Alert("INT.ERROR", (String)payload, null, AlertType.ERROR);
			// Type 3 returns to the MIDlet's own current screen after the alert, while type 6
			// returns to whatever the display shows.
			next = MoPoMIDlet.getCurrentScreen(midlet);
			display.setCurrent(alert, next);
			return;
		case 4:
			String[] params = (String[])payload;
			next = new InfoForm(MoPoMIDlet.getDescriptor(midlet), params[0], params[1]).screen;
			break;
		case 5:
			next = new ListScreen(MoPoMIDlet.getDescriptor(midlet), (ListModel)payload).build();
			break;
		case 6:
			Displayable current = display.getCurrent();
			Alert errorAlert = new Alert("ERROR", (String)payload, null, AlertType.ERROR);
			display.setCurrent(errorAlert, current);
			return;
		}
		display.setCurrent(next);
		// The list screen is cast to a Form, and focus moves to its first item.
		if(type == 5) {
			display.setCurrentItem(((Form)next).get(0));
		}
	}
}
