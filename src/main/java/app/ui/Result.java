package app.ui;

/**
 * Something received and applied to the program on the loop thread.
 */
public interface Result {
    void apply(AppDescriptor app);
}
