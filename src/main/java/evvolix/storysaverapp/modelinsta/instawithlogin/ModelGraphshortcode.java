/*
 * Gson reads the shortcode_media object under graphql, and the field keeps the reply's key as its
 * name.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

/**
 * The graphql object of a post reply.
 */
public class ModelGraphshortcode {
    private ShortcodeMedia shortcode_media;

    public ShortcodeMedia getShortcode_media() {
        return shortcode_media;
    }
}
