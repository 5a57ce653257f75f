/*
 * Immutable holder for one stored login account: every field is final, is set once in the
 * constructor and is returned unchanged by its getter.
 */
package evvolix.storysaverapp;

/**
 * One row of the accounts table. getImage returns the stored profile picture URL (the dp column).
 */
public class AccountDetails {
    private final int id;
    private final String uid;
    private final String name;
    private final String username;
    private final String dp;
    private final String sessionid;

    /**
     * Takes the accounts columns in table order (id, uid, name, username, dp, sessionid); the
     * table's status column is not carried here.
     */
    public AccountDetails(int id, String uid, String name, String username, String dp, String sessionid) {
        this.id = id;
        this.uid = uid;
        this.name = name;
        this.username = username;
        this.dp = dp;
        this.sessionid = sessionid;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getUsername() {
        return username;
    }

    public String getImage() {
        return dp;
    }

    public String getsessionid() {
        return sessionid;
    }
}
