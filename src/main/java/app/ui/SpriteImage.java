/*
 * A rectangle within a named image that is loaded through Fonts the first time it is drawn or
 * measured. Drawing clips to the rectangle and draws the whole image shifted by the offset, so
 * only that region shows. An auto-sized sprite takes the full image size once loaded.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class SpriteImage {
	public String imageName;
	private ImageData image;
	private boolean autoSize;
	private int offsetX;
	private int offsetY;
	private int width;
	private int height;
	
	public SpriteImage(String imageName, int offsetX, int offsetY, int width, int height) {
		this.imageName = imageName;
		this.offsetX = offsetX;
		this.offsetY = offsetY;
		this.width = width;
		this.height = height;
	}

	/**
	 * Sub-sprite: offsets add to the parent's, and the parent's image reference is shared, which
	 * is null if the parent was never loaded.
	 */
	public SpriteImage(SpriteImage parent, int offsetX, int offsetY, int width, int height) {
		this.imageName = parent.imageName;
		this.image = parent.image;
		this.offsetX = parent.offsetX + offsetX;
		this.offsetY = parent.offsetY + offsetY;
		this.width = width;
		this.height = height;
	}

	public SpriteImage(String imageName) {
		this(imageName, 0, 0, 0, 0);
		this.autoSize = true;
	}

	public final void load() {
		if(image == null) {
			image = Fonts.getInstance().getImage(imageName);
			if(image == null) {
				// An image name unknown to Fonts fails here with a RuntimeException.
				throw new RuntimeException("Source image not loaded");
			}
			if(!image.isLoaded()) image.load();
			if(autoSize) {
				width = image.getWidth();
				height = image.getHeight();
			}
		} else {
			if(width == 0 && height == 0 && autoSize) {
				width = image.getWidth();
				height = image.getHeight();
			}
		}
	}

	public final void draw(Graphics g, int x, int y) {
		load();
		g.setClip(x, y, width, height);
		// Example: offsetX 20 drawn at x 5 places the image at -15, so the clip starts at image
		// column 20.
		image.draw(g, x - offsetX, y - offsetY);
	}

	public final void drawClipped(Graphics g, int x, int y, int width, int height) {
		load();
		// The clip never exceeds the sprite's own size, whatever size is asked for.
		g.setClip(x, y, Math.min(this.width, width), Math.min(this.height, height));
		image.draw(g, x - offsetX, y - offsetY);
	}

	public final int getWidth() {
		load();
		return width;
	}

	public final int getHeight() {
		load();
		return height;
	}
}
