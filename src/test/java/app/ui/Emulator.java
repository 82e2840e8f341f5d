/*
 * Boots the poker client once in a headless MicroEmulator and gives tests its descriptor. start
 * polls until the MIDlet instance and its descriptor both exist, app derives the descriptor from
 * that MIDlet, and waitFor re-checks a condition while holding the descriptor's monitor. The
 * cached static midlet means every test in a run drives the same running client.
 */
package app.ui;

import app.ui.com.mopoclient.platform.MoPoMIDlet;

/**
 * Starts the poker client once per test run in MicroEmulator, headless, with the suite's JAD.
 */
public final class Emulator {
    /**
     * Shared by all tests; it stays null until a start call finds an instance.
     */
    private static MoPoMIDlet midlet;

    public static synchronized MoPoMIDlet start() throws InterruptedException {
        if (midlet == null) {
            System.setProperty("java.awt.headless", "true");
            org.microemu.app.Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system",
                    MoPoMIDlet.class.getName(), "--propertiesjad", "suite.jad"});
            // Polls at most 200 times, 50 ms apart, so about 10 s. If nothing appears it stores
            // null without throwing, and the next start boots the emulator again.
            for (int i = 0; i < 200 && (MoPoMIDlet.instance == null || MoPoMIDlet.getDescriptor(MoPoMIDlet.instance) == null); i++) {
                Thread.sleep(50);
            }
            midlet = MoPoMIDlet.instance;
        }
        return midlet;
    }

    public static AppDescriptor app() throws InterruptedException {
        return MoPoMIDlet.getDescriptor(start());
    }

    /**
     * Runs the check on the loop's lock, so it sees a settled state.
     */
    public static void waitFor(Condition condition, long millis) throws Exception {
        AppDescriptor app = app();
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            synchronized (app) {
                if (condition.holds(app)) {
                    return;
                }
            }
            // Sleeps outside the lock so the loop can take the monitor and make progress between
            // checks.
            Thread.sleep(20);
        }
        throw new AssertionError("condition not met in " + millis + " ms");
    }

    public interface Condition {
        boolean holds(AppDescriptor app) throws Exception;
    }
}
