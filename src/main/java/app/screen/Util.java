package app.screen;

import java.util.Vector;

import javax.microedition.midlet.MIDlet;

/**
 * Static helpers of the menu engine.
 */
final class Util {

    private static final String ESCAPED = "~|&^=\r";

    private static final String HEX = "0123456789ABCDEF";

    private Util() {
    }

    static Object createCanvas() {
        return new MenuCanvas();
    }

    /**
     * Splits at every separator and keeps empty fields: n separators give n + 1 fields.
     */
    static String[] split(String s, char sep) {
        Vector parts = new Vector();
        int start = 0;
        int end;

        while ((end = s.indexOf(sep, start)) >= 0) {
            parts.addElement(s.substring(start, end));
            start = end + 1;
        }
        parts.addElement(s.substring(start));

        String[] result = new String[parts.size()];
        parts.copyInto(result);
        return result;
    }

    /**
     * Writes each of ~ | & ^ = and \r as esc and two hex digits, e.g. '|' as "~7C".
     */
    static String escape(String s, char esc) {
        StringBuffer out = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == esc || ESCAPED.indexOf(c) >= 0) {
                out.append(esc).append(HEX.charAt(c >> 4)).append(HEX.charAt(c & 15));
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static String unescape(String s, char esc) {
        StringBuffer out = new StringBuffer();

        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);

            if (c == esc && i + 2 < s.length()) {
                out.append((char) Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else {
                out.append(c);
            }
        }
        return out.toString();
    }

    static String appProperty(MIDlet m, String key, String def) {
        String value = m.getAppProperty(key);
        return value == null ? def : value;
    }

    /**
     * Whether the optional media, video and messaging items exist; they are not part of this
     * build, so the menu shows its fallbacks.
     */
    static boolean supportsMedia() {
        return false;
    }
}
