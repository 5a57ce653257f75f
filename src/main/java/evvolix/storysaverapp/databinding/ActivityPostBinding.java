/*
 * Binds the three views of activity_post, a progress bar, a RecyclerView and a no-media text view,
 * to typed fields. The inflate overloads create the tree and pass its root to bind. bind checks
 * for each child id in turn and fails on the first one that is missing. Otherwise it casts the
 * root to RelativeLayout and builds the binding.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

/**
 * Created only by bind, so an existing instance always holds all three child views and the root.
 */
public final class ActivityPostBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    @NonNull
    public final ProgressBar progressbar;

    /**
     * Field names follow the ids: recycler_view_igtvpost becomes recyclerViewIgtvpost and
     * txt_nomedia becomes txtNomedia.
     */
    @NonNull
    public final RecyclerView recyclerViewIgtvpost;

    @NonNull
    public final TextView txtNomedia;

    private ActivityPostBinding(@NonNull RelativeLayout rootView, @NonNull ProgressBar progressbar,
            @NonNull RecyclerView recyclerViewIgtvpost, @NonNull TextView txtNomedia) {
        this.rootView = rootView;
        this.progressbar = progressbar;
        this.recyclerViewIgtvpost = recyclerViewIgtvpost;
        this.txtNomedia = txtNomedia;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * If attachToParent is true with a null parent, addView is called on null; callers that attach
     * must supply the container.
     */
    @NonNull
    public static ActivityPostBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent while not attaching lets the root get layout params that fit the
        // parent.
        View root = inflater.inflate(R.layout.activity_post, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityPostBinding bind(@NonNull View rootView) {
        int id;
        // The first null lookup breaks to the throw below; the views after it are not searched.
        missingId: {
            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.recycler_view_igtvpost;
            RecyclerView recyclerViewIgtvpost = ViewBindings.findChildViewById(rootView, id);
            if (recyclerViewIgtvpost == null) {
                break missingId;
            }

            id = R.id.txt_nomedia;
            TextView txtNomedia = ViewBindings.findChildViewById(rootView, id);
            if (txtNomedia == null) {
                break missingId;
            }

            // The RelativeLayout cast is reached only after all three children are found.
            return new ActivityPostBinding((RelativeLayout) rootView, progressbar,
                    recyclerViewIgtvpost, txtNomedia);
        }
        // id still holds the failing lookup, so a missing txt_nomedia is reported by its full
        // resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
