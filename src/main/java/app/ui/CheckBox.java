/*
 * A focusable check box drawn as a box icon, with a tick when checked, followed by its caption in
 * a bitmap font. FIRE, or a tap inside the drawn area, flips the state, marks it for repaint and
 * reports change code 4. Icons, the shared spacing and a missing font are resolved lazily on first
 * paint. Painting also records the horizontal hit range that onPointer uses.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class CheckBox extends Component implements app.ui.Interactive {
	private String caption;
	private GlyphFont font;
	private int alignment = 1;
	private boolean checked;
	/**
	 * Shared by every check box; -1 means it has not yet been read from viewport string 206.
	 */
	public static int spacing;
	public static SpriteImage checkedIcon;
	public static SpriteImage boxIcon;
	private int boxWidth = 0;
	private int boxX = 0;

	static {
		Static.regClass(19);
		initCheckBoxDefaults();
	}

	public CheckBox(int id, Viewport viewport) {
		super(id);
		this.caption = "";
		if(viewport != null) {
			this.font = Fonts.getInstance().getFont("white");
		}
		this.checked = false;
		// Only the first check box built with a viewport parses the spacing; later ones reuse it.
		if(CheckBox.spacing == -1 && viewport != null) {
			CheckBox.spacing = Integer.parseInt(viewport.getString(206));
		}
	}

	public final void setAlignment(int alignment) {
		this.alignment = alignment;
		this.dirty = true;
	}

	public final int getAlignment() {
		return this.alignment;
	}

	public final void setChecked(boolean checked) {
		// Reports change code 4 only when the value really changes.
		if(checked != this.checked) {
			this.checked = checked;
			this.notifyChange(4);
		}
	}

	public final void setFont(GlyphFont font) {
		this.font = font;
		this.dirty = true;
	}

	public final GlyphFont getFont() {
		return this.font;
	}

	public final boolean isChecked() {
		return this.checked;
	}

	public final void setCaption(String caption) {
		this.caption = caption;
		this.dirty = true;
	}

	public final String getCaption() {
		return this.caption;
	}

	public final boolean isFocusable() {
		return true;
	}

	public final boolean handleKey(int keyCode) {
		// FIRE toggles the box.
		if(keyCode == Canvas.FIRE) {
			this.checked = !this.checked;
			this.dirty = true;
			this.notifyChange(4);
			return true;
		} else {
			return false;
		}
	}

	public final boolean onPointer(int x, int y) {
		Rect bounds = this.getBounds();
		// The horizontal range covers the box plus the caption as recorded by the last paint.
		// Before the first paint boxWidth is 0, so no tap matches. The vertical edges are
		// excluded.
		if(x >= this.boxX && x < this.boxX + this.boxWidth && y > bounds.y && y < bounds.y + bounds.height) {
			this.checked = !this.checked;
			this.dirty = true;
			this.notifyChange(4);
			return true;
		} else {
			return false;
		}
	}

	public final String getStateText() {
		return this.checked ? "true" : "false";
	}

	public static void initCheckBoxDefaults() {
		CheckBox.spacing = -1;
	}
	
	protected final void paintContent(Graphics g, Viewport viewport) {
		if(checkedIcon == null) {
			checkedIcon = viewport.getSprite(48);
			boxIcon = viewport.getSprite(49);
		}
		if(font == null) {
			font = Fonts.getInstance().getFont("white");
		}
		if(spacing == -1) {
			spacing = Integer.parseInt(viewport.getString(206));
		}
		int captionWidth = font.stringWidth(caption);
		// The total width is caption, box icon and spacing. Alignment 1 centres it, 2 right-aligns
		// it, and anything else keeps it left. Example: area.x 10, width 100, total 40 and
		// alignment 1 give xOffset 40.
		boxWidth = captionWidth + boxIcon.getWidth() + spacing;
		int xOffset = area.x;
		if(alignment == 1) xOffset += (area.width - boxWidth) / 2;
		if(alignment == 2) xOffset += area.width - boxWidth;
		boxX = xOffset;
		font.drawString(g, caption, xOffset + boxIcon.getWidth() + spacing, area.y, captionWidth, area.height, 0);
		// The box and tick are centred vertically; the tick is also centred across the box.
		boxIcon.draw(g, xOffset, area.y + (area.height - boxIcon.getHeight()) / 2);
		if(checked) {
			checkedIcon.draw(g, xOffset + (boxIcon.getWidth() - checkedIcon.getWidth()) / 2, area.y + (area.height - checkedIcon.getHeight()) / 2);
		}
	}
}
