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

/**
 * Binds activity_fav. The root must be a LinearLayout and all five child views must be present.
 */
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

    private ActivityFavBinding(@NonNull LinearLayout rootView2, @NonNull RelativeLayout activityMain2, @NonNull ImageView imgUserProfile2, @NonNull AppCompatTextView noFav2, @NonNull AppCompatTextView txtUsername2, @NonNull RecyclerView userList2) {
        this.rootView = rootView2;
        this.activityMain = activityMain2;
        this.imgUserProfile = imgUserProfile2;
        this.noFav = noFav2;
        this.txtUsername = txtUsername2;
        this.userList = userList2;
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
        // Parent only supplies layout params. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_fav, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFavBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        // i starts at img_user_profile, not activity_main. It is only read after the activity_main
        // check passes, and the else branch below handles activity_main's own failure.
        int i = R.id.img_user_profile;
        RelativeLayout relativeLayout = ViewBindings.findChildViewById(view, R.id.activity_main);
        if (relativeLayout != null) {
            ImageView imgUserProfile2 = ViewBindings.findChildViewById(view, R.id.img_user_profile);
            if (imgUserProfile2 != null) {
                // From here i is set before each lookup, so a null result leaves that view's id
                // for the message.
                i = R.id.no_fav;
                AppCompatTextView noFav2 = ViewBindings.findChildViewById(view, R.id.no_fav);
                if (noFav2 != null) {
                    i = R.id.txt_username;
                    AppCompatTextView txtUsername2 = ViewBindings.findChildViewById(view, R.id.txt_username);
                    if (txtUsername2 != null) {
                        i = R.id.userList;
                        RecyclerView userList2 = ViewBindings.findChildViewById(view, R.id.userList);
                        if (userList2 != null) {
                            return new ActivityFavBinding((LinearLayout) view, relativeLayout, imgUserProfile2, noFav2, txtUsername2, userList2);
                        }
                    }
                }
            }
        } else {
            // activity_main is checked first, so no later lookups happen when it is missing.
            i = R.id.activity_main;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
