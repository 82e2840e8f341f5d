package app.ui;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Names and entries are parallel arrays: entries[i] holds the items of the group called names[i].
 */
public final class ResourceTable {

    private ItemData[][] entries;
    public String[] names;

    static {
        Static.regClass(15);
        initStatics();
    }

    public final String[] getNames(String name) {
        if (name == null)
            return null;

        final int idx = this.indexOf(name);

        if (idx == -1)
            return null;

        // Returns one title per item, in file order, or null for an unknown or null name.
        final String[] result = new String[this.entries[idx].length];

        for (int i = 0; i < this.entries[idx].length; i++) {
            result[i] = this.entries[idx][i].title;
        }

        return result;
    }

    public final ItemData getEntry(String name, int index) {
        final int idx = this.indexOf(name);

        return idx != -1 ? this.entries[idx][index] : null;
    }

    /**
     * Returns the first matching position, or -1 when the name is absent.
     */
    private int indexOf(String name) {
        int idx = -1;

        for (int i = 0; i < this.names.length; i++) {
            if (name.equals(this.names[i])) {
                idx = i;
                break;
            }
        }

        return idx;
    }

    public ResourceTable() {
        try {
            final DataInputStream stream = new DataInputStream(this.getClass().getResourceAsStream("/com/mopoclient/res/gprs.pak"));
            // Layout: a count byte, then per group a UTF name and an item count byte. Each item is
            // a title, a flags byte, detail and label. A value follows only when flags is 1.
            final int len = stream.read();

            this.names = new String[len];
            this.entries = new ItemData[len][];

            for (int i = 0; i < len; i++) {
                this.names[i] = stream.readUTF();

                final int itemCount = stream.read();

                this.entries[i] = new ItemData[itemCount];

                for (int j = 0; j < itemCount; j++) {
                    this.entries[i][j] = new ItemData();
                    this.entries[i][j].title = stream.readUTF();
                    this.entries[i][j].flags = stream.read();
                    this.entries[i][j].detail = stream.readUTF();
                    this.entries[i][j].label = stream.readUTF();

                    if (this.entries[i][j].flags == 1) {
                        this.entries[i][j].value = stream.readUTF();
                    }
                }
            }
            stream.close();
        } catch (IOException e) {
        }
    }

    public static void initStatics() {
    }

    public static ResourceTable instance;
}
