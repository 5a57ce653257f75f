/*
 * Carries one timeline node from the graphql reply. Gson fills the fields by name, through the
 * SerializedName keys where the Java name differs, and the Parcelable half lets a Node be written
 * into a Parcel and rebuilt. writeToParcel and the Parcel constructor walk the same six fields in
 * the same order, and that order is the only contract between them.
 */
package evvolix.storysaverapp.modeligtv;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * A post or IGTV video: its id, whether it is a video, its media urls, title and time (seconds).
 */
public class Node implements Parcelable {
    private String id;
    @SerializedName("is_video")
    private boolean isVideo;
    private String video_url;
    @SerializedName("display_url")
    private String displayUrl;
    private String title;
    private long taken_at_timestamp;

    /**
     * Reads the fields in the order writeToParcel wrote them, with isVideo back from its single
     * byte (nonzero is true). A new field must go at the same position in both methods, or every
     * later value is read from the wrong place.
     */
    protected Node(Parcel in) {
        id = in.readString();
        isVideo = in.readByte() != 0;
        video_url = in.readString();
        displayUrl = in.readString();
        title = in.readString();
        taken_at_timestamp = in.readLong();
    }

    public static final Creator<Node> CREATOR = new Creator<Node>() {
        @Override
        public Node createFromParcel(Parcel in) {
            return new Node(in);
        }

        @Override
        public Node[] newArray(int size) {
            return new Node[size];
        }
    };

    public String getId() {
        return id;
    }

    public boolean getIsVideo() {
        return isVideo;
    }

    public String getVideo_url() {
        return video_url;
    }

    public String getDisplayUrl() {
        return displayUrl;
    }

    public String getTitle() {
        return title;
    }

    public long getTaken_at_timestamp() {
        return taken_at_timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeByte((byte) (isVideo ? 1 : 0));
        dest.writeString(video_url);
        dest.writeString(displayUrl);
        dest.writeString(title);
        dest.writeLong(taken_at_timestamp);
    }
}
