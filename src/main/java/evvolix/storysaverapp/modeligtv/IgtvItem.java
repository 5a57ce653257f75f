/*
 * Gson maps the reply's video_versions array onto ModelVersionOfVideo, the same parcelable url
 * type a story item's videos use, so both kinds of encoding can be handled the same way.
 */
package evvolix.storysaverapp.modeligtv;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelVersionOfVideo;

/**
 * The media of an IGTV reply, reduced to its video encodings.
 */
public class IgtvItem {
    @SerializedName("video_versions")
    private List<ModelVersionOfVideo> videoVersions;

    public List<ModelVersionOfVideo> getVideoVersions() {
        return videoVersions;
    }
}
