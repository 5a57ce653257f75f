/*
 * Binds the layout bottomsheet_login, whose root is a LinearLayout container that holds one login
 * text view. The inflate overloads create the tree and pass its root to bind. bind casts the root,
 * looks up txt_login and builds the binding. A root of the wrong type or a missing child makes it
 * throw.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public final class BottomsheetLoginBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView; the root itself fills this field.
     */
    @NonNull
    public final LinearLayout bottomSheetContainer;

    @NonNull
    public final CustomTextview txtLogin;

    private BottomsheetLoginBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout bottomSheetContainer, @NonNull CustomTextview txtLogin) {
        this.rootView = rootView;
        this.bottomSheetContainer = bottomSheetContainer;
        this.txtLogin = txtLogin;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BottomsheetLoginBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true, parent must be non-null, because the view is added to it with
     * addView.
     */
    @NonNull
    public static BottomsheetLoginBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed while attach is false, so the root's layout params match the parent
        // type.
        View root = inflater.inflate(R.layout.bottomsheet_login, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BottomsheetLoginBinding bind(@NonNull View rootView) {
        // The cast runs first, so a root that is not a LinearLayout throws ClassCastException
        // before the child lookup.
        LinearLayout bottomSheetContainer = (LinearLayout) rootView;

        // With only one required child there is no labeled block; the check throws directly.
        int id = R.id.txt_login;
        CustomTextview txtLogin = ViewBindings.findChildViewById(rootView, id);
        if (txtLogin == null) {
            // The message holds the full resource name of txt_login, of the form
            // package:id/txt_login.
            throw new NullPointerException("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(id)));
        }

        // The root is passed twice, as rootView and as bottomSheetContainer.
        return new BottomsheetLoginBinding((LinearLayout) rootView, bottomSheetContainer, txtLogin);
    }
}
