package app.ui;

/**
 * The drawable form of a run: its text with the characters the font cannot draw replaced.
 */
public final class TextureRun {
    private final TextRun run;
    public Object data;

    public TextureRun(TextRun run) {
        this.run = run;
    }

    /**
     * Builds the drawable text again; with drop set, only forgets it until the next draw.
     */
    public final void refresh(boolean drop) {
        if (drop) {
            data = null;
            return;
        }
        char[] chars = run.getText().toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (!run.font.isSupported(chars[i])) {
                chars[i] = '?';
            }
        }
        data = new String(chars);
    }
}
