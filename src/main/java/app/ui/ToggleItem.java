/*
 * Two-choice switch built from another component, splitting that component's name at the slash
 * into a left and a right label. Painting draws one background frame over the full bounds, then
 * each label in its own half with flags derived from checked and focus. Keys and taps both go
 * through setChecked, which reports change code 2020 and marks the item dirty.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

final public class ToggleItem extends Component {
    private final String firstLabel, secondLabel;
    public boolean checked;
    private final SkinFrame renderer;

    /**
     * The name must contain '/': "On/Off" gives the labels "On" and "Off". Bounds, skin, name and
     * margin are copied from the source, and the margin becomes the hit area.
     */
    public ToggleItem(Component source, Viewport viewport) {
        super(source.id);
        layout(source.bounds.x, source.bounds.y, source.bounds.width, source.bounds.height);
        setSkin(source.skin);
        setName(source.getName());
        Rect margin = source.margin;
        if (margin != null) {
            setHitBounds(margin.x, margin.y, margin.width, margin.height);
        }
        String name = getName();
        int slash = name.indexOf('/');
        // Only the first slash splits, so "A/B/C" gives "A" and "B/C".
        firstLabel = name.substring(0, slash);
        secondLabel = name.substring(slash + 1);
        renderer = new SkinFrame(viewport, source.skin);
    }

    protected void paintContent(Graphics graphics, Viewport viewport) {
        renderer.paint(graphics, null, true, false, bounds.x, bounds.y, bounds.width, bounds.height);
        renderer.paint(graphics, firstLabel, !checked, checked && focused, bounds.x, bounds.y, bounds.width/2, bounds.height);
        renderer.paint(graphics, secondLabel, checked, !checked && focused, bounds.x + bounds.width/2,  bounds.y, bounds.width/2, bounds.height);
    }

    public boolean isFocusable() {
        return !disabled;
    }

    public boolean handleKey(int key) {
        if (disabled)
            return false;
        switch (key) {
            // LEFT only sets checked and RIGHT only clears it, returning false when already in
            // that state so the parent may use the key; FIRE always flips.
            case Canvas.LEFT: {
                if (checked == false) {
                    setChecked(true);
                    return true;
                }
                return false;
            }

            case Canvas.RIGHT: {
                if (checked == true) {
                    setChecked(false);
                    return true;
                }
                return false;
            }

            case Canvas.FIRE: {
                setChecked(!checked);
                return true;
            }

            default: break;
        }
        return false;
    }

    public boolean onPointer(int x, int y) {
        if (!contains(x, y))
            return false;
        if (disabled)
            return false;
        // Taps at or left of the midpoint set checked and others clear it; with x 10 and width 80,
        // a tap at 50 gives 40 <= 40 and checks.
        setChecked(x - bounds.x <= bounds.width / 2);
        return true;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        notifyChange(2020);
        dirty = true;
    }
}
