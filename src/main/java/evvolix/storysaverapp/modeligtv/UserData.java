/*
 * Gson reads both timeline keys from the user object, so the timeline a query did not ask for
 * stays null. A caller uses the getter that matches its query and gets null from the other.
 */
package evvolix.storysaverapp.modeligtv;

import com.google.gson.annotations.SerializedName;

/**
 * The user of a graphql reply; each query fills one of the two timelines.
 */
public class UserData {
    @SerializedName("edge_owner_to_timeline_media")
    private EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia;
    @SerializedName("edge_felix_video_timeline")
    private EdgeFelixVideoTimeline edgeFelixVideoTimeline;

    public EdgeOwnerToTimelineMedia getEdgeOwnerToTimelineMedia() {
        return edgeOwnerToTimelineMedia;
    }

    public EdgeFelixVideoTimeline getEdgeFelixVideoTimeline() {
        return edgeFelixVideoTimeline;
    }
}
