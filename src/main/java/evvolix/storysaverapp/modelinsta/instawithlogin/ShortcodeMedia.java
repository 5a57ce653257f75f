/*
 * Gson reads the post's fields by their reply names, leaving is_video false and the rest null when
 * a key is missing. Its three media fields match ModelNode's, the shape of each carousel part
 * under edge_sidecar_to_children.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import java.util.List;

/**
 * A post in the graphql reply. edge_sidecar_to_children is null unless the post is a carousel.
 */
public class ShortcodeMedia {
    private EdgeSidecarToChildren edge_sidecar_to_children;
    private Owner owner;
    private boolean is_video;
    private String video_url;
    private List<DisplayResource> display_resources;

    public EdgeSidecarToChildren getEdge_sidecar_to_children() {
        return edge_sidecar_to_children;
    }

    public Owner getOwner() {
        return owner;
    }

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
