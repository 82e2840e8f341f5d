/*
 * Builds a value picker from a slider with a decrease button on its left and an increase button on
 * its right. Keys and taps on the buttons become repeating button presses. On each update() pass,
 * a button that fires moves the slider by its step times a multiplier, and the multiplier grows
 * the longer that button has been held. Taps and drags between the buttons go straight to the
 * slider, which clamps every new value to its range. layout() has to run before pointer input
 * arrives, because every hit test reads the bounds it sets.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class BetPanel extends Component
{
    public ProgressBar slider;
    private RepeatButton decButton;
    private RepeatButton incButton;
    private int buttonWidth;
    private int partHeight;
    private int gap;
    // first row: hold-time thresholds, second row: step multiplier for each threshold
    private long[][] stepTable;
    
    public BetPanel(final int id, final Viewport viewport) {
        super(id);
        // findStep scans the first row from left to right and takes the multiplier under the first
        // threshold that the hold time is below. Hold times of 2200 or more get the last
        // multiplier, 10.
        this.stepTable = new long[][] { { 500L, 900L, 1300L, 1800L, 2200L }, { 1L, 3L, 5L, 8L, 10L } };
        this.slider = new ProgressBar(-1, viewport);
        this.slider.setColors(5309440, 13082260);
        // Mode 3 makes the slider a horizontal track with a knob, and it is the only ProgressBar
        // mode that accepts keys and drags.
        this.slider.setMode(3);
        this.decButton = new RepeatButton();
        this.incButton = new RepeatButton();
        final SkinFrame skin = viewport.getSkin("gold");
        this.decButton.setSkin(skin);
        this.incButton.setSkin(skin);
        this.decButton.setIcon(viewport.getSprite(106));
        this.incButton.setIcon(viewport.getSprite(105));
        // The button width and the gap are read as strings and parsed, so a non-numeric entry
        // throws NumberFormatException here.
        this.buttonWidth = Integer.parseInt(viewport.getString(258));
        this.partHeight = skin.getPartHeight();
        this.gap = Integer.parseInt(viewport.getString(33));
        // The second argument is the code that each button's update() returns when it fires, and
        // update() below compares against the same -5 and -6.
        this.decButton.bindKey(3, -5);
        this.incButton.bindKey(3, -6);
    }
    
    public final ProgressBar getSlider() {
        return this.slider;
    }
    
    public final void layout(final int x, final int y, final int width, final int height) {
        super.layout(x, y, width, height);
        // Both buttons take the skin's part height and are centred vertically. The slider gets a
        // 5-pixel strip between them with the gap on each side, so a 200-wide panel with 30-wide
        // buttons and a gap of 4 puts the slider at x+34, 132 pixels wide.
        this.decButton.layout(this.bounds.x, this.bounds.y + (this.bounds.height - this.partHeight) / 2, this.buttonWidth, this.partHeight);
        this.incButton.layout(this.bounds.x + this.bounds.width - this.buttonWidth, this.bounds.y + (this.bounds.height - this.partHeight) / 2, this.buttonWidth, this.partHeight);
        this.slider.layout(this.bounds.x + this.buttonWidth + this.gap, this.bounds.y + (this.bounds.height - 5) / 2, this.bounds.width - 2 * (this.buttonWidth + this.gap), 5);
    }
    
    @Override
    protected final void paintContent(final Graphics graphics, final Viewport viewport) {
        this.decButton.render(graphics, viewport);
        this.incButton.render(graphics, viewport);
        this.slider.render(graphics, viewport);
    }
    
    @Override
    public final boolean isFocusable() {
        return true;
    }
    
    @Override
    public final boolean handleKey(final int key) {
        // The opposite button is released first, so only one button repeats when the direction
        // switches. LEFT and RIGHT are consumed, and any other key returns false.
        switch (key) {
            case Canvas.LEFT:
                this.incButton.release();
                this.decButton.handleKey(Canvas.FIRE);
                return true;
            case Canvas.RIGHT:
                this.decButton.release();
                this.incButton.handleKey(Canvas.FIRE);
                return true;
            default:
                return false;
        }
    }
    
    /**
     * Example: a hold time of 1000 is not below 500 or 900 but is below 1300, so the multiplier is
     * 5. A negative time is below the first threshold and gives 1.
     */
    private int findStep(final long holdTime) {
        for (int i = 0; i < this.stepTable[0].length; ++i) {
            if (holdTime < this.stepTable[0][i]) {
                return (int)this.stepTable[1][i];
            }
        }
        return (int)this.stepTable[1][this.stepTable[1].length - 1];
    }
    
    @Override
    public final int update() {
        super.update();
        // Each button's jump uses its own hold time, so holding one longer speeds only that button
        // up. A step of 2 held for 1000 moves the value by 10.
        if (this.decButton.update() == -5) {
            this.slider.setValue(this.slider.value - this.slider.step * this.findStep(this.decButton.getHoldTime()));
        }
        if (this.incButton.update() == -6) {
            this.slider.setValue(this.slider.value + this.slider.step * this.findStep(this.incButton.getHoldTime()));
        }
        // The panel reports the slider's update result, and the button results serve only the
        // checks above.
        return this.slider.update();
    }
    
    /**
     * A drag moves the slider, unless it began on a button that is still held.
     */
    @Override
    public final void pointerDrag(final int x, final int y) {
        if (this.decButton.getHoldTime() < 0 && this.incButton.getHoldTime() < 0) {
            this.slider.pointerDrag(x, y);
        }
    }
    
    @Override
    public final boolean onPointer(final int x, final int y) {
        if (this.decButton.contains(x, y)) {
            return this.decButton.onPointer(x, y);
        }
        // The slider column accepts taps over the panel's full height. y is replaced by a row just
        // inside the 5-pixel bar so that the slider's own hit test passes. The decrease button is
        // tested first, so it wins where the two overlap.
        if (x >= this.slider.bounds.x && x <= this.slider.bounds.x + this.slider.bounds.width && y >= this.bounds.y && y <= this.bounds.y + this.bounds.height) {
            return this.slider.onPointer(x, this.slider.bounds.y + 1);
        }
        if (this.incButton.contains(x, y)) {
            return this.incButton.onPointer(x, y);
        }
        return false;
    }
}
