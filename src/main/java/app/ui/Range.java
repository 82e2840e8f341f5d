package app.ui;

/**
 * Plain holder. No relation between start and end is checked.
 */
public abstract class Range {

    public final byte kind;
    public final long start;
    public final long end;
    public final int count;

    public Range(byte kind, long start, long end, int count) {
        this.kind = kind;
        this.start = start;
        this.end = end;
        this.count = count;
    }
}
