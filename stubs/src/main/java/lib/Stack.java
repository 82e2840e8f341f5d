/*
 * Stand-in for the compatibility runtime's lib.Stack, which cannot be had: the static reset
 * that a restart runs. It keeps the list of registered class ids (a record of the classes
 * loaded, not ordinals) and walks the ordinals of its subclass: every clears first, then
 * every cinitclones.
 */
package lib;

import java.util.Vector;

public abstract class Stack {

    private static final int ORDINALS = 24;

    protected final Vector registeredIds;

    protected Stack(Vector registeredIds) {
        this.registeredIds = registeredIds;
    }

    public abstract void cinitclones(int ordinal);

    public abstract void clears(int ordinal);

    public void reset() {
        for (int i = 0; i < ORDINALS; i++) {
            clears(i);
        }
        for (int i = 0; i < ORDINALS; i++) {
            cinitclones(i);
        }
    }
}
