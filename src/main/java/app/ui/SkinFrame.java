/*
 * Paints a skinned frame, with optional centred text, in a normal, pressed or disabled look. With
 * sprite parts it draws a left cap, a tiled middle and a right cap. Without parts it may fill a
 * clipped band behind the text in a colour. Fonts given by name are fetched on first paint or font
 * request; fonts passed in directly are used as they are.
 */
package app.ui;

import javax.microedition.lcdui.Graphics;

public final class SkinFrame {
	public final SpriteImage[] normalParts;
	private final SpriteImage[] pressedParts;
	private final SpriteImage[] disabledParts;
	private final String normalFontName;
	private GlyphFont normalFont;
	private final String pressedFontName;
	private GlyphFont pressedFont;
	private final String disabledFontName;
	private GlyphFont disabledFont;
	/**
	 * 0x7F000000 acts as the no-fill marker in paint.
	 */
	private final int normalColor;
	private final int pressedColor;
	
	public SkinFrame(SpriteImage[] normalParts, SpriteImage[] pressedParts, String normalFontName, String pressedFontName,
			String disabledFontName) {
		this.normalParts = normalParts;
		this.pressedParts = pressedParts;
		this.disabledParts = null;
		this.normalFontName = normalFontName;
		this.pressedFontName = pressedFontName;
		this.disabledFontName = disabledFontName;
		this.normalColor = 0x7F000000;
		this.pressedColor = 0x7F000000;
	}
	
	/**
	 * Keeps the caps of the given skin's normal and pressed parts but takes new middle sprites
	 * from the viewport. It also adds disabled parts and uses the black font for disabled text.
	 */
	public SkinFrame (Viewport viewport, SkinFrame skin) {
		SpriteImage normalMiddle = viewport.getSprite(6);
		SpriteImage pressedMiddle = viewport.getSprite(2);
		SpriteImage disabledMiddle = viewport.getSprite(10);
		
		this.normalParts = new SpriteImage[] {
				skin.normalParts[0],
				normalMiddle,
				skin.normalParts[2]
		};
		this.pressedParts = new SpriteImage[] {
				skin.pressedParts[0],
				pressedMiddle,
				skin.pressedParts[2]
		};
		this.disabledParts = new SpriteImage[] {
				viewport.getSprite(8),
				disabledMiddle,
				viewport.getSprite(11)
		};
		this.normalFontName = skin.normalFontName;
		this.pressedFontName = skin.pressedFontName;
		this.disabledFontName = "black";
		this.normalColor = 0x7F000000;
		this.pressedColor = 0x7F000000;
	}
	
	/**
	 * Part-less frame: only pressedColor differs from the no-fill marker, so a fill appears only
	 * when normal is true.
	 */
	public SkinFrame(GlyphFont normalFont, GlyphFont pressedFont, GlyphFont disabledFont) {
		this.normalParts = null;
		this.pressedParts = null;
		this.disabledParts = null;
		this.normalFont = normalFont;
		this.pressedFont = pressedFont;
		this.disabledFont = disabledFont;
		this.normalFontName = null;
		this.pressedFontName = null;
		this.disabledFontName = null;
		this.normalColor = 0x7F000000;
		this.pressedColor = 0xB6E650;
	}
	
	public final void paint(Graphics graphics, String text, boolean disabled, boolean normal, int x, int y, int width, int height) {
		if(normalFont == null) loadFonts();
		if(normalParts != null) {
			SpriteImage[] parts;
			int partHeight = getPartHeight();
			// Parts are skipped when disabled, unless disabled parts exist and there is no text.
			if(!disabled || (disabledParts != null && text == null)) {
				int partY = y + (height - partHeight) / 2;
				if(disabled) parts = disabledParts;
				else if(normal) parts = normalParts;
				else parts = pressedParts;
				parts[0].draw(graphics, x, partY);
				int leftWidth = parts[0].getWidth();
				int rightWidth = parts[2].getWidth();
				// The middle piece repeats between the caps, with the last copy clipped. Example:
				// x 0, width 50, caps 10 each and middle 12 put copies at 10, 22 and 34, the last
				// one 6 wide.
				for(int cx = x + leftWidth; cx < x + width - rightWidth; cx += parts[1].getWidth()) {
					parts[1].drawClipped(graphics, cx, partY, Math.min(x + width - rightWidth - cx, parts[1].getWidth()), partHeight);
				}
				parts[2].draw(graphics, x + width - rightWidth, partY);
			}
		} else {
			int color;
			// When normal is true the pressed colour is chosen; otherwise the normal colour is.
			if((color = normal ? pressedColor : normalColor) != 0x7F000000){
				int textWidth = normalFont.stringWidth(text);
				int pixelOffset = 8;
				// The clip is centred and 8 pixels wider than the text, so filling the whole area
				// paints only that band. Example: width 100 and text 30 give a band from x+31, 38
				// wide.
				graphics.setClip(x + width / 2 - (pixelOffset + textWidth) / 2, y, pixelOffset + textWidth, height);
				graphics.setColor(color);
				graphics.fillRect(x, y, width, height);
			}
		}
		// Disabled text uses disabledFont, but normalFont whenever normal is true.
		if(text != null) {
			if(!disabled)
				(normal ? normalFont : pressedFont).drawString(graphics, text, x, y, width, height, 1);
			else 
				(normal ? normalFont : disabledFont).drawString(graphics, text, x, y, width, height, 1);
		}
	}

	public final int getHeight() {
		return getPartHeight();
	}
	
	public final int getPartHeight() {
		// Without parts the height comes from normalFont, which must already be set or loaded.
		return normalParts != null ? normalParts[0].getHeight() : normalFont.getHeight();
	}
	
	public final int getPartWidth() {
		// Sum of one copy of each part; 0 for a part-less frame.
		return normalParts == null ? 0 : normalParts[0].getWidth() + normalParts[1].getWidth() + normalParts[2].getWidth();
	}
	
	public final GlyphFont getPressedFont() {
		if(pressedFont == null) loadFonts();
		return pressedFont;
	}
	
	public final GlyphFont getNormalFont() {
		if(normalFont == null) loadFonts();
		return normalFont;
	}
	
	private void loadFonts() {
		normalFont = Fonts.getInstance().getFont(normalFontName);
		pressedFont = Fonts.getInstance().getFont(pressedFontName);
		disabledFont = Fonts.getInstance().getFont(disabledFontName);
	}
	
	public final boolean hasParts() {
		return this.normalParts != null;
	}
}
