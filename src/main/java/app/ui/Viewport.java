/*
 * Records the screen size and, at construction, loads three key=value tables from bundled
 * resources; getString, getSprite and getSkin then look entries up by key and parse their comma
 * and semicolon fields. getSkin builds its sprite arrays through getSprite, so a skin that names
 * an unknown sprite id gets a null entry. Lookups of absent keys return null.
 */
package app.ui;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

/**
 * The screen and its resources: the string table, the sprites and the skins.
 */
public final class Viewport {
    public final int width;
    public final int height;
    /**
     * A square screen counts as not wide.
     */
    public final boolean wide;
    private final Hashtable strings;
    private final Hashtable sprites;
    private final Hashtable skins;

    public Viewport(int width, int height) {
        this.width = width;
        this.height = height;
        this.wide = width > height;
        this.strings = readTable("/res/strings.txt");
        this.sprites = readTable("/res/sprites.txt");
        this.skins = readTable("/res/skins.txt");
    }

    /**
     * Reads "key=value" lines of a UTF-8 resource; lines without '=' are skipped.
     */
    static Hashtable readTable(String name) {
        Hashtable table = new Hashtable();
        try {
            InputStream in = Viewport.class.getResourceAsStream(name);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] chunk = new byte[1024];
            // All bytes are gathered before decoding, so a UTF-8 sequence split across two chunks
            // still decodes whole.
            for (int n; (n = in.read(chunk)) > 0;) {
                bytes.write(chunk, 0, n);
            }
            in.close();
            // The added newline lets the loop take the last line even when the file does not end
            // with one.
            String text = new String(bytes.toByteArray(), "UTF-8") + '\n';
            for (int start = 0, end; (end = text.indexOf('\n', start)) >= 0; start = end + 1) {
                String line = text.substring(start, end).trim();
                int eq = line.indexOf('=');
                // eq > 0 skips lines with an empty key, and '#' marks a comment. Only the first
                // '=' splits, so "a=b=c" stores key "a" with value "b=c".
                if (eq > 0 && line.charAt(0) != '#') {
                    table.put(line.substring(0, eq), line.substring(eq + 1));
                }
            }
        } catch (IOException e) {
            // A read or decoding failure leaves the table empty, and the screen is still built.
            e.printStackTrace();
        }
        return table;
    }

    /**
     * Splits a comma list into its fields.
     */
    static String[] split(String s) {
        Vector parts = new Vector();
        int start = 0;
        // Every comma ends a field, empty ones included: "a,,b" gives {"a","","b"} and "a," gives
        // {"a",""}.
        for (int comma; (comma = s.indexOf(',', start)) >= 0; start = comma + 1) {
            parts.addElement(s.substring(start, comma));
        }
        parts.addElement(s.substring(start));
        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    public final String getString(int id) {
        // Keys are stored as text, so the id is looked up as its decimal string; an unknown id
        // gives null.
        return (String) strings.get(Integer.toString(id));
    }

    /**
     * A sprite "image,x,y,w,h"; a zero size takes the whole image.
     */
    public final SpriteImage getSprite(int id) {
        String def = (String) sprites.get(Integer.toString(id));
        if (def == null) {
            return null;
        }
        String[] f = split(def);
        // Only the width field f[3] decides, so "card,5,5,0,9" ignores the offsets and height and
        // uses the whole image "card".
        if (Integer.parseInt(f[3]) == 0) {
            return new SpriteImage(f[0]);
        }
        return new SpriteImage(f[0], Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3]), Integer.parseInt(f[4]));
    }

    /**
     * A skin "normal sprites;pressed sprites;normal font,pressed font,disabled font".
     */
    public final SkinFrame getSkin(String name) {
        String def = (String) skins.get(name);
        if (def == null) {
            return null;
        }
        // Two semicolons are expected, and the text after the second needs at least three comma
        // fields, or fonts[2] throws.
        int semi1 = def.indexOf(';');
        int semi2 = def.indexOf(';', semi1 + 1);
        String[] fonts = split(def.substring(semi2 + 1));
        return new SkinFrame(sprites(def.substring(0, semi1)), sprites(def.substring(semi1 + 1, semi2)), fonts[0], fonts[1], fonts[2]);
    }

    private SpriteImage[] sprites(String ids) {
        String[] f = split(ids);
        SpriteImage[] parts = new SpriteImage[f.length];
        for (int i = 0; i < f.length; i++) {
            parts[i] = getSprite(Integer.parseInt(f[i]));
        }
        return parts;
    }
}
