/*
 * Gson reads id, user, ranked_position and latest_reel_media. The two numbers are boxed, so a
 * missing key gives null, not 0.
 */
package evvolix.storysaverapp.modelinsta;

/**
 * One story tray entry. fav and dbID are local bookmark state and are not read from the reply.
 */
public class Tray {
    private String id;
    private User user;
    private Integer ranked_position;
    private Long latest_reel_media;
    /**
     * Gson skips transient fields, so after parsing fav is false and dbID is 0 until the setters
     * fill them.
     */
    private transient boolean fav;
    private transient long dbID;

    public String getId() {
        return id;
    }

    public User getUser() {
        return user;
    }

    public Integer getRanked_position() {
        return ranked_position;
    }

    public Long getLatest_reel_media() {
        return latest_reel_media;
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
