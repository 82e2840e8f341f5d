package app.ui;

public final class Rect {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rect() {
    }

    public Rect(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rect(Rect other) {
        this(other.x, other.y, other.width, other.height);
    }

    /**
     * Expects "x,y,w,h", for example "10,20,30,40". Missing commas or non-numbers throw.
     */
    public Rect(String s) {
        super();

        int comma1 = s.indexOf(',', 0);
        int comma2 = s.indexOf(',', comma1 + 1);
        int comma3 = s.indexOf(',', comma2 + 1);

        this.x = Integer.parseInt(s.substring(0, comma1));
        this.y = Integer.parseInt(s.substring(comma1 + 1, comma2));
        this.width = Integer.parseInt(s.substring(comma2 + 1, comma3));
        this.height = Integer.parseInt(s.substring(comma3 + 1));
    }

    public final void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public final void union(Rect rect) {
        if (rect == null)
            return;

        // Widths are held as long so that left + width cannot overflow int.
        long width = this.width;
        long height = this.height;

        if ((width | height) < 0L) {
            this.setBounds(rect.x, rect.y, rect.width, rect.height);
        }

        long otherWidth = rect.width;
        long otherHeight = rect.height;
        int left = this.x;
        int top = this.y;
        long right = left + width;
        long bottom = top + height;
        int otherX = rect.x;
        int otherY = rect.y;
        long otherRight = otherX + otherWidth;
        long otherBottom = otherY + otherHeight;

        if (left > otherX) {
            left = otherX;
        }

        if (top > otherY) {
            top = otherY;
        }

        if (right < otherRight) {
            right = otherRight;
        }

        if (bottom < otherBottom) {
            bottom = otherBottom;
        }

        // The sizes are clamped to Integer.MAX_VALUE before the cast back to int.
        right -= left;
        bottom -= top;

        if (right > Integer.MAX_VALUE) {
            right = Integer.MAX_VALUE;
        }

        if (bottom > Integer.MAX_VALUE) {
            bottom = Integer.MAX_VALUE;
        }

        this.setBounds(left, top, (int) right, (int) bottom);
    }

    /**
     * Only the all-zero rectangle counts as empty. A zero size at a nonzero origin does not.
     */
    public final boolean isEmpty() {
        return this.x == 0 && this.y == 0 && this.width == 0 && this.height == 0;
    }
}
