/*
 * Holds user options and, on construction, restores two stored mute records and a filter from host
 * storage; setOptions also sets the card font's face flag to match showHints.
 */
package app.ui;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public final class Settings {
    public final AppDescriptor owner;
    public boolean showHints;
    public boolean pauseOnLoss;
    public boolean soundOn;
    public MuteInfo prevMut;
    public long prevMutTime;
    public byte prevMutFlags;
    public MuteInfo nextMut;
    public long nextMutTime;
    public byte nextMutFlags;
    public ByteFlags filter;

    Settings(AppDescriptor app) {
        showHints = false;
        pauseOnLoss = false;
        soundOn = true;
        filter = ByteFlags.ALL;
        owner = app;
        byte[] array;
        // A record counts only at exactly 26 bytes: a type byte, three 8-byte longs (from, until,
        // time) and a flags byte. Other lengths are ignored and the fields keep their defaults.
        if ((array = app.host.load("PMUT_MT")) != null) {
            try
            {
                if (array.length == 26)
                {
                    DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
                    byte muteType = dataInputStream.readByte();
                    long from = dataInputStream.readLong();
                    long until = dataInputStream.readLong();
                    prevMut = new MuteInfo((byte)0, muteType, from, until);
                    prevMutTime = dataInputStream.readLong();
                    prevMutFlags = dataInputStream.readByte();
                }
            }
            catch (IOException ex)
            {
                // A read failure drops the record and zeroes its time.
                prevMut = null;
                prevMutTime = 0L;
            }
        }
        // Same layout as above; the record is built with 1 instead of 0 as its first MuteInfo
        // argument.
        if ((array = app.host.load("RMUT_MT")) != null) {
            try
            {
                if (array.length == 26)
                {
                    DataInputStream dataInputStream = new DataInputStream(new ByteArrayInputStream(array));
                    byte muteType = dataInputStream.readByte();
                    long from = dataInputStream.readLong();
                    long until = dataInputStream.readLong();
                    nextMut = new MuteInfo((byte)1, muteType, from, until);
                    nextMutTime = dataInputStream.readLong();
                    nextMutFlags = dataInputStream.readByte();
                }
            }
            catch (IOException ex)
            {
                nextMut = null;
                nextMutTime = 0L;
            }
        }
        // The filter is used only when the stored value is exactly one byte; otherwise it stays
        // ByteFlags.ALL.
        if ((array = app.host.load("FILTR")) != null && array.length == 1) {
            filter = ByteFlags.fromByte(array[0]);
        }
    }

    public final boolean isPauseOnLoss() {
        return pauseOnLoss;
    }

    /**
     * Setting showHints also sets the card font's faceUp, so card glyphs switch to the second set
     * of suit images and fonts; the font named 'card' must be a CardFont.
     */
    public final void setOptions(final boolean pauseOnLoss, final boolean soundOn, final boolean showHints) {
        this.pauseOnLoss = pauseOnLoss;
        this.soundOn = soundOn;
        ((CardFont)Fonts.getInstance().getFont("card")).faceUp = (this.showHints = showHints);
    }
}
