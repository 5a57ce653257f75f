/*
 * Holds one story item as Gson reads it (id, type, time, image sizes and video encodings) and lets
 * it travel through a Parcel together with the list's selection flag. The Parcel constructor reads
 * in exactly the order writeToParcel writes: id, media_type, taken_at, the image block, the video
 * list, then checked as a byte.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * One story item. media_type 2 is a video; video_versions is null for a photo. checked is the
 * selection state of the story list and is not read from the reply.
 */
public class ModelInstaItem implements Parcelable {
    private String id;
    private int media_type;
    private long taken_at;
    private ModelImageVersions image_versions2;
    private List<ModelVersionOfVideo> video_versions;
    /**
     * Being transient keeps checked out of Gson, so a parsed item starts unchecked. The Parcel
     * does carry it, though, so a selection survives a Parcel round trip.
     */
    private transient boolean checked;

    protected ModelInstaItem(Parcel in) {
        id = in.readString();
        media_type = in.readInt();
        taken_at = in.readLong();
        // readParcelable needs a class loader to find ModelImageVersions. A null image_versions2
        // written by writeParcelable reads back as null.
        image_versions2 = in.readParcelable(ModelImageVersions.class.getClassLoader());
        video_versions = in.createTypedArrayList(ModelVersionOfVideo.CREATOR);
        checked = in.readByte() != 0;
    }

    public static final Creator<ModelInstaItem> CREATOR = new Creator<ModelInstaItem>() {
        @Override
        public ModelInstaItem createFromParcel(Parcel in) {
            return new ModelInstaItem(in);
        }

        @Override
        public ModelInstaItem[] newArray(int size) {
            return new ModelInstaItem[size];
        }
    };

    public String getId() {
        return id;
    }

    public int getMedia_type() {
        return media_type;
    }

    public long getTaken_at() {
        return taken_at;
    }

    public ModelImageVersions getImage_versions2() {
        return image_versions2;
    }

    public List<ModelVersionOfVideo> getVideo_versions() {
        return video_versions;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * A null video_versions is written as such, so it stays null after unparcelling.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeInt(media_type);
        dest.writeLong(taken_at);
        dest.writeParcelable(image_versions2, flags);
        dest.writeTypedList(video_versions);
        dest.writeByte((byte) (checked ? 1 : 0));
    }
}
