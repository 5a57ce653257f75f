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

/**
 * Binds activity_fulllimage. The root must be a LinearLayout and all fourteen child views must be
 * present with the classes declared here. A view found under an id but of another class makes the
 * cast throw ClassCastException rather than the missing-view exception.
 */
public final class ActivityFulllimageBinding implements ViewBinding {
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

    private ActivityFulllimageBinding(@NonNull LinearLayout rootView2, @NonNull RelativeLayout admobAdviewHome2, @NonNull CardView cardPageNumber2, @NonNull CoordinatorLayout coordinator2, @NonNull TouchImageView fullImage2, @NonNull AppCompatTextView imgCaption2, @NonNull ProgressBar progressbarImage2, @NonNull RelativeLayout relDp2, @NonNull CustomTextview txtBack2, @NonNull CustomTextview txtDelete2, @NonNull CustomTextview txtDownload2, @NonNull AppCompatTextView txtPageNumber2, @NonNull CustomTextview txtRepost2, @NonNull CustomTextview txtShare2, @NonNull ViewPager2 viewpager2) {
        this.rootView = rootView2;
        this.admobAdviewHome = admobAdviewHome2;
        this.cardPageNumber = cardPageNumber2;
        this.coordinator = coordinator2;
        this.fullImage = fullImage2;
        this.imgCaption = imgCaption2;
        this.progressbarImage = progressbarImage2;
        this.relDp = relDp2;
        this.txtBack = txtBack2;
        this.txtDelete = txtDelete2;
        this.txtDownload = txtDownload2;
        this.txtPageNumber = txtPageNumber2;
        this.txtRepost = txtRepost2;
        this.txtShare = txtShare2;
        this.viewpager = viewpager2;
    }

    @NonNull
    public LinearLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityFulllimageBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the inflater gives the root no layout params from its XML attributes.
        // The container it is later added to assigns them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityFulllimageBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params. attachToParent true with a null parent fails at
        // addView.
        View root = inflater.inflate(R.layout.activity_fulllimage, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityFulllimageBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        // i starts at admob_adview_home because that is the first lookup. If it fails, no else
        // branch runs and i is already correct.
        int i = R.id.admob_adview_home;
        RelativeLayout admobAdviewHome2 = ViewBindings.findChildViewById(view, R.id.admob_adview_home);
        if (admobAdviewHome2 != null) {
            // Each later id is kept in its own local and copied into i only in the matching else
            // branch, so the exception reports the first view whose lookup returned null.
            // Reordering these checks changes which id is reported when several views are missing.
            int cardPageNumberId = R.id.cardPageNumber;
            CardView cardPageNumber2 = ViewBindings.findChildViewById(view, R.id.cardPageNumber);
            if (cardPageNumber2 != null) {
                int coordinatorId = R.id.coordinator;
                CoordinatorLayout coordinator2 = ViewBindings.findChildViewById(view, R.id.coordinator);
                if (coordinator2 != null) {
                    int fullImageId = R.id.full_image;
                    TouchImageView fullImage2 = ViewBindings.findChildViewById(view, R.id.full_image);
                    if (fullImage2 != null) {
                        int imgCaptionId = R.id.imgCaption;
                        AppCompatTextView imgCaption2 = ViewBindings.findChildViewById(view, R.id.imgCaption);
                        if (imgCaption2 != null) {
                            int progressbarImageId = R.id.progressbar_image;
                            ProgressBar progressbarImage2 = ViewBindings.findChildViewById(view, R.id.progressbar_image);
                            if (progressbarImage2 != null) {
                                int relDpId = R.id.rel_dp;
                                RelativeLayout relDp2 = ViewBindings.findChildViewById(view, R.id.rel_dp);
                                if (relDp2 != null) {
                                    int txtBackId = R.id.txt_back;
                                    CustomTextview txtBack2 = ViewBindings.findChildViewById(view, R.id.txt_back);
                                    if (txtBack2 != null) {
                                        int txtDeleteId = R.id.txt_delete;
                                        CustomTextview txtDelete2 = ViewBindings.findChildViewById(view, R.id.txt_delete);
                                        if (txtDelete2 != null) {
                                            int txtDownloadId = R.id.txt_download;
                                            CustomTextview txtDownload2 = ViewBindings.findChildViewById(view, R.id.txt_download);
                                            if (txtDownload2 != null) {
                                                int txtPageNumberId = R.id.txt_page_number;
                                                AppCompatTextView txtPageNumber2 = ViewBindings.findChildViewById(view, R.id.txt_page_number);
                                                if (txtPageNumber2 != null) {
                                                    int txtRepostId = R.id.txt_repost;
                                                    CustomTextview txtRepost2 = ViewBindings.findChildViewById(view, R.id.txt_repost);
                                                    if (txtRepost2 != null) {
                                                        int txtShareId = R.id.txt_share;
                                                        CustomTextview txtShare2 = ViewBindings.findChildViewById(view, R.id.txt_share);
                                                        if (txtShare2 != null) {
                                                            int viewpagerId = R.id.viewpager;
                                                            ViewPager2 viewpager2 = ViewBindings.findChildViewById(view, R.id.viewpager);
                                                            if (viewpager2 != null) {
                                                                // The root cast throws ClassCastException if the
                                                                // layout root is not a LinearLayout.
                                                                return new ActivityFulllimageBinding((LinearLayout) view, admobAdviewHome2, cardPageNumber2, coordinator2, fullImage2, imgCaption2, progressbarImage2, relDp2, txtBack2, txtDelete2, txtDownload2, txtPageNumber2, txtRepost2, txtShare2, viewpager2);
                                                            }
                                                            // Reached only when every other view was found and
                                                            // viewpager was not.
                                                            i = viewpagerId;
                                                        } else {
                                                            i = txtShareId;
                                                        }
                                                    } else {
                                                        i = txtRepostId;
                                                    }
                                                } else {
                                                    i = txtPageNumberId;
                                                }
                                            } else {
                                                i = txtDownloadId;
                                            }
                                        } else {
                                            i = txtDeleteId;
                                        }
                                    } else {
                                        i = txtBackId;
                                    }
                                } else {
                                    i = relDpId;
                                }
                            } else {
                                i = progressbarImageId;
                            }
                        } else {
                            i = imgCaptionId;
                        }
                    } else {
                        i = fullImageId;
                    }
                } else {
                    i = coordinatorId;
                }
            } else {
                i = cardPageNumberId;
            }
        }
        // Example: with txt_delete missing, i becomes txtDeleteId and the message names
        // txt_delete. txt_download and the views after it are not looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
