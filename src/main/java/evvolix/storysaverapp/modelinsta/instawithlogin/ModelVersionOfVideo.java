package evvolix.storysaverapp.modelinsta.instawithlogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One encoding of a story item's or IGTV item's video.
 */
public class ModelVersionOfVideo implements Parcelable {
    private String url;

    protected ModelVersionOfVideo(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ModelVersionOfVideo> CREATOR = new Creator<ModelVersionOfVideo>() {
        @Override
        public ModelVersionOfVideo createFromParcel(Parcel in) {
            return new ModelVersionOfVideo(in);
        }

        @Override
        public ModelVersionOfVideo[] newArray(int size) {
            return new ModelVersionOfVideo[size];
        }
    };

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }
}
