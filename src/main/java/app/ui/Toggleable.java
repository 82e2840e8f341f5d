/*
 * Reports whether something is ready and whether it is done.
 */
package app.ui;

public interface Toggleable
{
    boolean isReady();

    boolean isDone();
}
