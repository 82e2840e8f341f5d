package app.ui;

/**
 * The logged-in user; the account is the login's SessionInfo, or a GuestAccount for a guest.
 */
public final class UserInfo {
    public final Object account;
    public final String name;
    public final long userId;

    public UserInfo(SessionInfo info) {
        this.account = info.guest ? new GuestAccount() : (Object) info;
        this.name = info.userName;
        this.userId = info.userId;
    }
}
