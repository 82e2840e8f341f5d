/*
 * Draws a bounded long value as a bar and turns keys, taps and drags into new values or scroll
 * requests. In mode 1 it is a vertical scrollbar with end images, and taps on it go to a
 * ScrollListener. Mode 2 draws a full-height stripe at barPos, which recalc never changes. Mode 3
 * is a horizontal track with a knob icon, and keys, taps and drags set its value directly. Every
 * value change goes through setValue, which clamps the value, informs the listener and then calls
 * recalc to turn the value into pixels in barPos and barWidth.
 */
package app.ui;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

public final class ProgressBar extends Component implements ValueHolder
{
    private int fillColor;
    private int barColor;
    /**
     * This is the filled length in pixels in mode 3 and the thumb length in mode 1. It starts at
     * 10 until recalc replaces it.
     */
    private int barWidth;
    /**
     * The pixel coordinate where the bar starts: a y position in vertical mode 1, or bounds.x in
     * mode 3.
     */
    private int barPos;
    public ScrollListener listener;
    public long minimum;
    public long maximum;
    /**
     * While value is -1, recalc leaves the value and the geometry untouched.
     */
    public long value;
    /**
     * Package-private so that BetPanel can multiply it by its hold-time factor directly.
     */
    long step;
    private int mode;
    /**
     * setMode only ever sets this to true, so a later switch away from mode 1 leaves the bar
     * vertical.
     */
    private boolean vertical;
    /**
     * Shared by all instances and loaded by the first constructor that finds them null. After
     * Static.clears(14) nulls them, the next constructor loads them again.
     */
    public static SpriteImage imageStart;
    public static SpriteImage imageEnd;
    private SpriteImage icon;
    
    static {
        // Registers id 24 with Static when the class loads, then runs the empty static setup hook.
        Static.regClass(24);
        cinitclone();
    }
    
    public final void setColors(final int fillColor, final int barColor) {
        this.fillColor = fillColor;
        this.barColor = barColor;
    }
    
    public ProgressBar(final int id, final Viewport viewport) {
        super(id);
        if (ProgressBar.imageStart == null) {
            ProgressBar.imageStart = viewport.getSprite(52);
            ProgressBar.imageEnd = viewport.getSprite(53);
        }
        this.barWidth = 10;
        this.vertical = false;
    }
    
    public final void setMode(final int mode) {
        this.mode = mode;
        // Switching to mode 1 also marks the bar as vertical, and recalc then recomputes the
        // geometry for the new mode.
        if (mode == 1) {
            this.vertical = true;
        }
        this.recalc();
    }
    
    @Override
    protected final void paintContent(final Graphics graphics, final Viewport viewport) {
        // Nothing is drawn when maximum is 0, the value lies outside 0..maximum, or the height is
        // 0, so a bar with no range set paints nothing.
        if (this.maximum == 0L || this.value > this.maximum || this.value < 0L || this.bounds.height == 0) {
            return;
        }
        if (this.vertical) {
            switch (this.mode) {
                case 1:
                    // In vertical mode 1 the background clip leaves out the two end images, so
                    // they are not painted over.
                    graphics.setClip(this.bounds.x, this.bounds.y + ProgressBar.imageStart.getHeight(), this.bounds.width, this.bounds.height - (ProgressBar.imageStart.getHeight() + ProgressBar.imageEnd.getHeight()));
                    graphics.setColor(this.fillColor);
                    graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                    break;
                default:
                    graphics.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                    graphics.setColor(this.fillColor);
                    graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                    break;
            }
        }
        else {
            graphics.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
            graphics.setColor(this.fillColor);
            graphics.fillRect(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
        }
        graphics.setColor(this.barColor);
        switch (this.mode) {
            case 1:
                if (this.vertical) {
                    graphics.setClip(this.bounds.x, this.bounds.y, this.bounds.width, this.bounds.height);
                    graphics.fillRect(this.bounds.x, this.barPos, this.bounds.width, this.barWidth);
                    ProgressBar.imageStart.draw(graphics, this.bounds.x, this.bounds.y);
                    ProgressBar.imageEnd.draw(graphics, this.bounds.x, this.bounds.y + this.bounds.height - ProgressBar.imageEnd.getHeight());
                    break;
                }
                graphics.fillRect(this.bounds.x, this.barPos, this.bounds.width, this.barWidth);
                break;
            case 2:
                graphics.fillRect(this.barPos, this.bounds.y, this.barWidth, this.bounds.height);
                break;
            case 3:
                if (this.icon == null) {
                    this.icon = viewport.getSprite(107);
                }
                // The knob is centred on the end of the filled length but never nearer than 2
                // pixels to the left edge. With barWidth 50 and a 10-wide icon, it is drawn from
                // bounds.x + 45.
                final int knobOffset = (this.barWidth > 2) ? this.barWidth : 2;
                this.icon.draw(graphics, this.bounds.x + knobOffset - this.icon.getWidth() / 2, this.bounds.y + this.bounds.height / 2 - this.icon.getHeight() / 2);
                break;
        }
    }
    
    private void recalc() {
        // An empty or inverted range, or a value of -1, leaves everything unchanged, including
        // dirty.
        if (this.minimum < this.maximum && this.value != -1L) {
            if (this.value < this.minimum) {
                this.value = this.minimum;
            }
            if (this.value > this.maximum) {
                this.value = this.maximum;
            }
            final long range = this.maximum - this.minimum;
            final long offset = this.value - this.minimum;
            switch (this.mode) {
                case 1:
                    if (this.vertical) {
                        final int trackHeight;
                        if ((trackHeight = this.bounds.height - ProgressBar.imageStart.getHeight() - ProgressBar.imageEnd.getHeight()) > range) {
                            // fixed-point scaling by 10000 while computing the position
                            this.barWidth = (int)(trackHeight * 10000 / range);
                            // Example: a 100-pixel track with range 40 gives a scaled thumb of
                            // 25000. An offset of 8 then puts barPos 20 pixels below the top
                            // image, and dividing gives a 2-pixel thumb. A thumb that comes out as
                            // 0 is raised to 1.
                            this.barPos = (int)(this.bounds.y + ProgressBar.imageStart.getHeight() + offset * this.barWidth / 10000);
                            this.barWidth /= 10000;
                            if (this.barWidth == 0) {
                                this.barWidth = 1;
                                break;
                            }
                            break;
                        }
                        else {
                            this.barWidth = 1;
                            // When the track is no longer than the range, a 1-pixel thumb moves in
                            // proportion. A 100-pixel track, range 400 and offset 200 put it 50
                            // pixels down.
                            this.barPos = (int)(this.bounds.y + ProgressBar.imageStart.getHeight() + trackHeight * offset / range);
                            break;
                        }
                    }
                    break;
                case 2:
                    break;
                case 3:
                    // The filled length is the offset scaled to the width. A range of 0..100, a
                    // value of 25 and a width of 200 give 50 pixels.
                    this.barWidth = (int)(offset * this.bounds.width / range);
                    this.barPos = this.bounds.x;
                    break;
            }
            this.dirty = true;
        }
    }
    
    /**
     * Input is clamped first, and an unchanged value returns without notifying anyone. The
     * listener gets the value narrowed to int before notifyChange(9) and recalc run.
     */
    public final void setValue(long value) {
        if (value < this.minimum) {
            value = this.minimum;
        }
        if (value > this.maximum) {
            value = this.maximum;
        }
        if (this.value != value) {
            this.value = value;
            if (this.listener != null) {
                this.listener.scrollTo((int)this.value);
            }
            this.notifyChange(9);
            this.recalc();
        }
    }
    
    public final void setStep(final long step) {
        this.step = step;
    }
    
    public final long getStep() {
        return this.step;
    }
    
    /**
     * The value is pulled into the new range by recalc, not by setValue, so neither the listener
     * nor notifyChange hears about that adjustment.
     */
    public final void setRange(final long minimum, final long maximum) {
        this.minimum = minimum;
        this.maximum = maximum;
        this.recalc();
    }
    
    public final long getMinimum() {
        return this.minimum;
    }
    
    public final long getMaximum() {
        return this.maximum;
    }
    
    public final long getValue() {
        return this.value;
    }
    
    @Override
    public final boolean isFocusable() {
        return true;
    }
    
    @Override
    public final void pointerDrag(final int x, final int y) {
        // Only the mode-3 track follows drags, and a y of 0 is ignored. x is held inside the track
        // and y moved into the bar, so dragging past either end pins the value at minimum or
        // maximum.
        if (this.mode != 3 || y == 0) {
            return;
        }
        int clampedX = x;
        if (clampedX < this.bounds.x) {
            clampedX = this.bounds.x;
        }
        if (clampedX >= this.bounds.x + this.bounds.width) {
            clampedX = this.bounds.x + this.bounds.width - 1;
        }
        this.onPointer(clampedX, this.bounds.y + 1);
    }
    
    @Override
    public final boolean onPointer(final int x, final int y) {
        if (!this.contains(x, y)) {
            return false;
        }
        switch (this.mode) {
            case 1:
                if (this.vertical) {
                    // A tap on the top image asks to scroll up and a tap on the bottom image asks
                    // to scroll down. The tap is consumed even when there is no listener.
                    if (y < this.bounds.y + ProgressBar.imageStart.getHeight()) {
                        if (this.listener != null) {
                            this.listener.scrollUp();
                        }
                        return true;
                    }
                    if (y >= this.bounds.y + this.bounds.height - ProgressBar.imageEnd.getHeight()) {
                        if (this.listener != null) {
                            this.listener.scrollDown();
                        }
                        return true;
                    }
                    final long range = this.maximum - this.minimum;
                    final int trackHeight;
                    int position;
                    // Pixels per unit are scaled by 1000 to keep precision. A 100-pixel track with
                    // range 40 gives 2500, so a tap 50 pixels into the track asks for position 20.
                    // The value itself is not changed; only the listener is told.
                    if ((trackHeight = this.bounds.height - 2 * ProgressBar.imageStart.getHeight()) > range && range > 0) {
                        position = (y - this.bounds.y - ProgressBar.imageStart.getHeight()) * 1000 / (int)(trackHeight * 1000 / range);
                        if (this.listener != null) {
                            this.listener.scrollTo(position);
                        }
                        return true;
                    }
                    // On a track no longer than the range, the pixel offset scales up directly. A
                    // tap 50 pixels into a 100-pixel track with range 400 gives 200.
                    position = (int)((y - this.bounds.y - ProgressBar.imageStart.getHeight()) * 1000 * range / trackHeight / 1000L);
                    if (this.listener != null) {
                        this.listener.scrollTo(position);
                    }
                    return true;
                }
                break;
            case 3:
                // Taps on the first or last pixel column snap exactly to minimum or maximum. The
                // proportional formula below never reaches maximum, because width-1 columns give
                // less than the full range.
                if (x == this.bounds.x) {
                    this.setValue(this.minimum);
                }
                else if (x == this.bounds.x + this.bounds.width - 1) {
                    this.setValue(this.maximum);
                }
                else {
                    final long range = this.maximum - this.minimum;
                    final int width = this.bounds.width;
                    final int offset = x - this.bounds.x;
                    // Otherwise the value grows with the distance from the left edge. A width of
                    // 200, a range of 0..100 and an offset of 50 give 25.
                    this.setValue(this.minimum + offset * range * 1000L / width / 1000L);
                }
                return true;
        }
        return false;
    }
    
    @Override
    public final void layout(final int x, final int y, final int width, final int height) {
        super.layout(x, y, width, height);
        // The geometry depends on the bounds, so it is recomputed after every layout.
        this.recalc();
    }
    
    @Override
    public final void setValueSafe(final long newValue) {
        this.setValue(newValue);
    }
    
    @Override
    public final boolean handleKey(final int key) {
        // Keys move the value only in mode 3. LEFT lowers it by step and RIGHT raises it, and
        // setValue clamps the result.
        switch (this.mode) {
            case 3:
                switch (key) {
                    case Canvas.LEFT:
                        this.setValue(this.value - this.step);
                        return true;
                    case Canvas.RIGHT:
                        this.setValue(this.value + this.step);
                        return true;
                    default:
                        break;
                }
                break;
        }
        return false;
    }
    
    @Override
    public final int update() {
        return super.update();
    }

    /**
     * Empty static setup hook, called by the static block and by Static.cinitclones(14).
     */
    public static void cinitclone() {}
}
