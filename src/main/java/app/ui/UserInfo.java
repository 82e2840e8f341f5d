package app.ui;

/**
 * The logged-in user; a guest's account is a GuestAccount.
 */
public final class UserInfo {
    public final Object account;
    public final String name;
    public final long userId;

    public UserInfo(SessionInfo info) {
        this.account = info.guest ? new GuestAccount() : new Object();
        this.name = info.userName;
        this.userId = info.userId;
    }
}
