/*
 * Binds one pager page that contains both an ImageView and a PlayerView, resolving each once from
 * the inflated page. inflate creates the page and bind looks up img_post and then playerView. A
 * binding is returned only when both exist; otherwise bind throws naming the first missing id. The
 * root must be a FrameLayout.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import evvolix.storysaverapp.R;

/**
 * Binds item_sidecar_pager, one page of a multi-item post: an image or a video player.
 */
public final class ItemSidecarPagerBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ImageView imgPost;

    /**
     * Displays nothing until an ExoPlayer instance is set on it. The binding only finds the view.
     */
    @NonNull
    public final PlayerView playerView;

    private ItemSidecarPagerBinding(@NonNull FrameLayout rootView, @NonNull ImageView imgPost,
            @NonNull PlayerView playerView) {
        this.rootView = rootView;
        this.imgPost = imgPost;
        this.playerView = playerView;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemSidecarPagerBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the layout params declared on the page's XML root are dropped, because
        // the inflater cannot build them without one.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemSidecarPagerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.item_sidecar_pager, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemSidecarPagerBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the thrown message names the first absent view.
        missingId: {
            // img_post is checked first, so when both views are missing the exception names
            // img_post.
            id = R.id.img_post;
            ImageView imgPost = ViewBindings.findChildViewById(rootView, id);
            if (imgPost == null) {
                break missingId;
            }

            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            // The FrameLayout cast runs only after both lookups succeed. A root of the wrong type
            // therefore shows up as a ClassCastException, not as the missing-view error.
            return new ItemSidecarPagerBinding((FrameLayout) rootView, imgPost, playerView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
