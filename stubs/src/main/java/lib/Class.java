/*
 * Stand-in for the compatibility runtime's lib.Class, which cannot be had:
 * borName hands on to java.lang.Class.forName.
 */
package lib;

public final class Class {

    private Class() {
    }

    public static java.lang.Class borName(String name) throws ClassNotFoundException {
        return java.lang.Class.forName(name);
    }
}
