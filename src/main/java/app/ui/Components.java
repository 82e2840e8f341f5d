/*
 * Builds the widgets of a page from a binary layout resource and keeps them in an array for lookup
 * by id. load reads records until status 2, turns each status-3 record into a component through
 * create, and returns an empty set if the resource is absent. create picks the class from the tag,
 * then applies placement, name, skin, hit rectangle and text, and binds event 3 to the command
 * attribute.
 */
package app.ui;

import java.io.DataInputStream;
import java.util.Vector;

/**
 * The components of a page, built from its layout resource /res/layout/name.bin. Each record's
 * tag is the component kind; attributes 20-23 are x, y, w, h, 1 the id, 2 the name, 3 the skin,
 * 4 the text (a check box's caption), 5 the command bound to event 3 and 6 the hit rectangle
 * "x,y,w,h".
 */
public final class Components {
    public final Component[] items;

    public Components(Component[] items) {
        this.items = items;
    }

    /**
     * A linear search: with a duplicated id the first match wins, and null comes back when no item
     * has the id.
     */
    public final Component findById(int id) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].id == id) {
                return items[i];
            }
        }
        return null;
    }

    public static Components load(String name, Viewport viewport) {
        Vector list = new Vector();
        java.io.InputStream in = Components.class.getResourceAsStream("/res/layout/" + name + ".bin");
        if (in != null) {
            RecordReader reader = new RecordReader(new DataInputStream(in));
            // Reading stops at status 2; only records with status 3 become components, and the
            // rest are skipped.
            while (reader.readNext() != 2) {
                if (reader.status == 3) {
                    list.addElement(create(reader, viewport));
                }
            }
            reader.close();
        }
        Component[] items = new Component[list.size()];
        list.copyInto(items);
        return new Components(items);
    }

    private static Component create(RecordReader r, Viewport viewport) {
        // Attributes 1 and 20-23 must be present and numeric, or parseInt throws and the whole
        // load fails.
        int id = Integer.parseInt(r.getValue((byte) 1));
        Component c;
        switch (r.getTag()) {
            case 1: c = new TextItem(id); break;
            case 2: c = new TextLabel(id, viewport); break;
            case 3: c = new ActionButton(id); break;
            case 4: c = new ListView(id); break;
            case 5: c = new CheckBox(id, viewport); break;
            case 6: c = new Component(id); break;
            case 7: c = new ProgressBar(id, viewport); break;
            case 8: c = new BetPanel(id, viewport); break;
            case 9: c = new CardView(id); break;
            default: c = new Component(id); break;
        }
        int x = Integer.parseInt(r.getValue((byte) 20));
        int y = Integer.parseInt(r.getValue((byte) 21));
        int w = Integer.parseInt(r.getValue((byte) 22));
        int h = Integer.parseInt(r.getValue((byte) 23));
        c.setName(r.getValue((byte) 2));
        String skin = r.getValue((byte) 3);
        if (skin != null) {
            c.setSkin(viewport.getSkin(skin));
        }
        // layout runs before setHitBounds, so the hit rectangle from attribute 6 is taken as
        // written and not shifted by layout.
        c.layout(x, y, w, h);
        String hit = r.getValue((byte) 6);
        if (hit != null) {
            Rect m = new Rect(hit);
            c.setHitBounds(m.x, m.y, m.width, m.height);
        }
        // Tag 6 wraps the plain component in a ToggleItem after placement; extent, text and the
        // command binding from here on go to the wrapper.
        if (r.getTag() == 6) {
            c = new ToggleItem(c, viewport);
        }
        c.setExtent(x, y, w, h);
        String text = r.getValue((byte) 4);
        if (c instanceof CheckBox) {
            ((CheckBox) c).setCaption(text == null ? "" : text);
        } else if (text != null) {
            c.setText(text);
        }
        String command = r.getValue((byte) 5);
        if (command != null) {
            c.bindKey(3, Integer.parseInt(command));
        }
        return c;
    }
}
