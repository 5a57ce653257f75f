/*
 * Gson reads is_video, video_url and display_resources by their reply names. When the reply omits
 * them, is_video defaults to false and the other two to null.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import java.util.List;

/**
 * One part of a carousel post in the graphql reply.
 */
public class ModelNode {
    private boolean is_video;
    private String video_url;
    private List<DisplayResource> display_resources;

    public boolean isIs_video() {
        return is_video;
    }

    public String getVideo_url() {
        return video_url;
    }

    public List<DisplayResource> getDisplay_resources() {
        return display_resources;
    }
}
