/*
 * Adds no fields: Gson reads the url key through the inherited field, and the Parcel form is
 * ModelCandi's single string. Its own CREATOR makes createTypedArrayList rebuild
 * ModelVersionOfVideo objects rather than plain ModelCandi, so the type survives a Parcel round
 * trip.
 */
package evvolix.storysaverapp.modelinsta.instawithlogin;

import android.os.Parcel;

/**
 * One encoding of a story item's or IGTV item's video: a url, as a ModelCandi holds it, under the
 * name that the video callers cast to.
 */
public class ModelVersionOfVideo extends ModelCandi {

    protected ModelVersionOfVideo(Parcel in) {
        super(in);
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
}
