/*
 * Binds the root of the activity_fav layout and five named child views, each found by id under
 * that root, to final fields. inflate produces the view tree and passes the root to bind. bind
 * returns an instance only when every child is present. Otherwise it throws a NullPointerException
 * whose message names the first id, in lookup order, that was not found.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

public final class ActivityFavBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout activityMain;
    @NonNull
    public final ImageView imgUserProfile;
    @NonNull
    public final AppCompatTextView noFav;
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final AppCompatTextView txtUsername;
    @NonNull
    public final RecyclerView userList;

    private ActivityFavBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout activityMain, @NonNull ImageView imgUserProfile, @NonNull AppCompatTextView noFav, @NonNull AppCompatTextView txtUsername, @NonNull RecyclerView userList) {
        this.rootView = rootView;
        this.activityMain = activityMain;
        this.imgUserProfile = imgUserProfile;
        this.noFav = noFav;
        this.txtUsername = txtUsername;
        this.userList = userList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFavBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the inflater here. addView does the attaching, so
        // attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_fav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFavBinding bind(@NonNull View rootView) {
        // view and rootView are the same object. Lookups use view and the message resources come
        // from rootView, so the two are interchangeable.
        View view = rootView;
        // id starts at img_user_profile, not activity_main. It is only read after the
        // activity_main check passes, and the else branch below handles activity_main's own
        // failure.
        int id = R.id.img_user_profile;
        RelativeLayout activityMain = ViewBindings.findChildViewById(view, R.id.activity_main);
        if (activityMain != null) {
            ImageView imgUserProfile = ViewBindings.findChildViewById(view, R.id.img_user_profile);
            if (imgUserProfile != null) {
                // From here id is set before each lookup, so a null result leaves that
                // view's id for the message.
                id = R.id.no_fav;
                AppCompatTextView noFav = ViewBindings.findChildViewById(view, R.id.no_fav);
                if (noFav != null) {
                    id = R.id.txt_username;
                    AppCompatTextView txtUsername = ViewBindings.findChildViewById(view, R.id.txt_username);
                    if (txtUsername != null) {
                        id = R.id.userList;
                        RecyclerView userList = ViewBindings.findChildViewById(view, R.id.userList);
                        if (userList != null) {
                            // The root is cast to LinearLayout, while activity_main is a separate
                            // RelativeLayout child found by id. A root of another type fails here
                            // with a ClassCastException.
                            return new ActivityFavBinding((LinearLayout) view, activityMain, imgUserProfile, noFav, txtUsername, userList);
                        }
                    }
                }
            }
        } else {
            id = R.id.activity_main;
        }
        // Example: if activity_main is found but txt_username is missing, id stays at
        // R.id.txt_username, userList is never looked up, and the message names txt_username.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
