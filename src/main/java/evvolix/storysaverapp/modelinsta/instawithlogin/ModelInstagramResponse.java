/*
 * SerializedName maps the reply's graphql object onto modelGraphshortcode, so the post is reached
 * as getModelGraphshortcode().getShortcode_media(). Either step gives null when its key is
 * missing.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of a post link with ?__a=1 without login: the post under graphql.shortcode_media.
 */
public class ModelInstagramResponse {
    @SerializedName("graphql")
    private ModelGraphshortcode modelGraphshortcode;

    public ModelGraphshortcode getModelGraphshortcode() {
        return modelGraphshortcode;
    }
}
