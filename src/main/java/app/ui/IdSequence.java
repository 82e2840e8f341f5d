package app.ui;

/**
 * Next id to hand out.
 */
public final class IdSequence {
    public static int nextId;

    public static void cinitclone() {
    }
}
