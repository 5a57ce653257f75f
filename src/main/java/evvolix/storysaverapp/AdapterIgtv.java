/*
 * A thin subclass that passes all four arguments to AdapterPost and adds no behaviour of its own.
 */
package evvolix.storysaverapp;

import android.app.Activity;

import java.util.List;

import evvolix.storysaverapp.modeligtv.Edge;

/**
 * The IGTV grid's adapter. All of its work is AdapterPost's; type "igtv" makes a tap open the
 * video player.
 */
public class AdapterIgtv extends AdapterPost {

    public AdapterIgtv(Activity activity, List<Edge> data, String strUsername, String type) {
        super(activity, data, strUsername, type);
    }
}
