/*
 * Binds the views of activity_stories to typed fields: two RecyclerViews, cards, a progress bar, a
 * divider and three text views. The inflate overloads create the tree and pass its root to bind.
 * bind first casts the root to LinearLayout, which also serves as the activityStory field. It then
 * looks up eleven child ids in order and throws on the first one that is absent. Once every lookup
 * succeeds, the references go to the private constructor, and the binding never changes them
 * afterwards.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

/**
 * Created only through bind, so every field holds a view from one tree.
 */
public final class ActivityStoriesBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Holds the same object as rootView; bind fills it from the root cast, not from a child
     * lookup.
     */
    @NonNull
    public final LinearLayout activityStory;

    /**
     * Field names come from the ids, for example admob_adview_home becomes admobAdviewHome and
     * card_view_alldownload becomes cardViewAlldownload.
     */
    @NonNull
    public final RelativeLayout admobAdviewHome;

    @NonNull
    public final CardView cardView;

    @NonNull
    public final CardView cardViewAlldownload;

    @NonNull
    public final CoordinatorLayout coordinator;

    /**
     * Typed as a plain View, so it accepts whatever view class the layout uses for the divider id.
     */
    @NonNull
    public final View divider;

    @NonNull
    public final RecyclerView gridview;

    @NonNull
    public final ProgressBar progressbar;

    @NonNull
    public final AppCompatTextView txtDownloadAll;

    @NonNull
    public final AppCompatTextView txtIgtv;

    @NonNull
    public final AppCompatTextView txtPost;

    @NonNull
    public final RecyclerView userhighlights;

    private ActivityStoriesBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activityStory, @NonNull RelativeLayout admobAdviewHome,
            @NonNull CardView cardView, @NonNull CardView cardViewAlldownload,
            @NonNull CoordinatorLayout coordinator, @NonNull View divider,
            @NonNull RecyclerView gridview, @NonNull ProgressBar progressbar,
            @NonNull AppCompatTextView txtDownloadAll, @NonNull AppCompatTextView txtIgtv,
            @NonNull AppCompatTextView txtPost, @NonNull RecyclerView userhighlights) {
        this.rootView = rootView;
        this.activityStory = activityStory;
        this.admobAdviewHome = admobAdviewHome;
        this.cardView = cardView;
        this.cardViewAlldownload = cardViewAlldownload;
        this.coordinator = coordinator;
        this.divider = divider;
        this.gridview = gridview;
        this.progressbar = progressbar;
        this.txtDownloadAll = txtDownloadAll;
        this.txtIgtv = txtIgtv;
        this.txtPost = txtPost;
        this.userhighlights = userhighlights;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root's layout params are not resolved for any container.
     */
    @NonNull
    public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because the root is added to it by
     * hand.
     */
    @NonNull
    public static ActivityStoriesBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_stories, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException with the resource name of the first missing child, or
     * ClassCastException if the root is not a LinearLayout.
     */
    @NonNull
    public static ActivityStoriesBinding bind(@NonNull View rootView) {
        // The cast comes before the labeled block, so a root of the wrong type fails before any
        // child is searched.
        LinearLayout activityStory = (LinearLayout) rootView;
        int id;
        // Each null result breaks out to the throw; id keeps the value that was last assigned.
        missingId: {
            id = R.id.admob_adview_home;
            RelativeLayout admobAdviewHome = ViewBindings.findChildViewById(rootView, id);
            if (admobAdviewHome == null) {
                break missingId;
            }

            // The card_view and card_view_alldownload ids are checked separately, and each needs a
            // CardView under the root.
            id = R.id.card_view;
            CardView cardView = ViewBindings.findChildViewById(rootView, id);
            if (cardView == null) {
                break missingId;
            }

            id = R.id.card_view_alldownload;
            CardView cardViewAlldownload = ViewBindings.findChildViewById(rootView, id);
            if (cardViewAlldownload == null) {
                break missingId;
            }

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.divider;
            View divider = ViewBindings.findChildViewById(rootView, id);
            if (divider == null) {
                break missingId;
            }

            id = R.id.gridview;
            RecyclerView gridview = ViewBindings.findChildViewById(rootView, id);
            if (gridview == null) {
                break missingId;
            }

            id = R.id.progressbar;
            ProgressBar progressbar = ViewBindings.findChildViewById(rootView, id);
            if (progressbar == null) {
                break missingId;
            }

            id = R.id.txtDownloadAll;
            AppCompatTextView txtDownloadAll = ViewBindings.findChildViewById(rootView, id);
            if (txtDownloadAll == null) {
                break missingId;
            }

            id = R.id.txtIgtv;
            AppCompatTextView txtIgtv = ViewBindings.findChildViewById(rootView, id);
            if (txtIgtv == null) {
                break missingId;
            }

            id = R.id.txtPost;
            AppCompatTextView txtPost = ViewBindings.findChildViewById(rootView, id);
            if (txtPost == null) {
                break missingId;
            }

            // userhighlights is the last check, so it is reported missing only when all ten
            // earlier views exist.
            id = R.id.userhighlights;
            RecyclerView userhighlights = ViewBindings.findChildViewById(rootView, id);
            if (userhighlights == null) {
                break missingId;
            }

            // activityStory and rootView both receive the root, so the constructor gets the same
            // object twice.
            return new ActivityStoriesBinding((LinearLayout) rootView, activityStory,
                    admobAdviewHome, cardView, cardViewAlldownload, coordinator, divider, gridview,
                    progressbar, txtDownloadAll, txtIgtv, txtPost, userhighlights);
        }
        // Example: if progressbar is absent, the lookups for admob_adview_home through gridview
        // have passed, id equals R.id.progressbar, and the message names that id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
