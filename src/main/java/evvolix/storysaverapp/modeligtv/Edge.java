/*
 * Holds a single Node and can be written to and read back from a Parcel, for example through a
 * Bundle.
 */
package evvolix.storysaverapp.modeligtv;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One post or IGTV video of a timeline, wrapping its node.
 */
public class Edge implements Parcelable {
    private Node node;

    protected Edge(Parcel in) {
        // Uses Node's class loader and mirrors writeParcelable in writeToParcel, so the two must
        // stay in step. A null node is written and read back as null.
        node = in.readParcelable(Node.class.getClassLoader());
    }

    public static final Creator<Edge> CREATOR = new Creator<Edge>() {
        @Override
        public Edge createFromParcel(Parcel in) {
            return new Edge(in);
        }

        @Override
        public Edge[] newArray(int size) {
            return new Edge[size];
        }
    };

    public Node getNode() {
        return node;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(node, flags);
    }
}
