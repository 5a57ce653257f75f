/*
 * Gson reads a post's code, type, owner, media lists and caption, with SerializedName binding the
 * snake_case keys. Any list or object the reply omits stays null and mediaType stays 0, so a
 * reader checks the field it needs before using it.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One post. Media type 1 is a photo, 2 a video and 8 a carousel whose parts are in carouselMedia.
 */
public class Item {
    private String code;
    @SerializedName("media_type")
    private int mediaType;
    private Owner user;
    @SerializedName("carousel_media")
    private List<CarouselMedia> carouselMedia;
    @SerializedName("video_versions")
    private List<VideoVersion> videoVersions;
    @SerializedName("image_versions2")
    private ImageVersions2 imageVersions2;
    /**
     * caption is an object, not a string. A post without one leaves it null, and the words sit one
     * level down in Caption.getText.
     */
    private Caption caption;

    public String getCode() {
        return code;
    }

    public int getMediaType() {
        return mediaType;
    }

    public Owner getUser() {
        return user;
    }

    public List<CarouselMedia> getCarouselMedia() {
        return carouselMedia;
    }

    public List<VideoVersion> getVideoVersions() {
        return videoVersions;
    }

    public ImageVersions2 getImageVersions2() {
        return imageVersions2;
    }

    public Caption getCaption() {
        return caption;
    }
}
