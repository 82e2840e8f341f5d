package app.ui;

import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;

/**
 * Base of every widget: bounds, focus, named and keyed properties, and a queue of events that
 * update turns into the commands bound to them.
 */
public class Component {
    public final int id;
    public final Rect bounds = new Rect();
    /** The same rectangle as bounds. */
    protected final Rect area = bounds;
    /** Preferred placement, preset by the creator; WrapPanel writes its width and height. */
    public final Rect layout = new Rect();
    /** The hit rectangle, or null for the bounds. */
    public Rect margin;
    public SkinFrame skin;
    public Links links;
    public final Vector events = new Vector();
    public boolean dirty = true;
    public boolean focused;
    public boolean disabled;
    public boolean ready;
    public boolean visible = true;
    private String name;
    private String text;
    private final Hashtable values = new Hashtable();
    private final Hashtable bindings = new Hashtable();

    public Component(int id) {
        this.id = id;
    }

    public final Rect getBounds() {
        return bounds;
    }

    public final void setSkin(SkinFrame skin) {
        this.skin = skin;
        dirty = true;
    }

    public final void setEnabled(boolean enabled) {
        disabled = !enabled;
        dirty = true;
    }

    public final void setFlag(boolean flag) {
        ready = flag;
    }

    public final void setVisible(boolean visible) {
        this.visible = visible;
        dirty = true;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        dirty = true;
    }

    public final int getInt(int key) {
        Integer value = (Integer) values.get(new Integer(key));
        return value == null ? 0 : value.intValue();
    }

    public final void setInt(int key, int value) {
        values.put(new Integer(key), new Integer(value));
        dirty = true;
    }

    /**
     * Clears the keyed values below the given key, the text and the flags.
     */
    public final void reset(int keys) {
        for (int i = 0; i < keys; i++) {
            values.remove(new Integer(i));
        }
        text = null;
        disabled = false;
        ready = false;
        dirty = true;
    }

    protected void paintContent(Graphics g, Viewport viewport) {
    }

    /**
     * Paints a visible component inside its bounds.
     */
    public final void render(Graphics g, Viewport viewport) {
        if (visible) {
            g.setClip(bounds.x, bounds.y, bounds.width, bounds.height);
            paintContent(g, viewport);
        }
        dirty = false;
    }

    public boolean handleKey(int key) {
        return false;
    }

    public boolean onPointer(int x, int y) {
        return false;
    }

    public void pointerDrag(int x, int y) {
    }

    public boolean isFocusable() {
        return false;
    }

    public final void notifyChange(int event) {
        events.addElement(new Integer(event));
        dirty = true;
    }

    public final void bindKey(int event, int command) {
        bindings.put(new Integer(event), new Integer(command));
    }

    /**
     * Takes the queued events in order and returns the command bound to the first bound one, or 0.
     */
    public int update() {
        while (events.size() > 0) {
            Integer command = (Integer) bindings.get(events.elementAt(0));
            events.removeElementAt(0);
            if (command != null) {
                return command.intValue();
            }
        }
        return 0;
    }

    /**
     * Places the component; a hit rectangle moves along with it.
     */
    public void layout(int x, int y, int width, int height) {
        if (margin != null) {
            margin.x += x - bounds.x;
            margin.y += y - bounds.y;
        }
        bounds.setBounds(x, y, width, height);
        dirty = true;
    }

    public final void setExtent(int x, int y, int width, int height) {
        layout.setBounds(x, y, width, height);
    }

    public final void setHitBounds(int x, int y, int width, int height) {
        margin = new Rect(x, y, width, height);
    }

    public void moveTo(int x, int y) {
        layout(x, y, bounds.width, bounds.height);
    }

    public final boolean contains(int x, int y) {
        Rect r = margin != null ? margin : bounds;
        return x >= r.x && x < r.x + r.width && y >= r.y && y < r.y + r.height;
    }

    /** Focus gained: event 7. */
    public void show() {
        focused = true;
        notifyChange(7);
    }

    /** Focus lost: event 8. */
    public void hide() {
        focused = false;
        notifyChange(8);
    }

    public int getPreferredHeight() {
        return layout.height;
    }

    public boolean isDirty() {
        return dirty;
    }

    /** The painted area in pixels. */
    public int getSize() {
        return bounds.width * bounds.height;
    }
}
