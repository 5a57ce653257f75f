package evvolix.storysaverapp;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.databinding.RawUsersListBinding;
import evvolix.storysaverapp.modelinsta.Tray;
import evvolix.storysaverapp.modelinsta.User;

/**
 * Search results shown with AdapterUserList's rows, avatar zoom and favourite star. Each user is
 * wrapped in a Tray whose id is the user's pk, which is also the id of the user's own reel. Only a
 * row tap in normal mode differs: the story screen is titled with the full name.
 */
public class AdapterSearch extends AdapterUserList {
    /**
     * Same order as the wrapped trays, so a row position indexes both.
     */
    private final List<User> mUsers;

    public AdapterSearch(Activity activity, List<User> data, ImageView imageView, RelativeLayout view, TextView textView, DataBaseHelper dataBase, boolean isDp) {
        super(activity, toTrays(data), imageView, view, textView, dataBase, isDp);
        this.mUsers = data;
    }

    /**
     * Carries over the fav flag and row id that ActivitySearch.callFav set on each user.
     */
    private static List<Tray> toTrays(List<User> users) {
        Gson gson = new Gson();
        List<Tray> trays = new ArrayList<>();
        for (User user : users) {
            JsonObject tray = new JsonObject();
            tray.addProperty("id", user.getPk());
            tray.add("user", gson.toJsonTree(user));
            Tray item = gson.fromJson(tray, Tray.class);
            item.setFav(user.isFav());
            item.setDbID(user.getDbID());
            trays.add(item);
        }
        return trays;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = RawUsersListBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false).getRoot();
        return new SearchHolder(view);
    }

    class SearchHolder extends DataObjectHolder {
        SearchHolder(View view) {
            super(view);
        }

        @Override
        public void onClick(View v) {
            // With isDp the profile picture opens exactly as in AdapterUserList.
            if (isDp) {
                super.onClick(v);
                return;
            }
            try {
                // Hides the zoom overlay before leaving for the story screen.
                if (mImgUser.isShown()) {
                    userProfileView.setVisibility(View.GONE);
                }
                User user = mUsers.get(getAbsoluteAdapterPosition());
                Intent intent = new Intent(activity, ActivityStory.class);
                intent.putExtra("username", user.getUsername());
                intent.putExtra("title", user.getFullName());
                intent.putExtra("reelId", user.getPk());
                intent.putExtra("userid", user.getPk());
                intent.putExtra("isHighlight", false);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        }
    }
}
