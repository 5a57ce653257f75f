/*
 * Gson maps each account key onto a field, through SerializedName where the Java name differs from
 * the reply key. Any key a given reply lacks stays null, so a caller of getHdProfilePicUrlInfo
 * must allow for null.
 */
package evvolix.storysaverapp.modelinsta;

import com.google.gson.annotations.SerializedName;

/**
 * An account as found in the tray, user info and search replies. fav and dbID are local bookmark
 * state and are not read from the reply.
 */
public class User {
    private String pk;
    private String username;
    @SerializedName("full_name")
    private String fullName;
    @SerializedName("profile_pic_url")
    private String profilePicUrl;
    private String profile_pic_id;
    @SerializedName("hd_profile_pic_url_info")
    private HdProfilePicUrlInfo hdProfilePicUrlInfo;
    /**
     * These are transient, so Gson neither reads nor writes fav and dbID. They are false and 0
     * after parsing until setFav and setDbID run.
     */
    private transient boolean fav;
    private transient long dbID;

    public String getPk() {
        return pk;
    }

    public String getUsername() {
        return username;
    }

    public String getFullName() {
        return fullName;
    }

    public String getProfilePicUrl() {
        return profilePicUrl;
    }

    public String getProfile_pic_id() {
        return profile_pic_id;
    }

    public HdProfilePicUrlInfo getHdProfilePicUrlInfo() {
        return hdProfilePicUrlInfo;
    }

    public boolean isFav() {
        return fav;
    }

    public void setFav(boolean fav) {
        this.fav = fav;
    }

    public long getDbID() {
        return dbID;
    }

    public void setDbID(long dbID) {
        this.dbID = dbID;
    }
}
