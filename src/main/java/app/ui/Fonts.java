package app.ui;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * The fonts by name ("card" is the CardFont) and the images by name, loaded once; save keeps
 * named data that the server pushes in the host's records.
 */
public final class Fonts {
    private static Fonts instance;
    private final Hashtable fonts = new Hashtable();
    private final Hashtable images = new Hashtable();
    public GameHost host;

    public static Fonts getInstance() {
        if (instance == null) {
            instance = new Fonts();
        }
        return instance;
    }

    /**
     * Reads the font definitions "face,style,size,colour" and adds the card font.
     */
    final void load() {
        Hashtable defs = Viewport.readTable("/res/fonts.txt");
        for (Enumeration e = defs.keys(); e.hasMoreElements();) {
            String name = (String) e.nextElement();
            String[] f = Viewport.split((String) defs.get(name));
            fonts.put(name, new SystemFont(name, Integer.parseInt(f[0]), Integer.parseInt(f[1]), Integer.parseInt(f[2]), Integer.parseInt(f[3], 16)));
        }
        fonts.put("card", new CardFont());
    }

    /**
     * null for an unknown name.
     */
    public final GlyphFont getFont(String name) {
        return name == null ? null : (GlyphFont) fonts.get(name);
    }

    /**
     * The image /res/name.png, loaded on first draw.
     */
    public final ImageData getImage(String name) {
        ImageData image = (ImageData) images.get(name);
        if (image == null) {
            image = new ImageData("/res/" + name + ".png");
            images.put(name, image);
        }
        return image;
    }

    public final void save(String name, byte[] data) {
        host.save(name, data);
    }
}
