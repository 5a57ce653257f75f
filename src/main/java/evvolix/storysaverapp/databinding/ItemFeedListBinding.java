/*
 * Binds the views of one feed post row: the author header, the media area, the caption and the
 * action buttons. inflate creates the row without attaching it. bind then resolves fifteen child
 * views, takes the root itself as itemView, and builds the binding. The media area has three
 * views: a ViewPager, an ImageView and a PlayerView. If a child is missing, binding stops at the
 * first absent id and throws a NullPointerException that names it.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;

import at.blogc.android.views.ExpandableTextView;
import de.hdodenhof.circleimageview.CircleImageView;

import evvolix.storysaverapp.R;

/**
 * Binds item_feed_list, one post of the home feed. The root is itself itemView, so itemView and
 * getRoot() return the same object.
 */
public final class ItemFeedListBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ImageView expandCollapse;

    /**
     * Comes from the at.blogc library. The field type must match the view the XML creates, because
     * the generic lookup's result is cast when it is assigned.
     */
    @NonNull
    public final ExpandableTextView expandableText;

    @NonNull
    public final ImageView imgDownload;

    /**
     * A CircleImageView from the hdodenhof library, which draws its image clipped to a circle.
     */
    @NonNull
    public final CircleImageView imgItemFeedHead;

    @NonNull
    public final ImageView imgItemFeedLike;

    @NonNull
    public final ImageView imgItemFeedMedia;

    @NonNull
    public final ImageView imgShare;

    @NonNull
    public final ImageView imgZf;

    @NonNull
    public final LinearLayout itemView;

    @NonNull
    public final LinearLayout linItemFeedUser;

    /**
     * ExoPlayer's view. It shows nothing until the row's code sets a player on it; the binding
     * only locates it.
     */
    @NonNull
    public final PlayerView playerView;

    @NonNull
    public final TextView tvItemFeedIndex;

    @NonNull
    public final TextView tvItemFeedLike;

    @NonNull
    public final TextView tvItemFeedUsername;

    @NonNull
    public final TextView txtCopy;

    /**
     * A ViewPager shows no pages until an adapter is set on it.
     */
    @NonNull
    public final ViewPager vpItemFeedMedia;

    /**
     * Parameters follow the field order. bind passes the same root object twice, once as rootView
     * and once as itemView.
     */
    private ItemFeedListBinding(@NonNull LinearLayout rootView, @NonNull ImageView expandCollapse,
            @NonNull ExpandableTextView expandableText, @NonNull ImageView imgDownload,
            @NonNull CircleImageView imgItemFeedHead, @NonNull ImageView imgItemFeedLike,
            @NonNull ImageView imgItemFeedMedia, @NonNull ImageView imgShare,
            @NonNull ImageView imgZf, @NonNull LinearLayout itemView,
            @NonNull LinearLayout linItemFeedUser, @NonNull PlayerView playerView,
            @NonNull TextView tvItemFeedIndex, @NonNull TextView tvItemFeedLike,
            @NonNull TextView tvItemFeedUsername, @NonNull TextView txtCopy,
            @NonNull ViewPager vpItemFeedMedia) {
        this.rootView = rootView;
        this.expandCollapse = expandCollapse;
        this.expandableText = expandableText;
        this.imgDownload = imgDownload;
        this.imgItemFeedHead = imgItemFeedHead;
        this.imgItemFeedLike = imgItemFeedLike;
        this.imgItemFeedMedia = imgItemFeedMedia;
        this.imgShare = imgShare;
        this.imgZf = imgZf;
        this.itemView = itemView;
        this.linItemFeedUser = linItemFeedUser;
        this.playerView = playerView;
        this.tvItemFeedIndex = tvItemFeedIndex;
        this.tvItemFeedLike = tvItemFeedLike;
        this.tvItemFeedUsername = tvItemFeedUsername;
        this.txtCopy = txtCopy;
        this.vpItemFeedMedia = vpItemFeedMedia;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ItemFeedListBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the XML root's layout params are dropped. Row adapters can use the
        // three-argument form, passing the RecyclerView as parent and false.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ItemFeedListBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated unattached so bind receives the layout root. attachToParent with a null parent
        // throws at addView.
        View root = inflater.inflate(R.layout.item_feed_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ItemFeedListBinding bind(@NonNull View rootView) {
        int id;
        // id is set before each lookup, so the thrown message names the first absent view.
        missingId: {
            // Lookups run in alphabetical order of the id names, and that order decides which view
            // the exception names when several are missing.
            id = R.id.expand_collapse;
            ImageView expandCollapse = ViewBindings.findChildViewById(rootView, id);
            if (expandCollapse == null) {
                break missingId;
            }

            id = R.id.expandable_text;
            ExpandableTextView expandableText = ViewBindings.findChildViewById(rootView, id);
            if (expandableText == null) {
                break missingId;
            }

            id = R.id.img_download;
            ImageView imgDownload = ViewBindings.findChildViewById(rootView, id);
            if (imgDownload == null) {
                break missingId;
            }

            id = R.id.img_item_feed_head;
            CircleImageView imgItemFeedHead = ViewBindings.findChildViewById(rootView, id);
            if (imgItemFeedHead == null) {
                break missingId;
            }

            id = R.id.img_item_feed_like;
            ImageView imgItemFeedLike = ViewBindings.findChildViewById(rootView, id);
            if (imgItemFeedLike == null) {
                break missingId;
            }

            id = R.id.img_item_feed_media;
            ImageView imgItemFeedMedia = ViewBindings.findChildViewById(rootView, id);
            if (imgItemFeedMedia == null) {
                break missingId;
            }

            id = R.id.img_share;
            ImageView imgShare = ViewBindings.findChildViewById(rootView, id);
            if (imgShare == null) {
                break missingId;
            }

            id = R.id.img_zf;
            ImageView imgZf = ViewBindings.findChildViewById(rootView, id);
            if (imgZf == null) {
                break missingId;
            }

            // findChildViewById searches only below the root, so the root's own view is taken by
            // cast.
            LinearLayout itemView = (LinearLayout) rootView;

            id = R.id.lin_item_feed_user;
            LinearLayout linItemFeedUser = ViewBindings.findChildViewById(rootView, id);
            if (linItemFeedUser == null) {
                break missingId;
            }

            // The id is written in mixed case, unlike its neighbours, and R.id keeps that case, so
            // the name must be written exactly as playerView.
            id = R.id.playerView;
            PlayerView playerView = ViewBindings.findChildViewById(rootView, id);
            if (playerView == null) {
                break missingId;
            }

            id = R.id.tv_item_feed_index;
            TextView tvItemFeedIndex = ViewBindings.findChildViewById(rootView, id);
            if (tvItemFeedIndex == null) {
                break missingId;
            }

            id = R.id.tv_item_feed_like;
            TextView tvItemFeedLike = ViewBindings.findChildViewById(rootView, id);
            if (tvItemFeedLike == null) {
                break missingId;
            }

            id = R.id.tv_item_feed_username;
            TextView tvItemFeedUsername = ViewBindings.findChildViewById(rootView, id);
            if (tvItemFeedUsername == null) {
                break missingId;
            }

            id = R.id.txtCopy;
            TextView txtCopy = ViewBindings.findChildViewById(rootView, id);
            if (txtCopy == null) {
                break missingId;
            }

            id = R.id.vp_item_feed_media;
            ViewPager vpItemFeedMedia = ViewBindings.findChildViewById(rootView, id);
            if (vpItemFeedMedia == null) {
                break missingId;
            }

            // The earlier itemView cast has already checked the root type, so this cast cannot
            // fail.
            return new ItemFeedListBinding((LinearLayout) rootView, expandCollapse,
                    expandableText, imgDownload, imgItemFeedHead, imgItemFeedLike,
                    imgItemFeedMedia, imgShare, imgZf, itemView, linItemFeedUser, playerView,
                    tvItemFeedIndex, tvItemFeedLike, tvItemFeedUsername, txtCopy,
                    vpItemFeedMedia);
        }
        // getResourceName throws Resources.NotFoundException if the id is not found in the root's
        // resources, and that replaces the message built below.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
