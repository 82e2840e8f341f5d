/*
 * A page is registered in app.pages under its name when it is built. enter and leave bracket each
 * showing. Keys go first to an open popup, then to the soft keys, then to the focused component,
 * and arrows that component refuses move the focus in array order. Taps hit the popup, the
 * soft-key bar or the first visible component under the point. Each frame, update runs the
 * commands of the components' events and paint draws them with the bar and popup.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A screen of the program: its components from its layout, the focused one, and a soft menu of
 * two rows of MessageHolders (left and right soft key). Commands of the components go to
 * handleCommand, which names the next page or returns null to stay.
 */
public abstract class Page {
    public final AppDescriptor app;
    private final String name;
    /** 0 not shown yet, 1 shown, 2 left. */
    private int phase;
    protected Component focused;
    private Components components;
    private MessageHolder[][] menu = new MessageHolder[2][0];
    /** The soft menu row shown as a popup, or -1. */
    private int open = -1;
    private int choice;

    protected Page(AppDescriptor app, String name) {
        this.app = app;
        this.name = name;
        app.pages.put(name, this);
    }

    public final String getName() {
        return name;
    }

    public final int getPhase() {
        return phase;
    }

    protected void initialize() {
    }

    protected void restoreState() {
    }

    protected void saveState() {
    }

    protected abstract String handleCommand(int command);

    /**
     * Called when the page is shown: loads its components once, then initialize and
     * restoreState.
     */
    public final void enter() {
        if (components == null) {
            // The layout is loaded on the first entry only. app.components is pointed at this
            // page's set on every entry, so findById in initialize sees this page's components.
            components = Components.load(name, app.host.getConfig());
        }
        app.components = components;
        // A popup left open when the page was left is closed.
        open = -1;
        initialize();
        restoreState();
        if (focused == null) {
            // With nothing focused, moveFocus starts from -1 and so focuses the first visible
            // focusable component.
            moveFocus(1);
        } else if (phase == 2) {
            // A page that comes back raises its focus event again.
            focused.show();
        }
        // The phase is set last, so initialize and restoreState can still read 0 or 2 through
        // getPhase.
        phase = 1;
    }

    public final void leave() {
        saveState();
        phase = 2;
    }

    /**
     * Puts other components in place of the layout's, such as a panel holding them.
     */
    protected final void setComponents(Component[] items) {
        components = new Components(items);
        app.components = components;
    }

    protected final void setMenu(MessageHolder[][] menu) {
        this.menu = menu;
        open = -1;
    }

    public final void setFocus(Component component) {
        // Focusing the component already focused raises no hide or show.
        if (focused == component) {
            return;
        }
        if (focused != null) {
            focused.hide();
        }
        focused = component;
        if (component != null) {
            component.show();
        }
    }

    /**
     * Focuses the next (1) or previous (-1) visible focusable component.
     */
    private boolean moveFocus(int step) {
        Component[] items = components.items;
        int at = -1;
        for (int i = 0; i < items.length; i++) {
            if (items[i] == focused) {
                at = i;
            }
        }
        // There is no wrap-around: past either end nothing is found, the method returns false and
        // the focus stays. With nothing focused, -1 starts at index -2 and finds nothing.
        for (int i = at + step; i >= 0 && i < items.length; i += step) {
            if (items[i].visible && items[i].isFocusable()) {
                setFocus(items[i]);
                return true;
            }
        }
        return false;
    }

    private MessageHolder[] row(int side) {
        // Only active entries are kept, in order, so the counts and indexes in softKey,
        // keyPressed, pointerPressed and paint all refer to this filtered row.
        MessageHolder[] all = menu[side];
        int n = 0;
        for (int i = 0; i < all.length; i++) {
            if (all[i].isActive()) {
                n++;
            }
        }
        MessageHolder[] active = new MessageHolder[n];
        for (int i = 0, j = 0; i < all.length; i++) {
            if (all[i].isActive()) {
                active[j++] = all[i];
            }
        }
        return active;
    }

    private void softKey(int side) {
        MessageHolder[] items = row(side);
        // One active entry runs at once. Several open the popup at the first entry. None does
        // nothing.
        if (items.length == 1) {
            run(items[0].getValue());
        } else if (items.length > 1) {
            open = side;
            choice = 0;
        }
    }

    private void run(int command) {
        String next = handleCommand(command);
        if (next != null) {
            app.show(next);
        }
    }

    /**
     * A key as Platform.mapKey gives it: 3 and 4 are the soft keys.
     */
    public final void keyPressed(int key) {
        if (open >= 0) {
            MessageHolder[] items = row(open);
            if (key == Canvas.UP || key == Canvas.DOWN) {
                // Adding length - 1 modulo length steps back with wrap-around: with 3 entries, UP
                // from choice 0 gives 2, and DOWN from 2 gives 0.
                choice = (choice + (key == Canvas.UP ? items.length - 1 : 1)) % items.length;
            } else if (key == Canvas.FIRE || key == 3) {
                open = -1;
                run(items[choice].getValue());
            } else if (key == 4) {
                open = -1;
            }
        } else if (key == 3 || key == 4) {
            // Key 3 opens side 0, the left row, and key 4 opens side 1.
            softKey(key - 3);
        } else if (focused == null || !focused.handleKey(key)) {
            if (key == Canvas.UP || key == Canvas.LEFT) {
                moveFocus(-1);
            } else if (key == Canvas.RIGHT || key == Canvas.DOWN) {
                moveFocus(1);
            }
        }
    }

    public final void pointerPressed(int x, int y, int width, int height) {
        int bar = barHeight();
        if (open >= 0) {
            MessageHolder[] items = row(open);
            // The popup's rows stand above the bar. With height 200, bar 14 and 3 entries they
            // start at 144, so a tap at y 160 picks entry 1. Any tap closes the popup, and a tap
            // on the bar or above the rows runs nothing.
            int index = (y - (height - bar - items.length * bar)) / bar;
            open = -1;
            if (y < height - bar && index >= 0 && index < items.length) {
                run(items[index].getValue());
            }
        } else if (y >= height - bar) {
            softKey(x < width / 2 ? 0 : 1);
        } else {
            Component[] items = components.items;
            for (int i = 0; i < items.length; i++) {
                // The first visible component in array order that holds the point takes the tap. A
                // component that cannot take focus still gets onPointer, but the focus stays where
                // it was.
                if (items[i].visible && items[i].contains(x, y)) {
                    if (items[i].isFocusable()) {
                        setFocus(items[i]);
                    }
                    items[i].onPointer(x, y);
                    return;
                }
            }
        }
    }

    public final void pointerDragged(int x, int y) {
        if (focused != null) {
            focused.pointerDrag(x, y);
        }
    }

    /**
     * Runs the commands bound to the components' events; the focused component's go last, so a
     * focus lost is handled before the focus gained.
     */
    public void update() {
        Component[] items = components.items;
        for (int pass = 0; pass < 2; pass++) {
            for (int i = 0; i < items.length; i++) {
                // Pass 0 takes every component but the focused one, and pass 1 takes only the
                // focused one.
                if ((items[i] == focused) != (pass == 1)) {
                    continue;
                }
                int command = items[i].update();
                if (command != 0) {
                    run(command);
                    // Once a command has shown another page, the events still left belong to a
                    // page that is no longer shown, so they are not run.
                    if (app.current != this) {
                        return;
                    }
                }
            }
        }
    }

    private static GlyphFont font() {
        return Fonts.getInstance().getFont("white");
    }

    private static int barHeight() {
        return font().getHeight() + 4;
    }

    public void paint(Graphics g, Viewport viewport) {
        // The clip is reset here and again before the bar, since components may narrow it while
        // rendering.
        g.setClip(0, 0, viewport.width, viewport.height);
        g.setColor(0x0B3A12);
        g.fillRect(0, 0, viewport.width, viewport.height);
        Component[] items = components.items;
        for (int i = 0; i < items.length; i++) {
            items[i].render(g, viewport);
        }
        int bar = barHeight();
        int y = viewport.height - bar;
        g.setClip(0, 0, viewport.width, viewport.height);
        g.setColor(0x000000);
        g.fillRect(0, y, viewport.width, bar);
        for (int side = 0; side < 2; side++) {
            MessageHolder[] entries = row(side);
            // A single active entry shows its own text, several show string 21 for the popup, and
            // an empty row shows nothing.
            String label = entries.length == 1 ? entries[0].getText() : entries.length > 1 ? viewport.getString(21) : null;
            if (label != null) {
                font().drawString(g, label, 2, y, viewport.width - 4, bar, side * 2);
            }
        }
        if (open >= 0) {
            MessageHolder[] entries = row(open);
            // The popup stacks its entries just above the bar, the chosen one highlighted.
            int top = y - entries.length * bar;
            for (int i = 0; i < entries.length; i++) {
                g.setColor(i == choice ? 0x40A040 : 0x202020);
                g.fillRect(0, top + i * bar, viewport.width, bar);
                font().drawString(g, entries[i].getText(), 4, top + i * bar, viewport.width - 8, bar, open * 2);
            }
        }
    }
}
