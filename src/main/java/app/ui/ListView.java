/*
 * Keeps the texts, a cursor index and top, the first row drawn. Keys, taps and the scroll bar
 * (through scrollTo) change the cursor only through move, which also marks the view dirty.
 * paintContent moves top so the cursor's row stays in view, then draws the visible rows. A tap on
 * the row already under the cursor counts as activation, and a tap on another row moves the cursor
 * there.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A list of texts with a cursor (-1 for none). Moving the cursor of a selectable list selects at
 * once (event 6); in any list fire or activate selects the cursor's item.
 */
public final class ListView extends Component implements ScrollListener {
    private String[] items = new String[0];
    private int cursor = -1;
    private int top;
    private boolean selectable = true;

    public ListView(int id) {
        super(id);
    }

    public final void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public final int getCursor() {
        return cursor;
    }

    public final void setCursor(int cursor) {
        // A cursor at or past the end becomes -1, while a negative value is kept as given. Event 6
        // is raised even in a list that is not selectable.
        this.cursor = cursor < items.length ? cursor : -1;
        notifyChange(6);
    }

    public final void setItems(String[] items) {
        // Null becomes an empty list. The cursor is reset only when it is out of range, so a kept
        // index can now point at a different text.
        this.items = items == null ? new String[0] : items;
        if (cursor >= this.items.length) {
            cursor = -1;
        }
        top = 0;
        notifyChange(6);
    }

    public final String getSelection() {
        return cursor < 0 ? null : items[cursor];
    }

    public final void activate() {
        if (cursor >= 0) {
            notifyChange(6);
        }
    }

    public final boolean isFocusable() {
        return items.length > 0;
    }

    public final boolean handleKey(int key) {
        if (key == Canvas.FIRE) {
            activate();
            return true;
        }
        // Keys other than UP and DOWN leave next equal to the cursor and are refused, so Page can
        // move the focus instead. With the cursor at -1, DOWN gives 0, and UP gives -2, which is
        // refused.
        int next = key == Canvas.UP ? cursor - 1 : key == Canvas.DOWN ? cursor + 1 : cursor;
        if (next == cursor || next < 0 || next >= items.length) {
            return false;
        }
        move(next);
        return true;
    }

    /**
     * The scroll bar moves the cursor, clamped to the items.
     */
    public final void scrollTo(int position) {
        // With 5 items, position 9 gives 4 and -3 gives 0. With no items the bound is -1, so
        // nothing moves.
        int next = Math.min(Math.max(position, 0), items.length - 1);
        if (next >= 0 && next != cursor) {
            move(next);
        }
    }

    public final void scrollUp() {
        scrollTo(cursor - 1);
    }

    public final void scrollDown() {
        scrollTo(cursor + 1);
    }

    private void move(int next) {
        cursor = next;
        dirty = true;
        if (selectable) {
            notifyChange(6);
        }
    }

    public final boolean onPointer(int x, int y) {
        if (!contains(x, y)) {
            return false;
        }
        // With a font 10 high, rows are 12 high, so a tap 30 below the top with top 2 lands on row
        // 2 + 2 = 4. A tap below the last item is still taken.
        int row = top + (y - bounds.y) / rowHeight();
        if (row < items.length) {
            if (row == cursor) {
                activate();
            } else {
                move(row);
            }
        }
        return true;
    }

    private GlyphFont font() {
        return Fonts.getInstance().getFont("white");
    }

    private int rowHeight() {
        return font().getHeight() + 2;
    }

    protected final void paintContent(Graphics g, Viewport viewport) {
        // At least one row is counted even when the bounds are shorter than a row. With 4 rows,
        // top 0 and cursor 6, top becomes 3, so rows 3 to 6 are drawn.
        int rows = Math.max(1, bounds.height / rowHeight());
        if (cursor >= 0 && cursor < top) {
            top = cursor;
        } else if (cursor >= top + rows) {
            top = cursor - rows + 1;
        }
        g.setColor(focused ? 0x204020 : 0x102010);
        g.fillRect(bounds.x, bounds.y, bounds.width, bounds.height);
        for (int i = top; i < items.length && i < top + rows; i++) {
            int y = bounds.y + (i - top) * rowHeight();
            if (i == cursor) {
                g.setColor(focused ? 0x40A040 : 0x306030);
                g.fillRect(bounds.x, y, bounds.width, rowHeight());
            }
            font().drawString(g, items[i], bounds.x + 2, y, bounds.width - 4, rowHeight(), 0);
        }
    }
}
