package app.ui;

/**
 * The account of a guest user.
 */
public final class GuestAccount {
}
