/*
 * Stand-in for the compatibility runtime's lib.Thread, which cannot be had:
 * a plain java.lang.Thread with the runtime's CurrentThread() name.
 */
package lib;

public class Thread extends java.lang.Thread {

    public Thread() {
    }

    public Thread(Runnable target) {
        super(target);
    }

    public static java.lang.Thread CurrentThread() {
        return java.lang.Thread.currentThread();
    }
}
