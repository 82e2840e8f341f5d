/*
 * Drives the options page of the emulator-run app by keys and by pointer, and checks that its
 * three settings change together with the card font. It then checks that one pixel of a table's
 * card turns from black to 0x0000CC once the third option is set. Each test changes the app only
 * while holding its monitor. It then polls a condition with Emulator.waitFor, or sleeps a fixed
 * 200 ms, before looking again, because the results appear only after the app has handled the
 * input.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.junit.Test;

public class OptionsTest {

    /**
     * Builds a condition that holds only when pauseOnLoss, soundOn and showHints equal the three
     * arguments and the faceUp flag of the "card" font also equals the third one. A hint setting
     * that does not also reach the font keeps the wait going until its timeout.
     */
    private static Emulator.Condition options(final boolean pause, final boolean sound, final boolean fourColour) {
        return new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                Settings s = app.context.settings;
                return s.pauseOnLoss == pause && s.soundOn == sound && s.showHints == fourColour
                        && ((CardFont) Fonts.getInstance().getFont("card")).faceUp == fourColour;
            }
        };
    }

    @Test
    public void optionsPageSetsTheThreeOptionsByKeysAndPointer() throws Exception {
        AppDescriptor app = Emulator.app();
        Graphics g = Image.createImage(176, 220).getGraphics();
        WrapPanel panel;
        synchronized (app) {
            app.context.settings.setOptions(true, true, false);
            app.show("connection");
            // The loop presses key 6 once for each step from the list's current cursor up to 3. A
            // cursor at 1 gives two presses, and one at 3 or beyond gives none; key 8 then has to
            // bring up the "options" page.
            int at = ((ListView) app.components.findById(601)).getCursor();
            for (; at < 3; at++) {
                app.current.keyPressed(6);
            }
            app.current.keyPressed(8);
        }
        Emulator.waitFor(new Emulator.Condition() {
            public boolean holds(AppDescriptor app) {
                return app.current.getName().equals("options");
            }
        }, 1000);
        synchronized (app) {
            // The panel is kept for the pointer step below; its item 1 must be checked right after
            // setOptions(true, true, false).
            panel = (WrapPanel) app.components.items[0];
            assertTrue(((CheckBox) panel.items[1]).isChecked());
            // After the keys 8, 6, 8, 6 and 2, the wait below needs pause off, sound off and the
            // third option on.
            app.current.keyPressed(8);
            app.current.keyPressed(6);
            app.current.keyPressed(8);
            app.current.keyPressed(6);
            app.current.keyPressed(2);
        }
        Emulator.waitFor(options(false, false, true), 1000);
        synchronized (app) {
            app.current.paint(g, app.host.getConfig());
            Rect sound = panel.items[2].bounds;
            Rect toggle = panel.items[4].bounds;
            // The first press lands two pixels inside the right edge of item 4 and one pixel above
            // its top; the second lands two pixels into item 2 and five down. Between them sound
            // must come back on and the third option go off, while pause stays off.
            app.current.pointerPressed(toggle.x + toggle.width - 2, toggle.y - 1, 176, 220);
            app.current.pointerPressed(sound.x + 2, sound.y + 5, 176, 220);
        }
        Emulator.waitFor(options(false, true, false), 1000);
    }

    @Test
    public void tableShowsTheFourColourDeckOnceItIsSet() throws Exception {
        AppDescriptor app = Emulator.app();
        // A two-seat set for a session of type 1, room 0, table 3; slot 0 gets card value 13.
        final ChannelSet set = new ChannelSet(new ClientSession((byte) 1, 0, 3), 2);
        Image screen = Image.createImage(176, 220);
        int[] pixel = new int[1];
        synchronized (app) {
            set.slots[0].values[0] = 13;
            // 52 is no card: it is not drawn in either deck
            set.slots[1].values[0] = 52;
            app.state.client.channels = set;
            app.show("table");
        }
        Thread.sleep(200);
        synchronized (app) {
            app.current.paint(screen.getGraphics(), app.host.getConfig());
            // Reads the one pixel at (11, 61) into pixel[0]. Masking with 0xFFFFFF drops the alpha
            // byte, so only the RGB value is compared: black before the options change and
            // 0x0000CC after.
            screen.getRGB(pixel, 0, 1, 11, 61, 1, 1);
            assertEquals(0x000000, pixel[0] & 0xFFFFFF);
            app.context.settings.setOptions(false, true, true);
        }
        Thread.sleep(200);
        synchronized (app) {
            app.current.paint(screen.getGraphics(), app.host.getConfig());
            screen.getRGB(pixel, 0, 1, 11, 61, 1, 1);
            assertEquals(0x0000CC, pixel[0] & 0xFFFFFF);
        }
    }
}
