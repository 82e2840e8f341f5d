/*
 * A clickable widget: FIRE or a tap inside its hit area, while enabled, queues event 3, which
 * Component.update turns into the command bound to it. Painting draws the skin with the caption,
 * then centres the icon over it.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

/**
 * A button with a skin, an optional icon and a caption; fire or a tap sends event 3.
 */
public class ActionButton extends Component {
    protected SpriteImage icon;

    public ActionButton(int id) {
        super(id);
    }

    public final void setIcon(SpriteImage icon) {
        this.icon = icon;
        dirty = true;
    }

    public boolean isFocusable() {
        return !disabled;
    }

    public boolean handleKey(int key) {
        if (key == Canvas.FIRE && !disabled) {
            notifyChange(3);
            return true;
        }
        return false;
    }

    public boolean onPointer(int x, int y) {
        if (disabled || !contains(x, y)) {
            return false;
        }
        notifyChange(3);
        return true;
    }

    protected void paintContent(Graphics g, Viewport viewport) {
        if (skin != null) {
            // The fourth skin argument is !focused, so it is true when the button lacks focus.
            skin.paint(g, getText(), disabled, !focused, bounds.x, bounds.y, bounds.width, bounds.height);
        }
        if (icon != null) {
            icon.draw(g, bounds.x + (bounds.width - icon.getWidth()) / 2, bounds.y + (bounds.height - icon.getHeight()) / 2);
        }
    }
}
