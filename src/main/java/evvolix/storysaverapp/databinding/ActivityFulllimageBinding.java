/*
 * Holds final references to the fourteen required child views of the activity_fulllimage layout,
 * plus its LinearLayout root, so screen code can reach the image, caption, page counter, pager and
 * action views directly. inflate creates the view tree and gives the root to bind. bind searches
 * for each child by id in field order and calls the private constructor only when all of them are
 * found. When a child is missing, the nested else branches carry that child's id out to a single
 * throw, so the NullPointerException names the first missing view.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.ortiz.touchview.TouchImageView;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public final class ActivityFulllimageBinding implements ViewBinding {
    /**
     * admobAdviewHome is looked up first, so its id is the one reported when every child is
     * missing.
     */
    @NonNull
    public final RelativeLayout admobAdviewHome;
    @NonNull
    public final CardView cardPageNumber;
    @NonNull
    public final CoordinatorLayout coordinator;
    @NonNull
    public final TouchImageView fullImage;
    @NonNull
    public final AppCompatTextView imgCaption;
    @NonNull
    public final ProgressBar progressbarImage;
    @NonNull
    public final RelativeLayout relDp;
    /**
     * The root is private and reached only through getRoot; every other field is a child located
     * under it.
     */
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final CustomTextview txtBack;
    @NonNull
    public final CustomTextview txtDelete;
    @NonNull
    public final CustomTextview txtDownload;
    @NonNull
    public final AppCompatTextView txtPageNumber;
    @NonNull
    public final CustomTextview txtRepost;
    @NonNull
    public final CustomTextview txtShare;
    @NonNull
    public final ViewPager2 viewpager;

    /**
     * Only bind calls this private constructor, passing the root first and then the fourteen
     * children in the same order in which the fields are assigned below.
     */
    private ActivityFulllimageBinding(@NonNull LinearLayout rootView, @NonNull RelativeLayout admobAdviewHome, @NonNull CardView cardPageNumber, @NonNull CoordinatorLayout coordinator, @NonNull TouchImageView fullImage, @NonNull AppCompatTextView imgCaption, @NonNull ProgressBar progressbarImage, @NonNull RelativeLayout relDp, @NonNull CustomTextview txtBack, @NonNull CustomTextview txtDelete, @NonNull CustomTextview txtDownload, @NonNull AppCompatTextView txtPageNumber, @NonNull CustomTextview txtRepost, @NonNull CustomTextview txtShare, @NonNull ViewPager2 viewpager) {
        this.rootView = rootView;
        this.admobAdviewHome = admobAdviewHome;
        this.cardPageNumber = cardPageNumber;
        this.coordinator = coordinator;
        this.fullImage = fullImage;
        this.imgCaption = imgCaption;
        this.progressbarImage = progressbarImage;
        this.relDp = relDp;
        this.txtBack = txtBack;
        this.txtDelete = txtDelete;
        this.txtDownload = txtDownload;
        this.txtPageNumber = txtPageNumber;
        this.txtRepost = txtRepost;
        this.txtShare = txtShare;
        this.viewpager = viewpager;
    }

    /**
     * Returns the view that bind received, cast to LinearLayout, never one of the children.
     */
    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFulllimageBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent and no attach leave the root detached, with no layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFulllimageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent is handed over with attach set to false, so it only shapes the root's layout
        // params. addView then attaches the root when asked, and that path needs a non-null
        // parent.
        View root = inflater.inflate(R.layout.activity_fulllimage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // All checking of the children happens in bind; inflate itself never checks them.
        return bind(root);
    }

    @NonNull
    public static ActivityFulllimageBinding bind(@NonNull View rootView) {
        // view is just another name for rootView. All lookups use view, and the error message
        // resources come from rootView.
        View view = rootView;
        // id starts at admob_adview_home because that is the first lookup. If it fails, no
        // else branch runs and id is already correct.
        int id = R.id.admob_adview_home;
        // Every lookup starts from the same root rather than from a child found earlier. The order
        // therefore decides only which missing view is reported and how many lookups run before
        // the throw.
        RelativeLayout admobAdviewHome = ViewBindings.findChildViewById(view, R.id.admob_adview_home);
        if (admobAdviewHome != null) {
            // Each later id is kept in its own local and copied into id only in the matching
            // else branch, so the exception reports the first view whose lookup returned null.
            // Reordering these checks changes which id is reported when several views are missing.
            int cardPageNumberId = R.id.cardPageNumber;
            CardView cardPageNumber = ViewBindings.findChildViewById(view, R.id.cardPageNumber);
            if (cardPageNumber != null) {
                int coordinatorId = R.id.coordinator;
                CoordinatorLayout coordinator = ViewBindings.findChildViewById(view, R.id.coordinator);
                if (coordinator != null) {
                    int fullImageId = R.id.full_image;
                    TouchImageView fullImage = ViewBindings.findChildViewById(view, R.id.full_image);
                    if (fullImage != null) {
                        int imgCaptionId = R.id.imgCaption;
                        AppCompatTextView imgCaption = ViewBindings.findChildViewById(view, R.id.imgCaption);
                        if (imgCaption != null) {
                            int progressbarImageId = R.id.progressbar_image;
                            ProgressBar progressbarImage = ViewBindings.findChildViewById(view, R.id.progressbar_image);
                            if (progressbarImage != null) {
                                int relDpId = R.id.rel_dp;
                                RelativeLayout relDp = ViewBindings.findChildViewById(view, R.id.rel_dp);
                                if (relDp != null) {
                                    int txtBackId = R.id.txt_back;
                                    // findChildViewById is generic, so assigning its result
                                    // inserts a cast to CustomTextview. A view with this id but of
                                    // another class throws ClassCastException instead of being
                                    // reported as missing.
                                    CustomTextview txtBack = ViewBindings.findChildViewById(view, R.id.txt_back);
                                    if (txtBack != null) {
                                        int txtDeleteId = R.id.txt_delete;
                                        CustomTextview txtDelete = ViewBindings.findChildViewById(view, R.id.txt_delete);
                                        if (txtDelete != null) {
                                            int txtDownloadId = R.id.txt_download;
                                            CustomTextview txtDownload = ViewBindings.findChildViewById(view, R.id.txt_download);
                                            if (txtDownload != null) {
                                                int txtPageNumberId = R.id.txt_page_number;
                                                AppCompatTextView txtPageNumber = ViewBindings.findChildViewById(view, R.id.txt_page_number);
                                                if (txtPageNumber != null) {
                                                    int txtRepostId = R.id.txt_repost;
                                                    CustomTextview txtRepost = ViewBindings.findChildViewById(view, R.id.txt_repost);
                                                    if (txtRepost != null) {
                                                        int txtShareId = R.id.txt_share;
                                                        CustomTextview txtShare = ViewBindings.findChildViewById(view, R.id.txt_share);
                                                        if (txtShare != null) {
                                                            int viewpagerId = R.id.viewpager;
                                                            ViewPager2 viewpager = ViewBindings.findChildViewById(view, R.id.viewpager);
                                                            if (viewpager != null) {
                                                                // The cast assumes the root is a LinearLayout. With
                                                                // another root type this line throws
                                                                // ClassCastException after all fourteen lookups have
                                                                // succeeded.
                                                                return new ActivityFulllimageBinding((LinearLayout) view, admobAdviewHome, cardPageNumber, coordinator, fullImage, imgCaption, progressbarImage, relDp, txtBack, txtDelete, txtDownload, txtPageNumber, txtRepost, txtShare, viewpager);
                                                            }
                                                            // No else is needed at this level because a found
                                                            // viewpager returns above, so reaching here means
                                                            // only viewpager was null.
                                                            id = viewpagerId;
                                                        } else {
                                                            id = txtShareId;
                                                        }
                                                    } else {
                                                        id = txtRepostId;
                                                    }
                                                } else {
                                                    id = txtPageNumberId;
                                                }
                                            } else {
                                                id = txtDownloadId;
                                            }
                                        } else {
                                            id = txtDeleteId;
                                        }
                                    } else {
                                        id = txtBackId;
                                    }
                                } else {
                                    id = relDpId;
                                }
                            } else {
                                id = progressbarImageId;
                            }
                        } else {
                            id = imgCaptionId;
                        }
                    } else {
                        id = fullImageId;
                    }
                } else {
                    id = coordinatorId;
                }
            } else {
                // Each else sits at the same nesting depth as the lookup it answers. A
                // cardPageNumber failure therefore lands here, in the outermost branch inside the
                // admob check.
                id = cardPageNumberId;
            }
        }
        // Example: with txt_delete missing, id becomes txtDeleteId and the message names
        // txt_delete. txt_download and the views after it are not looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
