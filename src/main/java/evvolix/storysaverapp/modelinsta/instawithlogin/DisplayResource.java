/*
 * Gson reads only the src key, the url of that image size.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * One size of an image in the graphql reply.
 */
public class DisplayResource {
    private String src;

    public String getSrc() {
        return src;
    }
}
