/*
 * Checks that the exit key sequence shuts the client down cleanly. With System.err captured, it
 * presses the keys under the app lock and waits. It then asserts that nothing printed "Exception",
 * that the MIDlet still maps to the same descriptor (so no restart), that network status is 0, and
 * that no live thread has a MoPoMIDlet frame on its stack.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.Iterator;

import org.junit.Test;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

public class ExitTest {

    @Test
    public void exitEndsTheLoopAndTheMidletWithNoErrorAndNoRestart() throws Exception {
        MoPoMIDlet midlet = Emulator.start();
        AppDescriptor app = Emulator.app();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        PrintStream err = System.err;
        // Autoflush puts text that other threads print during the wait into out; the finally block
        // restores the real stream even if sleep is interrupted.
        System.setErr(new PrintStream(out, true));
        try {
            // All presses happen in one lock hold, so no loop step runs between them.
            synchronized (app) {
                for (int i = 0; i < 4; i++) {
                    app.current.keyPressed(6);
                }
                app.current.keyPressed(8);
            }
            Thread.sleep(1500);
        } finally {
            System.setErr(err);
        }
        assertFalse(out.toString(), out.toString().contains("Exception"));
        assertSame(app, MoPoMIDlet.getDescriptor(midlet));
        assertEquals(0, app.context.network.status);
        // Scans every live thread's stack; any frame from the MIDlet class means some thread of it
        // is still running.
        for (Iterator threads = Thread.getAllStackTraces().values().iterator(); threads.hasNext();) {
            StackTraceElement[] stack = (StackTraceElement[]) threads.next();
            for (int i = 0; i < stack.length; i++) {
                assertFalse(stack[i].toString(), stack[i].getClassName().equals(MoPoMIDlet.class.getName()));
            }
        }
    }
}
