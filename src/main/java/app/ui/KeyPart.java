package app.ui;

/**
 * One part of a KeyTuple.
 */
public final class KeyPart {
}
