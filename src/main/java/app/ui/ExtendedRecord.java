package app.ui;

/**
 * Adds nothing to Range. The constructor passes kind, start, end and count through.
 */
public final class ExtendedRecord extends Range {

    public ExtendedRecord(byte kind, long start, long end, int count) {
        super(kind, start, end, count);
    }
}
