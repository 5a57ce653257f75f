/*
 * Binds activity_vid_player to typed fields: an ExoPlayer PlayerView, a progress bar, a caption
 * and four custom text views. The inflate overloads build the tree and pass its root to bind. bind
 * casts the root to RelativeLayout, which also fills activityVideo. It then checks the children
 * one by one and fails on the first one that is missing. When all are found, it builds the
 * binding, whose fields stay fixed afterwards.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.exoplayer2.ui.PlayerView;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

/**
 * Created only by bind, so every field refers to a view inside one RelativeLayout tree.
 */
public final class ActivityVidPlayerBinding implements ViewBinding {
    @NonNull
    private final RelativeLayout rootView;

    /**
     * Same object as rootView, taken from the root cast rather than from a child lookup.
     */
    @NonNull
    public final RelativeLayout activityVideo;

    /**
     * imgCaption is an AppCompatTextView despite its name, because bind looks it up with that
     * type.
     */
    @NonNull
    public final AppCompatTextView imgCaption;

    @NonNull
    public final ProgressBar progressbarVideo;

    @NonNull
    public final CustomTextview txtBack;

    @NonNull
    public final CustomTextview txtDownload;

    @NonNull
    public final CustomTextview txtRepost;

    @NonNull
    public final CustomTextview txtShare;

    /**
     * PlayerView comes from the ExoPlayer UI library; the binding only holds the view, and wiring
     * a player to it is left to the caller.
     */
    @NonNull
    public final PlayerView videoFullScreenPlayer;

    private ActivityVidPlayerBinding(@NonNull RelativeLayout rootView,
            @NonNull RelativeLayout activityVideo, @NonNull AppCompatTextView imgCaption,
            @NonNull ProgressBar progressbarVideo, @NonNull CustomTextview txtBack,
            @NonNull CustomTextview txtDownload, @NonNull CustomTextview txtRepost,
            @NonNull CustomTextview txtShare, @NonNull PlayerView videoFullScreenPlayer) {
        this.rootView = rootView;
        this.activityVideo = activityVideo;
        this.imgCaption = imgCaption;
        this.progressbarVideo = progressbarVideo;
        this.txtBack = txtBack;
        this.txtDownload = txtDownload;
        this.txtRepost = txtRepost;
        this.txtShare = txtShare;
        this.videoFullScreenPlayer = videoFullScreenPlayer;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivityVidPlayerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing attachToParent as true with a null parent fails at addView, so attaching needs a
     * real container.
     */
    @NonNull
    public static ActivityVidPlayerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is given but attach is false, so the root gets layout params that suit that
        // parent and is added on the next line only if asked.
        View root = inflater.inflate(R.layout.activity_vid_player, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws ClassCastException for a root that is not a RelativeLayout, or NullPointerException
     * naming the first missing child id.
     */
    @NonNull
    public static ActivityVidPlayerBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The cast runs before any lookup, so a root of the wrong type fails first.
            RelativeLayout activityVideo = (RelativeLayout) rootView;

            // The txt_back, txt_download, txt_repost and txt_share checks that follow each need a
            // CustomTextview.
            id = R.id.imgCaption;
            AppCompatTextView imgCaption = ViewBindings.findChildViewById(rootView, id);
            if (imgCaption == null) {
                break missingId;
            }

            id = R.id.progressbar_video;
            ProgressBar progressbarVideo = ViewBindings.findChildViewById(rootView, id);
            if (progressbarVideo == null) {
                break missingId;
            }

            id = R.id.txt_back;
            CustomTextview txtBack = ViewBindings.findChildViewById(rootView, id);
            if (txtBack == null) {
                break missingId;
            }

            id = R.id.txt_download;
            CustomTextview txtDownload = ViewBindings.findChildViewById(rootView, id);
            if (txtDownload == null) {
                break missingId;
            }

            id = R.id.txt_repost;
            CustomTextview txtRepost = ViewBindings.findChildViewById(rootView, id);
            if (txtRepost == null) {
                break missingId;
            }

            id = R.id.txt_share;
            CustomTextview txtShare = ViewBindings.findChildViewById(rootView, id);
            if (txtShare == null) {
                break missingId;
            }

            // videoFullScreenPlayer is checked last, so it is reported missing only if the six
            // earlier children exist.
            id = R.id.videoFullScreenPlayer;
            PlayerView videoFullScreenPlayer = ViewBindings.findChildViewById(rootView, id);
            if (videoFullScreenPlayer == null) {
                break missingId;
            }

            // The root is passed twice, as rootView and as activityVideo.
            return new ActivityVidPlayerBinding((RelativeLayout) rootView, activityVideo,
                    imgCaption, progressbarVideo, txtBack, txtDownload, txtRepost, txtShare,
                    videoFullScreenPlayer);
        }
        // Example: if txt_repost is absent, id is R.id.txt_repost when the loop of checks breaks,
        // and the message gives that resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
