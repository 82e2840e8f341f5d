/*
 * Exercises the widgets directly, mostly on a 176 by 220 Viewport with no running app. The tests
 * cover commands made from events, focus, half-open hit areas and render clipping. They also cover
 * the toggle, the slider, row wrapping and key links in WrapPanel, check box taps, and the bet
 * panel's key repeat. Tests that render or need the host's config start the emulator first.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class WidgetTest {

    private static Viewport viewport() {
        return new Viewport(176, 220);
    }

    @Test
    public void componentTurnsEventsIntoBoundCommandsAndTracksFocus() {
        Component c = new Component(1);
        // Events 3 and 7 are bound to commands 30 and 70. Each update returns one command, 30 and
        // then 70, and 0 once none is left; the unbound event 5 yields nothing. Showing sets focus
        // and hiding clears it, after which event 8 leads the queue.
        c.bindKey(3, 30);
        c.bindKey(7, 70);
        c.notifyChange(5);
        c.notifyChange(3);
        c.show();
        assertEquals(30, c.update());
        assertTrue(c.focused);
        assertEquals(70, c.update());
        assertEquals(0, c.update());
        c.hide();
        assertFalse(c.focused);
        assertEquals(new Integer(8), c.events.elementAt(0));
    }

    @Test
    public void hitTestIsHalfOpenAndTheMarginMovesWithTheComponent() {
        Component c = new Component(1);
        // Bounds are x, y, width, height and exclude their right and bottom edges: 10,10,20,10
        // covers x 10 to 29 and y 10 to 19. The hit area 8,8,24,14 reaches x 31. moveTo shifts it
        // by the same 40 as the bounds, to x 48 through 71.
        c.layout(10, 10, 20, 10);
        assertTrue(c.contains(10, 10));
        assertFalse(c.contains(30, 10));
        assertFalse(c.contains(10, 20));
        c.setHitBounds(8, 8, 24, 14);
        assertTrue(c.contains(8, 8));
        c.moveTo(50, 10);
        assertTrue(c.contains(48, 8));
        assertFalse(c.contains(30, 12));
    }

    @Test
    public void renderClipsToTheBoundsOfAVisibleComponent() throws Exception {
        Emulator.start();
        final int[] clip = new int[5];
        Component c = new Component(1) {
            protected void paintContent(Graphics g, Viewport v) {
                clip[0] = g.getClipX();
                clip[1] = g.getClipY();
                clip[2] = g.getClipWidth();
                clip[3] = g.getClipHeight();
                clip[4]++;
            }
        };
        Graphics g = Image.createImage(60, 60).getGraphics();
        c.layout(5, 6, 20, 10);
        // The 2 by 2 clip at the origin lies outside the component, yet paintContent sees exactly
        // its bounds 5,6,20,10, so render sets the clip rather than intersecting it with the
        // current one. Render also clears dirty, and a hidden component is not painted at all.
        g.setClip(0, 0, 2, 2);
        c.render(g, null);
        assertEquals("5 6 20 10 1", clip[0] + " " + clip[1] + " " + clip[2] + " " + clip[3] + " " + clip[4]);
        assertFalse(c.dirty);
        c.setVisible(false);
        c.render(g, null);
        assertEquals(1, clip[4]);
    }

    @Test
    public void toggleTakesLeftRightFireAndTheHalvesOfItsHitArea() {
        Viewport viewport = viewport();
        Component bag = new Component(4);
        bag.setName("On/Off");
        bag.setSkin(viewport.getSkin("button"));
        bag.layout(10, 10, 40, 10);
        bag.setHitBounds(8, 8, 44, 14);
        ToggleItem t = new ToggleItem(bag, viewport);
        // Key 2 checks the toggle, and a second key 2 is refused because nothing changes; 5
        // unchecks and 8 flips it, and the three changes leave three events. Taps at x 31 and 30
        // turn it off and then on. A tap at 53 is outside the hit area, which ends before 8 + 44 =
        // 52. Once disabled, it takes neither keys nor taps.
        assertTrue(t.handleKey(2));
        assertTrue(t.checked);
        assertFalse(t.handleKey(2));
        assertTrue(t.handleKey(5));
        assertFalse(t.checked);
        assertTrue(t.handleKey(8));
        assertTrue(t.checked);
        assertEquals(3, t.events.size());
        assertTrue(t.onPointer(31, 9));
        assertFalse(t.checked);
        assertTrue(t.onPointer(30, 9));
        assertTrue(t.checked);
        assertFalse(t.onPointer(53, 9));
        t.setEnabled(false);
        assertFalse(t.handleKey(8));
        assertFalse(t.onPointer(31, 9));
    }

    @Test
    public void sliderClampsStepsAndSnapsItsEndPixels() {
        ProgressBar s = new ProgressBar(1, viewport());
        s.setMode(3);
        s.layout(10, 0, 100, 5);
        s.setRange(0, 1000);
        s.setStep(30);
        // Values clamp to the range 0 to 1000: 2000 gives 1000. Key 5 at the top is still taken
        // and sends event 9, and key 2 from 20 stops at 0 instead of -10.
        s.setValue(2000);
        assertEquals(1000, s.value);
        assertTrue(s.handleKey(5));
        assertEquals(1000, s.value);
        assertEquals(new Integer(9), s.events.elementAt(0));
        s.setValue(20);
        s.handleKey(2);
        assertEquals(0, s.value);
        // A tap maps x across the 100-pixel width starting at 10, so 47 gives 37 percent, which is
        // 370. A tap at 109 would give 990 but snaps to 1000, and one at 10 gives 0. Drags to 110
        // and -5 clamp to the ends, while pointerDrag(60, 0) leaves the value at 0.
        assertTrue(s.onPointer(47, 1));
        assertEquals(370, s.value);
        s.onPointer(109, 1);
        assertEquals(1000, s.value);
        s.onPointer(10, 1);
        assertEquals(0, s.value);
        s.pointerDrag(110, 40);
        assertEquals(1000, s.value);
        s.pointerDrag(-5, 40);
        assertEquals(0, s.value);
        s.pointerDrag(60, 0);
        assertEquals(0, s.value);
    }

    /**
     * A check box with an extent w wide and 16 high at the origin, ready for panel layout.
     */
    private static CheckBox item(int w) {
        CheckBox c = new CheckBox(w, null);
        c.setExtent(0, 0, w, 16);
        return c;
    }

    @Test
    public void wrapPanelFillsRowsAndLinksEachItemToTheNearestRowBelow() {
        WrapPanel p = new WrapPanel(viewport());
        final int[] scrolled = {-1};
        p.scroller = new Scroller() {
            public void scrollTo(int position) {
                scrolled[0] = position;
            }
        };
        p.beginItems();
        int[] widths = {100, 60, 100, 40, 40, 40, 40};
        for (int i = 0; i < widths.length; i++) {
            p.addItem(item(widths[i]));
        }
        p.layoutItems();
        p.moveTo(0, 20);
        StringBuffer rows = new StringBuffer();
        for (int i = 0; i < widths.length; i++) {
            rows.append(p.items[i].bounds.x).append(',').append(p.items[i].bounds.y).append(' ');
        }
        // width 176 leaves a gap of 2; an item fits while its right edge stays left of 176
        assertEquals("2,20 104,20 2,38 104,38 2,56 44,56 86,56 ", rows.toString());
        // Rows are 18 apart (16 high plus a gap of 2), so the panel is 18 + 18 + 16 = 52 high. The
        // third item starts a row because 104 + 60 + 2 + 100 passes 176, and the fifth does too
        // because 146 + 40 passes it.
        assertEquals(52, p.layout.height);
        Rect hit = p.items[0].margin;
        // The hit margin of item 0 reaches one pixel past its bounds 2,20,100,16 on each side.
        assertEquals("1,19,102,18", hit.x + "," + hit.y + "," + hit.width + "," + hit.height);
        p.show();
        assertTrue(p.items[0].focused);
        // Keys 6 and 1 move between rows along each item's link: 6 goes from 0 to 2 and then to 5,
        // and 1 goes back to 2. Key 5 steps along a row, from 2 to 3. Every one of these keys must
        // be taken.
        int[] keys = {6, 6, 1, 5, 1, 6};
        int[] focus = {2, 5, 2, 3, 1, 3};
        for (int i = 0; i < keys.length; i++) {
            assertTrue(p.handleKey(keys[i]));
            assertEquals("key " + i, focus[i], p.focusIndex);
        }
        // the bottom edge of the focused item in the panel
        assertEquals(18 + 16, scrolled[0]);
        p.handleKey(6);
        assertEquals(6, p.focusIndex);
        // Key 5 at the last item is refused. After two presses of key 2, a press of key 1 is
        // refused and item 6 has lost focus.
        assertFalse(p.handleKey(5));
        p.handleKey(2);
        p.handleKey(2);
        assertFalse(p.handleKey(1));
        assertFalse(p.items[6].focused);
    }

    @Test
    public void checkBoxTogglesOnFireAndOnTapsInsideItsPaintedRow() throws Exception {
        AppDescriptor app = Emulator.app();
        CheckBox c = new CheckBox(1, app.host.getConfig());
        c.setCaption("Sound");
        c.setAlignment(0);
        c.layout(10, 10, 120, 16);
        // A tap inside the layout is refused before the first render. Afterwards taps count only
        // inside the painted row, which runs from x 10 up to, but not including, right: the box
        // icon, the spacing and the caption's width added to 10.
        assertFalse(c.onPointer(12, 15));
        c.render(Image.createImage(176, 40).getGraphics(), app.host.getConfig());
        int right = 10 + CheckBox.boxIcon.getWidth() + CheckBox.spacing + c.getFont().stringWidth("Sound");
        assertFalse(c.onPointer(12, 10));
        assertFalse(c.onPointer(right, 15));
        // The tap one pixel inside right turns the box on and fire key 8 turns it off.
        // setChecked(false) on an unchecked box adds no event, leaving two.
        assertTrue(c.onPointer(right - 1, 15));
        assertTrue(c.isChecked());
        assertTrue(c.handleKey(8));
        assertFalse(c.isChecked());
        c.setChecked(false);
        assertEquals(2, c.events.size());
    }

    @Test
    public void repeatButtonsStepTheBetFasterTheLongerAKeyIsHeld() throws Exception {
        AppDescriptor app = Emulator.app();
        BetPanel bet = new BetPanel(1, app.host.getConfig());
        bet.layout(2, 0, 172, 20);
        bet.slider.setRange(0, 1000);
        bet.slider.setStep(10);
        bet.slider.setValue(500);
        bet.slider.bindKey(9, 40);
        // Two presses before the first update step only once, from 500 to 510, and update returns
        // 40, the slider's command bound to event 9. The next update without a press leaves the
        // value unchanged.
        bet.handleKey(5);
        bet.handleKey(5);
        assertEquals(40, bet.update());
        assertEquals(510, bet.slider.value);
        bet.update();
        assertEquals(510, bet.slider.value);
        // repeats keep the hold; past 500 ms each step is three
        for (int i = 0; i < 6; i++) {
            Thread.sleep(90);
            bet.handleKey(5);
        }
        bet.update();
        assertEquals(540, bet.slider.value);
        bet.handleKey(2);
        bet.update();
        assertEquals(530, bet.slider.value);
        // A drag to x 200 is ignored while a key hold is live. Once 750 ms pass without a repeat,
        // the same drag moves the slider to its maximum, 1000, and key 2 takes one step of 10
        // again.
        bet.pointerDrag(200, 5);
        assertEquals(530, bet.slider.value);
        // with no repeat the hold ends, and the next press starts at one step again
        Thread.sleep(750);
        bet.update();
        bet.pointerDrag(200, 5);
        assertEquals(1000, bet.slider.value);
        bet.handleKey(2);
        bet.update();
        assertEquals(990, bet.slider.value);
    }
}
