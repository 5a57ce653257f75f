/*
 * SerializedName maps the reply's edges array onto modelEdNodes. Each entry is an edge whose node
 * holds one carousel part.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The parts of a carousel post in the graphql reply.
 */
public class EdgeSidecarToChildren {
    @SerializedName("edges")
    private List<ModelEdNode> modelEdNodes;

    public List<ModelEdNode> getModelEdNodes() {
        return modelEdNodes;
    }
}
