package app.ui;

/**
 * A titled list of texts for a ListScreen.
 */
public final class ListModel {
    public final String title;
    public final String[] texts;

    public ListModel(String title, String[] texts) {
        this.title = title;
        this.texts = texts;
    }
}
