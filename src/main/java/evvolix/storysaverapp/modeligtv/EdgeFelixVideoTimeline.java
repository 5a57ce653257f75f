/*
 * Gson fills edges directly and maps the JSON key page_info onto pageInfo.
 */
package evvolix.storysaverapp.modeligtv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A page of a user's IGTV videos.
 */
public class EdgeFelixVideoTimeline {
    private List<Edge> edges;
    @SerializedName("page_info")
    private PageInfo pageInfo;

    /**
     * Null when the reply has no edges array.
     */
    public List<Edge> getEdges() {
        return edges;
    }

    public PageInfo getPageInfo() {
        return pageInfo;
    }
}
