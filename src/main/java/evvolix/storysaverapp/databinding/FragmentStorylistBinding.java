/*
 * Gives typed access to the views of the story list screen, looking each one up once when the
 * binding is built. inflate creates the view tree and passes its root to bind. bind checks every
 * required id in turn and either returns a binding that holds all of them or throws naming the
 * missing one. The login sheet is handed to BottomsheetLoginBinding, so a missing view inside the
 * sheet also fails at bind time.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

/**
 * Binds fragment_storylist. loginLayout is the included bottomsheet_login, bound through
 * BottomsheetLoginBinding; the include's id replaces that layout's own root id.
 */
public final class FragmentStorylistBinding implements ViewBinding {
    /**
     * The layout root that getRoot returns. bind casts the given view to RelativeLayout, so a root
     * of another type fails there.
     */
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Found below the root by findChildViewById, so this is a descendant with id activity_main and
     * not rootView itself.
     */
    @NonNull
    public final RelativeLayout activityMain;

    @NonNull
    public final ImageView imgUserProfile;

    /**
     * This is the sheet's binding, not a View. Use loginLayout.getRoot() to reach the included
     * view.
     */
    @NonNull
    public final BottomsheetLoginBinding loginLayout;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final RecyclerView recyclerViewUserList;

    @NonNull
    public final AppCompatTextView txtRefresh;

    @NonNull
    public final TextView txtUsername;

    /**
     * Private, so every instance comes from bind, which guarantees that no field is null.
     */
    private FragmentStorylistBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout activityMain, @NonNull ImageView imgUserProfile,
            @NonNull BottomsheetLoginBinding loginLayout, @NonNull ProgressBar progressbar,
            @NonNull RecyclerView recyclerViewUserList, @NonNull AppCompatTextView txtRefresh,
            @NonNull TextView txtUsername) {
        this.rootView = rootView;
        this.activityMain = activityMain;
        this.imgUserProfile = imgUserProfile;
        this.loginLayout = loginLayout;
        this.progressbar = progressbar;
        this.recyclerViewUserList = recyclerViewUserList;
        this.txtRefresh = txtRefresh;
        this.txtUsername = txtUsername;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentStorylistBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params declared on the XML root are dropped, because the
        // inflater cannot build them without one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentStorylistBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.fragment_storylist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentStorylistBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the thrown message names the first absent view.
        missingId: {
            id = R.id.activity_main;
            RelativeLayout activityMain = ViewBindings.findChildViewById(rootView, id);
            if (activityMain == null) {
                break missingId;
            }

            id = R.id.img_user_profile;
            ImageView imgUserProfile = ViewBindings.findChildViewById(rootView, id);
            if (imgUserProfile == null) {
                break missingId;
            }

            // The include is found by its own id, then its views are bound by the included
            // layout's binding.
            id = R.id.login_layout;
            View loginLayout = ViewBindings.findChildViewById(rootView, id);
            if (loginLayout == null) {
                break missingId;
            }
            // Any exception from BottomsheetLoginBinding.bind passes out of this method unchanged
            // instead of breaking to missingId.
            BottomsheetLoginBinding bindingLoginLayout = BottomsheetLoginBinding.bind(loginLayout);

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.recycler_view_user_list;
            RecyclerView recyclerViewUserList = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewUserList == null) {
                break missingId;
            }

            id = R.id.txt_refresh;
            AppCompatTextView txtRefresh = ViewBindings.findChildViewById(rootView, id);
            if (txtRefresh == null) {
                break missingId;
            }

            id = R.id.txt_username;
            TextView txtUsername = ViewBindings.findChildViewById(rootView, id);
            if (txtUsername == null) {
                break missingId;
            }

            // The RelativeLayout cast runs only after every lookup has succeeded, so a root of the
            // wrong type shows up as a ClassCastException, not as a missing-view error.
            return new FragmentStorylistBinding((RelativeLayout) rootView, activityMain,
                    imgUserProfile, bindingLoginLayout, progressbar, recyclerViewUserList,
                    txtRefresh, txtUsername);
        }
        // Reached only through a break. getResourceName turns the int id into its
        // "package:id/name" form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing instead of returning null means callers never receive a partly filled binding.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
