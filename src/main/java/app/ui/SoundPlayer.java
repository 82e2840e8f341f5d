package app.ui;

import java.io.InputStream;
import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.midlet.MIDlet;

public final class SoundPlayer implements Platform {

    private MIDlet midlet;
    private Canvas canvas;
    private Hashtable players = new Hashtable();
    private long lastPlayTime;

    static {
        Static.regClass(22);
        initStatics();
    }

    @Override
    public final void setMidlet(MIDlet m) {
        this.midlet = m;
    }

    @Override
    public final void setCanvas(Canvas c) {
        this.canvas = c;
    }

    @Override
    public final char mapChar(char ch) {
        return ch;
    }

    @Override
    public final int mapKey(int keyCode) {
        if (keyCode == 32) {
            // 288 is 32 | 0x100, so space is flagged like the letter keys.
            return 288;
        } else if (keyCode == 8) {
            return 7;
        } else if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            return Canvas.KEY_NUM0 + (keyCode - Canvas.KEY_NUM0);
        } else if (keyCode >= 65 && keyCode <= 90) {
            return keyCode | 0x100;
        } else if (keyCode >= 97 && keyCode <= 122) {
            // Upper-cased first, so 'a' and 'A' both yield 0x141.
            return Character.toUpperCase((char) keyCode) | 0x100;
        } else if (SoundPlayer.cyrillicLower.indexOf(keyCode) != -1) {
            // Cyrillic keys map to the Latin key at the same keyboard position
            return SoundPlayer.latinKeys.charAt(SoundPlayer.cyrillicLower.indexOf(keyCode)) | 0x100;
        } else if (SoundPlayer.cyrillicUpper.indexOf(keyCode) != -1) {
            return SoundPlayer.latinKeys.charAt(SoundPlayer.cyrillicUpper.indexOf(keyCode)) | 0x100;
        } else {
            switch (keyCode) {
                case -8:
                    return 7;
                case -7:
                    return 4;
                case -6:
                    return 3;
                case Canvas.KEY_POUND:
                case Canvas.KEY_STAR:
                    return keyCode;
                default:
                    // The canvas must already be set, or this throws. GAME_C maps to 7, the same
                    // as backspace.
                    switch (this.canvas.getGameAction(keyCode)) {
                        case Canvas.UP:
                            return Canvas.UP;
                        case Canvas.LEFT:
                            return Canvas.LEFT;
                        case Canvas.RIGHT:
                            return Canvas.RIGHT;
                        case Canvas.DOWN:
                            return Canvas.DOWN;
                        case Canvas.FIRE:
                            return Canvas.FIRE;
                        case Canvas.GAME_A:
                            return Canvas.GAME_A;
                        case Canvas.GAME_B:
                            return Canvas.GAME_B;
                        case Canvas.GAME_C:
                            return 7;
                        case Canvas.GAME_D:
                            return Canvas.GAME_D;
                        default:
                            for (int i = 0; i < SoundPlayer.keyCodes.length; i++) {
                                if (keyCode == SoundPlayer.keyCodes[i]) {
                                    return keyCode | 0x100;
                                }
                            }
                            return 0;
                    }
            }
        }
    }

    @Override
    public final void vibrate(int duration) {
        if (this.midlet != null) {
            try {
                Display.getDisplay(this.midlet).vibrate(duration);
            } catch (Throwable t) {
            }
        }
    }

    @Override
    public final AsyncResult sendTextMessage(AppDescriptor descriptor, String number, String text) {
        final AsyncResult future = new AsyncResult();
        new Thread(new AsyncTask(number, text, future, descriptor)).start();
        return future;
    }

    /**
     * Stores players under the name with ".mid" appended. On any failure no entry is stored, so a
     * later play of that name silently does nothing.
     */
    public final synchronized void preload(String soundName) {
        final String name = soundName + ".mid";

        try {
            final InputStream stream = this.getClass().getResourceAsStream(name);
            final Player player = Manager.createPlayer(stream, "audio/midi");

            player.realize();
            player.prefetch();
            // A loop count of 1 makes each start play the sound once.
            player.setLoopCount(1);

            this.players.put(name, player);
        } catch (Throwable t) {
        }
    }

    @Override
    public final synchronized void play(String soundName) {
        // Plays within 150 ms of the last successful play are dropped. lastPlayTime moves only
        // when start succeeds, so missing sounds do not hold off later plays.
        if (System.currentTimeMillis() - this.lastPlayTime < 150L) {
            return;
        } else {
            final String name = soundName + ".mid";

            Object playerObj = this.players.get(name);

            if (playerObj != null) {
                try {
                    final Player player = (Player) playerObj;

                    // Rewinds to the start, so a player that already finished can be replayed.
                    player.setMediaTime(0L);
                    player.start();

                    this.lastPlayTime = System.currentTimeMillis();
                } catch (Throwable t) {
                }
            }
        }
    }

    @Override
    public final String getPlatformName() {
        return "Generic";
    }

    @Override
    public final String getImei() {
        String result = null;

        try {
            result = System.getProperty("phone.imei");

            if (result == null || result.length() == 0) {
                result = System.getProperty("com.nokia.imei");
            }

            if (result == null || result.length() == 0) {
                result = System.getProperty("com.sonyericsson.imei");
            }

            if (result == null || result.length() == 0) {
                result = System.getProperty("com.samsung.imei");
            }

            if (result == null || result.length() == 0) {
                result = System.getProperty("com.motorola.IMEI");
            }

            if (result == null || result.length() == 0) {
                result = System.getProperty("com.lge.imei");
            }
        } catch (Throwable t) {
        }

        return result != null && result.length() > 0 ? result : null;
    }

    public static void initStatics() {
        SoundPlayer.keyCodes = new int[]{46, 39, 63, 33, 64, 36, 37, 47, 38, 45, 95, 32, 44, 58, 41, 40, 35, 36, 37, 42, 38};
        SoundPlayer.latinKeys = "QWERTYUIOPASDFGHJKLZXCVBNM,.";
        SoundPlayer.cyrillicLower = "йцукенгшщзфывапролдячсмитьъж";
        SoundPlayer.cyrillicUpper = "ЙЦУКЕНГШЩЗФЫВАПРОЛДЯЧСМИТЬЪЖ";
    }

    public static int[] keyCodes;
    public static String latinKeys;
    public static String cyrillicLower;
    public static String cyrillicUpper;
}
