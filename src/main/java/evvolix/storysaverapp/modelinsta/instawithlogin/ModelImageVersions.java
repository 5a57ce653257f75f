/*
 * Holds a story item's image sizes as ModelCandi entries. Gson reads them from candidates, and a
 * Parcel carries them as a typed list.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The image sizes of a story item.
 */
public class ModelImageVersions implements Parcelable {
    private List<ModelCandi> candidates;

    protected ModelImageVersions(Parcel in) {
        // createTypedArrayList undoes writeTypedList. It reads the count, then rebuilds each entry
        // with ModelCandi.CREATOR, and a null list written as such comes back null.
        candidates = in.createTypedArrayList(ModelCandi.CREATOR);
    }

    public static final Creator<ModelImageVersions> CREATOR = new Creator<ModelImageVersions>() {
        @Override
        public ModelImageVersions createFromParcel(Parcel in) {
            return new ModelImageVersions(in);
        }

        @Override
        public ModelImageVersions[] newArray(int size) {
            return new ModelImageVersions[size];
        }
    };

    public List<ModelCandi> getCandidates() {
        return candidates;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(candidates);
    }
}
