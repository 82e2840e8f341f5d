/*
 * Builds the client on first start: sound, canvas, screen resources, and the AppDescriptor with
 * its context and pages. It then shows the connection page and starts a background loop. Every 50
 * ms the loop processes the network and updates the current page under the descriptor's lock, then
 * repaints; GameCanvas and showScreen take the same lock. If the loop throws, it reports the error
 * through sendMessage and starts a DelayedRestart thread. restart() stops the loop, resets static
 * state and runs start() again on the display thread. The class also serves as GameHost for
 * storage, application properties and screen messages.
 */
package app.ui.com.mopoclient.platform;

import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;

import a.javay.microedition.lcdui.MIDhack;
import app.screen.Storage;
import app.ui.AppDescriptor;
import app.ui.CardView;
import app.ui.ConnectHelp;
import app.ui.ConnectionPage;
import app.ui.DelayedRestart;
import app.ui.Fonts;
import app.ui.GameContext;
import app.ui.GameHost;
import app.ui.LogBuilder;
import app.ui.Page;
import app.ui.PageOwner;
import app.ui.Platform;
import app.ui.ScreenSwitcher;
import app.ui.SoundPlayer;
import app.ui.StateHolder;
import app.ui.Static;
import app.ui.TablePage;
import app.ui.Viewport;
import app.ui.Window;

/**
 * The poker client: it builds the program, shows the first page and runs the loop that applies
 * network events, runs the current page's commands and repaints.
 */
public class MoPoMIDlet extends MIDlet implements GameHost, Runnable {
    public static MoPoMIDlet instance;
    /** The user's options of the running session. */
    public static Object settings;

    private Display display;
    private AppDescriptor descriptor;
    private GameCanvas canvas;
    private Viewport viewport;
    private SoundPlayer soundPlayer;
    private StateHolder stateHolder;
    private Thread loop;
    /**
     * volatile, so the loop thread sees the false set by stop() without taking a lock.
     */
    private volatile boolean running;
    /** 0 not started, 1 active, 2 paused. */
    private byte status;

    public static void cinitclone() {
    }

    public static AppDescriptor getDescriptor(MoPoMIDlet midlet) {
        return midlet.descriptor;
    }

    public static Displayable getCurrentScreen(MoPoMIDlet midlet) {
        return Window.current;
    }

    /**
     * Stops the loop and the connection, resets the static state and starts again.
     */
    public static void restart(final MoPoMIDlet midlet) {
        // stop() joins the old loop thread and closes the network before the static fields are
        // cleared.
        midlet.stop();
        new Static().reset();
        instance = midlet;
        MIDhack.m = midlet;
        MIDhack.d = Display.getDisplay(midlet);
        midlet.display = MIDhack.d;
        // The rebuild is queued with callSerially, so it runs on the display's event thread rather
        // than on the caller's.
        midlet.display.callSerially(new Runnable() {
            public void run() {
                midlet.start();
            }
        });
    }

    protected void startApp() {
        // Only the first startApp builds the client; a resume after a pause only marks it active
        // again.
        if (descriptor == null) {
            start();
        }
        status = 1;
    }

    private void start() {
        instance = this;
        MIDhack.m = this;
        MIDhack.d = Display.getDisplay(this);
        display = MIDhack.d;
        soundPlayer = new SoundPlayer();
        soundPlayer.setMidlet(this);
        soundPlayer.preload("/res/turn");
        canvas = new GameCanvas(this);
        Window.current = canvas;
        soundPlayer.setCanvas(canvas);
        viewport = new Viewport(canvas.getWidth(), canvas.getHeight());
        Fonts.getInstance().host = this;
        // Cleared so that getStateHolder makes a fresh holder when start runs again through
        // restart.
        stateHolder = null;
        getStateHolder();
        CardView.load(viewport);
        AppDescriptor app = new AppDescriptor(this);
        app.context = new GameContext(app);
        stateHolder.state = app.state;
        settings = app.context.settings;
        new ConnectionPage(app);
        new ConnectHelp(app);
        new PageOwner(app);
        new TablePage(app);
        new app.ui.OptionsPage(app);
        // Canvas events ignore the client until this assignment, by which time its pages exist.
        descriptor = app;
        // After a restart the error alert stays up and gives way to the new canvas.
        Displayable shown = display.getCurrent();
        if (shown instanceof Alert) {
            display.setCurrent((Alert) shown, canvas);
        } else {
            display.setCurrent(canvas);
        }
        showScreen(app.getPage("connection"));
        // Set before the thread starts, so the loop's first check passes.
        running = true;
        loop = new Thread(this);
        loop.start();
    }

    private void stop() {
        running = false;
        // A thread that joined itself would wait forever, so the join is skipped when stop runs on
        // the loop thread.
        if (loop != null && loop != Thread.currentThread()) {
            try {
                loop.join();
            } catch (InterruptedException e) {
            }
        }
        if (descriptor != null) {
            descriptor.context.network.close();
        }
    }

    public final void run() {
        while (running) {
            try {
                // descriptor needs no null check here, because start assigns it before launching
                // this thread.
                synchronized (descriptor) {
                    descriptor.context.network.process();
                    if (descriptor.current != null) {
                        descriptor.current.update();
                    }
                }
                canvas.repaint();
                // About 20 passes a second, plus the time each pass takes.
                Thread.sleep(50);
            } catch (InterruptedException e) {
                // The host ends the MIDlet's threads: the loop ends quietly.
                running = false;
            } catch (Throwable t) {
                // running is cleared first so this loop exits; the report goes through
                // sendMessage, which queues a ScreenSwitcher on the display thread.
                running = false;
                sendMessage((byte) 3, new LogBuilder().appendAll(descriptor, "loop", t).build());
                new Thread(new DelayedRestart(this)).start();
            }
        }
    }

    protected void pauseApp() {
        pause();
    }

    public void destroyApp(boolean unconditional) {
        stop();
    }

    final AppDescriptor descriptor() {
        return descriptor;
    }

    final Viewport viewport() {
        return viewport;
    }

    final int mapKey(int keyCode) {
        return soundPlayer.mapKey(keyCode);
    }

    public void showScreen(Page page) {
        // The old page leaves and the new one enters under the lock used by the loop and the
        // canvas, so neither sees a half-switched page.
        synchronized (descriptor) {
            if (descriptor.current != null) {
                descriptor.current.leave();
            }
            descriptor.current = page;
            page.enter();
        }
        canvas.repaint();
    }

    public StateHolder getStateHolder() {
        if (stateHolder == null) {
            stateHolder = new StateHolder();
        }
        return stateHolder;
    }

    public Viewport getConfig() {
        return viewport;
    }

    public Platform getSoundPlayer() {
        return soundPlayer;
    }

    public String lookup(String id) {
        return getAppProperty(id);
    }

    /**
     * Deletes the record of that id, keeping its store.
     */
    public void remove(String id) {
        // Record 1 is the one deleted, and the store stays even when empty. A missing store or any
        // RMS error is ignored.
        try {
            RecordStore store = RecordStore.openRecordStore(id, false);
            if (store.getNumRecords() > 0) {
                store.deleteRecord(1);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }

    public void save(String id, byte[] data) {
        Storage.save(id, data);
    }

    public byte[] load(String id) {
        return Storage.load(id);
    }

    /**
     * Deletes the store of that id.
     */
    public void delete(String id) {
        try {
            RecordStore.deleteRecordStore(id);
        } catch (Exception e) {
        }
    }

    public void sendMessage(byte type, Object data) {
        // The switch runs on the display's event thread, so callers such as the loop thread do not
        // touch the display themselves.
        display.callSerially(new ScreenSwitcher(this, type, data, display));
    }

    public void close() {
        display.setCurrent(canvas);
    }

    public byte getStatus() {
        return status;
    }

    public void pause() {
        // Only the status changes; the loop keeps running while paused.
        status = 2;
    }

    public boolean isActive() {
        return status == 1;
    }
}
