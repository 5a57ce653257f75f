/*
 * Gson reads only the url key into url, which geturl returns.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * One size of a post's image.
 */
public class Candidate {
    private String url;

    public String geturl() {
        return url;
    }
}
