/*
 * Binds the views of the layout activity_photovid_save to typed public fields so callers need no
 * findViewById calls. Either inflate overload builds the view tree and passes its root to bind.
 * bind looks up thirteen child views by resource id in a fixed order and stops at the first one
 * that is absent. When every view is found, bind casts the root to LinearLayout and hands all
 * fourteen references to the private constructor. After that the binding only holds the
 * references, so getRoot and every field always point at the one tree that bind was given.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

/**
 * Instances come only from bind, which all public paths reach, so every field is non-null once a
 * binding exists.
 */
public final class ActivityPhotovidSaveBinding implements ViewBinding {
    /**
     * Root of the inflated tree, kept private and reached through getRoot; it is the same object
     * that was passed to bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView btnDownload;

    @NonNull
    public final TextView btnPaste;

    @NonNull
    public final CardView cardCaption;

    @NonNull
    public final CoordinatorLayout coordinator;

    @NonNull
    public final EditText edMainLink;

    @NonNull
    public final CircleImageView imgThumb;

    @NonNull
    public final ImageView imgVideo;

    @NonNull
    public final RelativeLayout relThumb;

    @NonNull
    public final SwitchCompat switchButton;

    @NonNull
    public final TextView txt;

    @NonNull
    public final TextView txtCaption;

    @NonNull
    public final TextView txtCopy;

    @NonNull
    public final CustomTextview txtHowToUse;

    /**
     * Stores the references only; bind has already found and type-checked every argument.
     */
    private ActivityPhotovidSaveBinding(@NonNull LinearLayout rootView, @NonNull TextView btnDownload,
            @NonNull TextView btnPaste, @NonNull CardView cardCaption,
            @NonNull CoordinatorLayout coordinator, @NonNull EditText edMainLink,
            @NonNull CircleImageView imgThumb, @NonNull ImageView imgVideo,
            @NonNull RelativeLayout relThumb, @NonNull SwitchCompat switchButton, @NonNull TextView txt,
            @NonNull TextView txtCaption, @NonNull TextView txtCopy,
            @NonNull CustomTextview txtHowToUse) {
        this.rootView = rootView;
        this.btnDownload = btnDownload;
        this.btnPaste = btnPaste;
        this.cardCaption = cardCaption;
        this.coordinator = coordinator;
        this.edMainLink = edMainLink;
        this.imgThumb = imgThumb;
        this.imgVideo = imgVideo;
        this.relThumb = relThumb;
        this.switchButton = switchButton;
        this.txt = txt;
        this.txtCaption = txtCaption;
        this.txtCopy = txtCopy;
        this.txtHowToUse = txtHowToUse;
    }

    /**
     * Returns the LinearLayout that the activity passes to setContentView or adds to a container.
     */
    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and does not attach, so the root's layout params are not resolved
     * against any container.
     */
    @NonNull
    public static ActivityPhotovidSaveBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null, because the view is added to it with
     * addView.
     */
    @NonNull
    public static ActivityPhotovidSaveBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed with attach set to false so the root's layout params are built for
        // that parent type; attaching is done by hand on the next lines.
        View root = inflater.inflate(R.layout.activity_photovid_save, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Throws NullPointerException naming the first required id that is missing under rootView.
     */
    @NonNull
    public static ActivityPhotovidSaveBinding bind(@NonNull View rootView) {
        int id;
        // A break out of this labeled block skips the return and reaches the throw below, while id
        // still holds the id that failed.
        missingId: {
            id = R.id.btnDownload;
            // findChildViewById searches rootView's descendants; the order of these checks decides
            // which missing view is reported, and views after the first missing one are never
            // looked up.
            TextView btnDownload = ViewBindings.findChildViewById(rootView, id);
            if (btnDownload == null) {
                break missingId;
            }

            id = R.id.btnPaste;
            TextView btnPaste = ViewBindings.findChildViewById(rootView, id);
            if (btnPaste == null) {
                break missingId;
            }

            id = R.id.cardCaption;
            CardView cardCaption = ViewBindings.findChildViewById(rootView, id);
            if (cardCaption == null) {
                break missingId;
            }

            id = R.id.coordinator;
            CoordinatorLayout coordinator = ViewBindings.findChildViewById(rootView, id);
            if (coordinator == null) {
                break missingId;
            }

            id = R.id.edMainLink;
            EditText edMainLink = ViewBindings.findChildViewById(rootView, id);
            if (edMainLink == null) {
                break missingId;
            }

            id = R.id.imgThumb;
            CircleImageView imgThumb = ViewBindings.findChildViewById(rootView, id);
            if (imgThumb == null) {
                break missingId;
            }

            id = R.id.img_video;
            ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
            if (imgVideo == null) {
                break missingId;
            }

            id = R.id.relThumb;
            RelativeLayout relThumb = ViewBindings.findChildViewById(rootView, id);
            if (relThumb == null) {
                break missingId;
            }

            id = R.id.switchButton;
            SwitchCompat switchButton = ViewBindings.findChildViewById(rootView, id);
            if (switchButton == null) {
                break missingId;
            }

            id = R.id.txt;
            TextView txt = ViewBindings.findChildViewById(rootView, id);
            if (txt == null) {
                break missingId;
            }

            id = R.id.txtCaption;
            TextView txtCaption = ViewBindings.findChildViewById(rootView, id);
            if (txtCaption == null) {
                break missingId;
            }

            id = R.id.txtCopy;
            TextView txtCopy = ViewBindings.findChildViewById(rootView, id);
            if (txtCopy == null) {
                break missingId;
            }

            id = R.id.txt_how_to_use;
            CustomTextview txtHowToUse = ViewBindings.findChildViewById(rootView, id);
            if (txtHowToUse == null) {
                break missingId;
            }

            // The cast runs only after all lookups succeed, so a root that is not a LinearLayout
            // throws ClassCastException rather than the missing-view error.
            return new ActivityPhotovidSaveBinding((LinearLayout) rootView, btnDownload, btnPaste,
                    cardCaption, coordinator, edMainLink, imgThumb, imgVideo, relThumb, switchButton,
                    txt, txtCaption, txtCopy, txtHowToUse);
        }
        // Example: if btnPaste is absent, id is R.id.btnPaste and the message ends with a name of
        // the form package:id/btnPaste.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
