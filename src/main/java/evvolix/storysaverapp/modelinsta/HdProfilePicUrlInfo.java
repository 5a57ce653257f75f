/*
 * Gson reads only the url key, which stays null when absent.
 */
package evvolix.storysaverapp.modelinsta;

/**
 * The full-size profile picture of a user.
 */
public class HdProfilePicUrlInfo {
    private String url;

    public String getUrl() {
        return url;
    }
}
