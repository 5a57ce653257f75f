/*
 * Holds one url that Gson reads from the url key and a Parcel carries as one string. writeToParcel
 * and the Parcel constructor touch only url, and ModelVersionOfVideo inherits both. A field added
 * here must therefore be written and read in matching order for both types.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One size of a story item's image.
 */
public class ModelCandi implements Parcelable {
    private String url;

    protected ModelCandi(Parcel in) {
        url = in.readString();
    }

    public static final Creator<ModelCandi> CREATOR = new Creator<ModelCandi>() {
        @Override
        public ModelCandi createFromParcel(Parcel in) {
            return new ModelCandi(in);
        }

        @Override
        public ModelCandi[] newArray(int size) {
            return new ModelCandi[size];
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
