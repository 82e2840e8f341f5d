package app.screen;

import javax.microedition.rms.RecordStore;

/**
 * Texts kept in the record store, one record store per name. The menu keeps its note here; the
 * MIDlet its preferences.
 */
public final class Storage {

    private static final String NOTE = "note";

    private Storage() {
    }

    static String read() {
        return read(NOTE);
    }

    static void write(String text) {
        write(NOTE, text);
    }

    /**
     * Returns the stored text, or null when none is stored.
     */
    public static String read(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            try {
                return store.getNumRecords() == 0 ? null : new String(store.getRecord(1), "UTF-8");
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(String name, String text) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
            byte[] data = text.getBytes("UTF-8");

            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) {
        }
    }
}
