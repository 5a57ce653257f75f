/*
 * Gson reads the part's media_type, video_versions and image_versions2 under their reply keys.
 * mediaType is 0 when its key is missing, and a part without video_versions or image_versions2
 * leaves that field null.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One part of a carousel post.
 */
public class CarouselMedia {
    @SerializedName("media_type")
    private int mediaType;
    @SerializedName("video_versions")
    private List<VideoVersion> videoVersions;
    @SerializedName("image_versions2")
    private ImageVersions2 imageVersions2;

    public int getMediaType() {
        return mediaType;
    }

    public List<VideoVersion> getVideoVersions() {
        return videoVersions;
    }

    public ImageVersions2 getImageVersions2() {
        return imageVersions2;
    }
}
