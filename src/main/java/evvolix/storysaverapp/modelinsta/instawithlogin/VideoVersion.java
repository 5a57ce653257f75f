/*
 * Gson reads only the url key of one encoding, which geturl returns.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * One encoding of a post's video.
 */
public class VideoVersion {
    private String url;

    public String geturl() {
        return url;
    }
}
