/*
 * Starts, stops and pauses a component, and reports whether it is active.
 */
package app.ui;

public interface Lifecycle {
    void start();
    void stop();
    void setPaused(boolean paused);
    boolean isActive();
}
