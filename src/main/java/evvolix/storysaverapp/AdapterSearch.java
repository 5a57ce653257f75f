/*
 * Adapts search results to AdapterUserList by converting each User into a Tray before the super
 * constructor runs. toTrays is static because it is called inside super(...), where no instance
 * methods can be used yet.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.modelinsta.Tray;
import evvolix.storysaverapp.modelinsta.User;

/**
 * Search results shown with AdapterUserList's rows, taps, avatar zoom and favourite star. Each
 * user is wrapped in a Tray whose id is the user's pk, which is also the id of the user's own reel.
 */
public class AdapterSearch extends AdapterUserList {
    public AdapterSearch(Activity activity, List<User> data, ImageView imageView, RelativeLayout view, TextView textView, DataBaseHelper dataBase, boolean isDp) {
        super(activity, toTrays(data), imageView, view, textView, dataBase, isDp);
    }

    /**
     * Carries over the fav flag and row id that ActivitySearch.callFav set on each user.
     */
    private static List<Tray> toTrays(List<User> users) {
        Gson gson = new Gson();
        List<Tray> trays = new ArrayList<>();
        for (User user : users) {
            JsonObject tray = new JsonObject();
            // For example, a user with pk 42 becomes a Tray whose id is 42, with that user nested
            // under user.
            tray.addProperty("id", user.getPk());
            // The user goes through a JSON tree and back, so the nested User holds the fields Gson
            // serializes.
            tray.add("user", gson.toJsonTree(user));
            Tray item = gson.fromJson(tray, Tray.class);
            // Set after parsing, so these values come straight from the User no matter how Gson
            // handles the fields.
            item.setFav(user.isFav());
            item.setDbID(user.getDbID());
            trays.add(item);
        }
        return trays;
    }
}
