/*
 * SerializedName maps the edge's node object onto modelNode, which stays null when the edge has no
 * node.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import com.google.gson.annotations.SerializedName;

/**
 * One edge of a carousel, wrapping its node.
 */
public class ModelEdNode {
    @SerializedName("node")
    private ModelNode modelNode;

    public ModelNode getModelNode() {
        return modelNode;
    }
}
