package app.ui;

import javax.microedition.lcdui.Graphics;

/**
 * Draws one sprite in its bounds; style 3 centres it, any other style puts it at the top left.
 */
public final class ImageFrame extends Component {
    private SpriteImage image;
    private byte style;

    public ImageFrame(int id) {
        super(id);
    }

    public final void setImage(SpriteImage image) {
        this.image = image;
        dirty = true;
    }

    public final void setStyle(byte style) {
        this.style = style;
        dirty = true;
    }

    protected final void paintContent(Graphics g, Viewport viewport) {
        if (image == null) {
            return;
        }
        if (style == 3) {
            image.draw(g, bounds.x + (bounds.width - image.getWidth()) / 2, bounds.y + (bounds.height - image.getHeight()) / 2);
        } else {
            image.draw(g, bounds.x, bounds.y);
        }
    }
}
