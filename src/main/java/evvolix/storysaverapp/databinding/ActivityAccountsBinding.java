/*
 * Holds a typed reference to the list in the activity_accounts layout so callers need no id lookup
 * of their own. Both inflate overloads end in bind, which finds the one required child and either
 * builds the instance or throws a NullPointerException naming the missing id.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

public final class ActivityAccountsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final RecyclerView accountList;

    private ActivityAccountsBinding(@NonNull LinearLayout rootView, @NonNull RecyclerView accountList) {
        this.rootView = rootView;
        this.accountList = accountList;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityAccountsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent goes to the inflater with attach set to false so it only supplies layout
        // params for the root. Attaching, when asked for, is done by addView, and that path needs
        // a non-null parent.
        View root = inflater.inflate(R.layout.activity_accounts, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityAccountsBinding bind(@NonNull View rootView) {
        RecyclerView accountList = ViewBindings.findChildViewById(rootView, R.id.account_list);
        if (accountList != null) {
            // The cast requires the layout root to be a LinearLayout; any other root type fails
            // here with a ClassCastException.
            return new ActivityAccountsBinding((LinearLayout) rootView, accountList);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(R.id.account_list)));
    }
}
