/*
 * Flow panel that places child components left to right in rows across the viewport width, wraps
 * when a row is full, then builds a focus graph over the focusable children for arrow keys and
 * taps. Callers must call beginItems, addItem for each child and then layoutItems before showing,
 * painting or sending input, since items stays null until layoutItems runs. Layout stores each
 * child's row offset, moveTo turns it into a screen position, and the Links on each focusable
 * child drive moveFocus. The scroller must be assigned by the owner, because focus changes scroll
 * it.
 */
package app.ui;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class WrapPanel extends Component {
    private final int width;
    private final int gap;
    /**
     * Collects children between beginItems and layoutItems and is null outside that window, so
     * addItem needs beginItems first.
     */
    private Vector pendingItems;
    public Component[] items;
    /**
     * -1 means nothing is focused; show then focuses firstFocusable.
     */
    public int focusIndex = -1;
    private boolean hasFocusable;
    private int firstFocusable;
    public Scroller scroller;

    protected void paintContent(Graphics graphics, Viewport viewport) {
        // The focused child is skipped here and drawn last so it paints over its neighbours.
        for (int i = 0; i < items.length; i++) {
            if (i == focusIndex)
                continue;
            items[i].render(graphics, viewport);
        }
        if (focusIndex != -1)
            items[focusIndex].render(graphics, viewport);
    }

    /**
     * Follows the focused child's link of the given type; with no focus or no link it returns
     * false so the key stays unconsumed.
     */
    private boolean moveFocus(byte linkType) {
        if (focusIndex == -1)
            return false;
        int nextFocus = items[focusIndex].links.getLink(linkType);
        if (nextFocus == -1)
            return false;
        items[focusIndex].hide();
        focusIndex = nextFocus;
        items[focusIndex].show();
        // Scrolls to the new child's bottom edge: the panel's layout y, plus the child's row
        // offset, plus its height.
        int focusY = layout.y + items[focusIndex].layout.y + items[focusIndex].bounds.height;
        scroller.scrollTo(focusY);
        return true;
    }

    public WrapPanel(final Viewport viewport) {
        super(0);
        width = viewport.width;
        // The gap spaces children both across and down, one sixtieth of the width, e.g. 4 for
        // width 240.
        gap = width / 60;
    }

    public final void beginItems() {
        pendingItems = new Vector();
    }

    public final void addItem(Component item) {
        pendingItems.addElement(item);
    }

    // Note: convert from list of items (As vector) to array
    private Component[] fromVector(final Vector snapshot) {
        Component[] result = new Component[snapshot.size()];
        for (int i = 0; i < snapshot.size(); ++i) {
            result[i] = (Component)snapshot.elementAt(i);
        }
        return result;
    }

    public final void layoutItems() {
        // The pending vector is dropped afterwards, so each layoutItems call needs a fresh
        // beginItems.
        items = fromVector(pendingItems);
        pendingItems.removeAllElements();
        pendingItems = null;
        int itemX = gap;
        int rectY = 0;
        int rowStart = 0;
        int rectMaxHeight = 0;
        int currentIndex = 0;

        for (;;) {
            if (currentIndex == items.length)
                break;
            Component item = items[currentIndex];
            Rect itemLayout = item.layout;
            // Widths are clamped to leave a gap on each side.
            if (itemLayout.width > width - 2 * gap)
                itemLayout.width = width - 2 * gap;
            // Zero-height text items take their text block height; other zero-height children stay
            // zero.
            if (itemLayout.height == 0) {
                if (item instanceof TextItem) {
                    itemLayout.height = ((TextItem)item).text.getHeight();
                }
            }
            // A child joins the row only if its right edge stays strictly left of the width; with
            // width 240, itemX 180 and child width 60 the sum is 240, so the row wraps.
            if (itemX + itemLayout.width < width) {
                item.layout(itemX, 0, itemLayout.width, itemLayout.height);
                itemX += itemLayout.width + gap;
                item.setExtent(itemLayout.x, rectY, itemLayout.width, itemLayout.height);
                ++currentIndex;
            } else {
                // On wrap the child is not consumed: the row height is the tallest bounds height
                // among the row's children, the next row starts one gap below, and the loop
                // retries the same child.
                int maxHeight = 0;
                for (int i = rowStart; i < currentIndex; ++i) {
                    if (items[i].bounds.height > maxHeight) {
                        maxHeight = items[i].bounds.height;
                    }
                }
                itemX = gap;
                rectY += gap + maxHeight;
                rowStart = currentIndex;
            }
        }

        // The last row never wraps, so its height is measured here to finish the total panel
        // height.
        for (int i = rowStart; i < currentIndex; ++i) {
            if (items[i].bounds.height > rectMaxHeight) {
                rectMaxHeight = items[i].bounds.height;
            }
        }

        rectY += rectMaxHeight;
        setExtent(0, 0, width, rectY);

        // If no child is focusable, no links are built and the panel reports itself as not
        // focusable.
        for (int i = 0; i < items.length; ++i) {
            if (!items[i].isFocusable())
                continue;
            hasFocusable = true;
            firstFocusable = i;
            break;
        }

        if (hasFocusable) {
            // Chains focusable children in index order with PREV and NEXT, skipping the rest; e.g.
            // focusable 1, 2 and 4 give 1-2-4. Each gets fresh Links, discarding earlier ones.
            int prevIndex = firstFocusable;
            items[prevIndex].links = new Links();
            for (int i = firstFocusable + 1; i != items.length; ++i) {
                if (!items[i].isFocusable())
                    continue;
                // add left-right links
                items[prevIndex].links.setLink(Links.NEXT, i);
                items[i].links = new Links(prevIndex);
                prevIndex = i;
            }

            // add rows to table; this has the first focusable item of each row
            Vector rows = new Vector();
            // Walks the NEXT chain and records the first focusable index at each new row y, giving
            // one entry per row that holds a focusable child.
            currentIndex = firstFocusable;
            int prevRowY = items[currentIndex].layout.y;
            rows.addElement(new Integer(firstFocusable));
            int index;
            for (;;) {
                index = items[currentIndex].links.getLink(Links.NEXT);
                if (index == -1)
                    break;
                int rowY = items[index].layout.y;
                if (rowY != prevRowY) {
                    rows.addElement(new Integer(index));
                    prevRowY = rowY;
                }
                currentIndex = index;
            }

            // Note: now add up/down navigation
            final int size = rows.size();

            // with at least two rows, link each item down to the closest item
            // of the next row, and that item back up if it has no up link yet
            if (size > 1) {
                currentIndex = firstFocusable;
                index = 0;
                while (index < size - 1) {
                    Component current = items[currentIndex];
                    Links links = current.links;
                    int right = current.bounds.x + current.bounds.width;
                    int centerX = right - current.bounds.width / 2;
                    // The current row's successor starts at indexNext and ends before
                    // indexNextNext, which for the final row is one past the last chained index
                    // held in prevIndex.
                    int indexNext = ((Integer)rows.elementAt(index + 1)).intValue();
                    int indexNextNext;
                    if (index < size - 2)
                        indexNextNext = ((Integer)rows.elementAt(index + 2)).intValue();
                    else
                        indexNextNext =(prevIndex + 1);
                    // Picks the next-row candidate whose centre is nearest this child's; ties keep
                    // the earlier one, so centre 50 against candidates at 30 and 70 chooses 30.
                    int closestDelta = width;
                    int closest = -1;
                    int i = indexNext;
                    for (;;) {

                        if (i >= indexNextNext)
                            break;
                        Component candidate = items[i];
                        int candidateRight = candidate.bounds.x + candidate.bounds.width;
                        int candidateCenterX = candidateRight - candidate.bounds.width / 2;
                        int delta = centerX - candidateCenterX;
                        if (delta < 0)
                            delta = -delta;
                        if (delta < closestDelta) {
                            closestDelta = delta;
                            closest = i;
                        }
                        // Candidates are visited along NEXT links, so non-focusable children
                        // between them are skipped.
                        i = items[i].links.getLink(Links.NEXT);
                        if (i == -1)
                            break;
                    }
                    if (closest != -1) {
                        links.setLink(Links.DOWN, closest);
                        Links closestLinks = items[closest].links;
                        int up = closestLinks.getLink(Links.UP);
                        // UP is set only once, so a child below keeps the earliest child above
                        // that chose it.
                        if (up == -1) {
                            closestLinks.setLink(Links.UP, currentIndex);
                        }
                    }
                    // Reaching the next row's first child advances the row counter, and the loop
                    // ends on the last row, which has nothing below.
                    currentIndex = links.getLink(Links.NEXT);
                    if (currentIndex == indexNext) {
                        ++index;
                    }
                }
            }
        }
    }

    public void show() {
        super.show();
        if (focusIndex == -1) {
            focusIndex = firstFocusable;
        }
        // With nothing focused yet, firstFocusable is shown as the focused child.
        items[focusIndex].show();
    }

    public void hide() {
        super.hide();
        if (focusIndex != -1) {
            items[focusIndex].hide();
        }
    }

    public void moveTo(int x, int y) {
        for (int i = 0; i < items.length; i++) {
            // The x argument is ignored: children keep their x and take y plus their row offset,
            // and the panel itself goes to x 0.
            items[i].moveTo(items[i].bounds.x, y + items[i].layout.y);
            if (items[i] instanceof CheckBox) {
                // Check boxes get a hit area one pixel larger on every side.
                items[i].setHitBounds(items[i].bounds.x - 1, items[i].bounds.y - 1, items[i].bounds.width + 2, items[i].bounds.height + 2);
            }
        }
        super.moveTo(0, y);
    }

    public boolean handleKey(int key) {
        if (focusIndex != -1) {
            // The focused child sees the key first; only unconsumed arrows move focus, with LEFT
            // and RIGHT following PREV and NEXT across rows.
            if (items[focusIndex].handleKey(key))
                return true;
        }
        switch (key) {
            case Canvas.UP:
                return moveFocus(Links.UP);
            case Canvas.LEFT:
                return moveFocus(Links.PREV);
            case Canvas.RIGHT:
                return moveFocus(Links.NEXT);
            case Canvas.DOWN:
                return moveFocus(Links.DOWN);
            default:
                break;
        }
        return false;
    }

    public boolean onPointer(int x, int y) {
        if (focusIndex != -1) {
            // The focused child gets the tap first, even outside the panel's bounds.
            if (items[focusIndex].onPointer(x, y)) return true;
        }
        if (!contains(x, y))
            return false;
        for (int i = 0; i < items.length; ++i) {
            if (i == focusIndex)
                continue;
            Component current = items[i];
            if (current.disabled)
                continue;
            if (!current.isFocusable())
                continue;
            if (!current.contains(x, y))
                continue;
            // Moves focus to the first enabled focusable child under the tap, forwards the tap to
            // it and scrolls to its row top.
            if (focusIndex != -1) {
                items[focusIndex].hide();
            }
            focusIndex = i;
            Component focused = items[focusIndex];
            focused.show();
            focused.onPointer(x, y);
            int focusY = layout.y + focused.layout.y;
            scroller.scrollTo(focusY);
            dirty = true;
            return true;
        }
        return false;
    }

    public boolean isFocusable() {
        return hasFocusable;
    }

    public int getPreferredHeight() {
        if (items != null) {
            // Returns the first non-zero preferred height among children, not their sum, falling
            // back to the component's own value when every child gives zero or items is still
            // null.
            for (int i = 0; i < items.length; i++) {
                int height = items[i].getPreferredHeight();
                if (height != 0)
                    return height;
            }
        }
        return super.getPreferredHeight();
    }

    public boolean isDirty() {
        boolean dirtyChild = false;
        for (int i = 0; i < items.length; i++) {
            // The non-short-circuit or polls every child even after one reports dirty.
            dirtyChild |= items[i].isDirty();
        }
        return dirtyChild | super.isDirty();
    }

}
