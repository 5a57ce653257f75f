/*
 * Gson reads only the username key and ignores the other keys of user or owner.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * The account that posted: "user" of an item, "owner" of a shortcode_media.
 */
public class Owner {
    private String username;

    public String getUsername() {
        return username;
    }
}
