/*
 * Stores four neighbour indices for focus navigation, selected by the byte constants PREV, NEXT,
 * UP and DOWN; -1 means no neighbour.
 */
package app.ui;

public final class Links {
    private int prev, next, up, down;

    public Links() {
        down = up = next = prev = -1;
    }

    /**
     * Starts unlinked and sets only PREV to the given index.
     */
    public Links(final int page) {
        this();
        setLink(Links.PREV, page);
    }

    /**
     * Takes the indices in the same order as the constants.
     */
    public Links(int prev, int next, int up, int down) {
        this.prev = prev;
        this.next = next;
        this.up = up;
        this.down = down;
    }

    // Note: gated switch between ints
    public int getLink(byte linkType) {
        // Unknown link types read as -1, the same as an unset link.
        switch (linkType) {
            case Links.PREV: return prev;
            case Links.NEXT: return next;
            case Links.UP: return up;
            case Links.DOWN: return down;
            default: return -1;
        }
    }

    // Note: gated update
    public void setLink(byte linkType, int index) {
        // Unknown link types change nothing.
        switch (linkType) {
            case PREV:
                prev = index;
                break;
            case NEXT:
                next = index;
                break;
            case UP:
                up = index;
                break;
            case DOWN:
                down = index;
                break;
        }
    }

    public static final byte PREV = 0;
    public static final byte NEXT = 1;
    public static final byte UP   = 2;
    public static final byte DOWN = 3;
}
