package app.screen;

import javax.microedition.rms.RecordStore;

/**
 * Records kept in the record store, one record store per name. The menu keeps its note here, its
 * MIDlet its preferences, and the poker client its host records.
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
        byte[] data = load(name);
        try {
            return data == null ? null : new String(data, "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    public static void write(String name, String text) {
        try {
            save(name, text.getBytes("UTF-8"));
        } catch (Exception e) {
        }
    }

    /**
     * Returns the record stored under that name, or null when none is stored.
     */
    public static byte[] load(String name) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, false);
            try {
                return store.getNumRecords() == 0 ? null : store.getRecord(1);
            } finally {
                store.closeRecordStore();
            }
        } catch (Exception e) {
            return null;
        }
    }

    public static void save(String name, byte[] data) {
        try {
            RecordStore store = RecordStore.openRecordStore(name, true);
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
