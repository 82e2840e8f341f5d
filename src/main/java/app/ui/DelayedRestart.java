/*
 * Pauses about 200 ms, ignoring any exception from the sleep, then restarts the given MIDlet.
 */
package app.ui;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

public final class DelayedRestart implements Runnable{

	private final MoPoMIDlet app;
	
	public DelayedRestart(MoPoMIDlet app) {
		this.app = app;
	}
	
	public final void run() {
		try {
			Thread.sleep(200);
		} catch(Exception e) {
		}
		MoPoMIDlet.restart(app);
	}
}
