/*
 * A focusable label drawn on the big_gold skin frame, with an optional numbered icon, a caption
 * and a value. Layout offsets and box sizes come from numeric viewport strings read once in the
 * constructor. On a wide viewport, caption and value share one line when they fit; otherwise each
 * goes in its own box. FIRE, a matching digit key, or a tap inside the bounds reports change code
 * 3.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class TextLabel extends Component {
	private int iconCode;
	private SpriteImage icon;
	private String text;
	private String value;
	private GlyphFont labelFont = Fonts.getInstance().getFont("black");
	private GlyphFont valueFont;
	private GlyphFont redDigitsFont = Fonts.getInstance().getFont("digits_red");
	private SkinFrame frame;
	private int iconX;
	private int iconY;
	private int labelX;
	private int labelY;
	private int labelWidth;
	private int labelHeight;
	private int valueX;
	private int valueY;
	private int valueWidth;
	private int valueHeight;

	/**
	 * Every offset string must parse as an int, or construction fails with NumberFormatException.
	 */
	public TextLabel(int id, Viewport viewport) {
		super(id);
		this.valueFont = labelFont;
		this.value = "";
		this.text = "";
		this.frame = viewport.getSkin("big_gold");
		this.iconX = Integer.parseInt(viewport.getString(232));
		this.iconY = Integer.parseInt(viewport.getString(231));
		this.labelX = Integer.parseInt(viewport.getString(141));
		this.labelY = Integer.parseInt(viewport.getString(140));
		this.labelWidth = Integer.parseInt(viewport.getString(181));
		this.labelHeight = Integer.parseInt(viewport.getString(186));
		this.valueX = Integer.parseInt(viewport.getString(244));
		this.valueY = Integer.parseInt(viewport.getString(243));
		this.valueWidth = Integer.parseInt(viewport.getString(72));
		this.valueHeight = Integer.parseInt(viewport.getString(79));
		this.iconCode = -1;
	}

	public final void setIcon(int iconCode) {
		// Dropping the cached icon makes the next paint fetch the sprite for the new code.
		if(this.iconCode != iconCode) {
			this.iconCode = iconCode;
			this.icon = null;
			this.dirty = true;
		}
	}

	public final void setText(String text) {
		this.text = text;
		this.dirty = true;
	}

	public final void setValue(String value, boolean red) {
		this.value = value;
		// Red values use the digits_red font; otherwise the value uses the caption font.
		if(red) {
			this.valueFont = redDigitsFont;
		} else {
			this.valueFont = labelFont;
		}
		this.dirty = true;
	}

	protected final void paintContent(Graphics g, Viewport viewport) {
		// The frame is drawn with empty text, and the focus flag selects its normal look.
		frame.paint(g, "", false, this.focused, area.x, area.y, area.width, area.height);
		// Codes 49 to 51 equal Canvas.KEY_NUM1 to KEY_NUM3 and map to sprites 97 to 99, cached
		// until the code changes.
		if(icon == null && iconCode > 48 && iconCode < 52) {
			switch(iconCode) {
			case 49:
				this.icon = viewport.getSprite(97);
				break;
			case 50:
				this.icon = viewport.getSprite(98);
				break;
			case 51:
				this.icon = viewport.getSprite(99);
			}
		}
		if(icon != null) {
			icon.draw(g, area.x + iconX, area.y + iconY);
		}
		boolean oneLine = false;
		if(viewport.wide) {
			int width = labelFont.stringWidth(text + " ");
			if(value != null) {
				width += valueFont.stringWidth(value);
			}
			// Example: a caption plus space 30 wide, a value 20 wide, labelX 5 and iconX 4 give
			// 59, so an area 100 wide uses one line.
			oneLine = width + labelX + iconX < area.width;
		}
		if(oneLine) {
			int xOffset = area.x + labelX;
			String textWithSeparator = text + " ";
			labelFont.drawString(g, textWithSeparator, xOffset, area.y, labelWidth, area.height, 0);
			if(value != null) {
				// The value starts right after the caption and its space.
				xOffset += labelFont.stringWidth(textWithSeparator);
				valueFont.drawString(g, value, xOffset, area.y, valueWidth, area.height, 0);
			}
		} else {
			labelFont.drawString(g, text, area.x + labelX, area.y + labelY, labelWidth, labelHeight, 0);
			if(value != null) {
				valueFont.drawString(g, value, area.x + valueX, area.y + valueY, valueWidth, valueHeight, 0);
			}
		}
	}

	public final boolean isFocusable() {
		return true;
	}

	public final boolean handleKey(int keyCode) {
		switch(keyCode) {
		case Canvas.FIRE:
			this.notifyChange(3);
			return true;
		// Digit keys activate the label only when they match its icon code; FIRE always does.
		case Canvas.KEY_NUM1:
		case Canvas.KEY_NUM2:
		case Canvas.KEY_NUM3:
			if(keyCode == iconCode) {
				this.notifyChange(3);
				return true;
			}
			break;
		}
		return false;
	}

	public final boolean onPointer(int x, int y) {
		if(this.contains(x, y)) {
			this.notifyChange(3);
			return true;
		} else {
			return false;
		}
	}
}
