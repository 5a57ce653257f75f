/*
 * Binds activity_user_feed, whose root is a SwipeRefreshLayout, to typed fields for a coordinator,
 * a load-more progress bar and a RecyclerView. The inflate overloads build the tree and call bind.
 * bind looks up the children in order and casts the root partway through the lookups. It throws on
 * the first missing id.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

/**
 * A binding exists only once bind has found every child, so all fields are non-null.
 */
public final class ActivityUserFeedBinding implements ViewBinding {
    @NonNull
    private final SwipeRefreshLayout rootView;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final ProgressBar loadmoreProgress;

    /**
     * Same object as rootView; the layout root is the swipe-refresh container, so the field needs
     * no lookup.
     */
    @NonNull
    public final SwipeRefreshLayout swiperefresh;

    @NonNull
    public final RecyclerView userListRecyclerView;

    private ActivityUserFeedBinding(@NonNull SwipeRefreshLayout rootView,
            @NonNull CoordinatorLayout coordinator, @NonNull ProgressBar loadmoreProgress,
            @NonNull SwipeRefreshLayout swiperefresh,
            @NonNull RecyclerView userListRecyclerView) {
        this.rootView = rootView;
        this.coordinator = coordinator;
        this.loadmoreProgress = loadmoreProgress;
        this.swiperefresh = swiperefresh;
        this.userListRecyclerView = userListRecyclerView;
    }

    @Override
    @NonNull
    public SwipeRefreshLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent or attaching, which leaves the root's layout params unresolved.
     */
    @NonNull
    public static ActivityUserFeedBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Callers that pass attachToParent as true must supply a non-null parent, since addView is
     * called on it.
     */
    @NonNull
    public static ActivityUserFeedBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_user_feed, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityUserFeedBinding bind(@NonNull View rootView) {
        int id;
        // A break from this labeled block jumps to the throw, and id still holds the failing
        // lookup.
        missingId: {
            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.loadmore_progress;
            ProgressBar loadmoreProgress = ViewBindings.findChildViewById(rootView, id);
            if (loadmoreProgress == null) {
                break missingId;
            }

            // This cast sits between lookups: a root that is not a SwipeRefreshLayout throws
            // ClassCastException only after coordinator and loadmore_progress have been found.
            SwipeRefreshLayout swiperefresh = (SwipeRefreshLayout) rootView;

            // id is reassigned here, so a missing userListRecyclerView is reported under its own
            // name.
            id = R.id.userListRecyclerView;
            RecyclerView userListRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (userListRecyclerView == null) {
                break missingId;
            }

            // rootView and swiperefresh both receive the root.
            return new ActivityUserFeedBinding((SwipeRefreshLayout) rootView, coordinator,
                    loadmoreProgress, swiperefresh, userListRecyclerView);
        }
        // Example: if loadmore_progress is absent, the message ends with a resource name of the
        // form package:id/loadmore_progress.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
