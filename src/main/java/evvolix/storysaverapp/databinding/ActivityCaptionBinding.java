package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

/**
 * Binds activity_caption. Every view below is required and the root must be a RelativeLayout, or
 * bind throws.
 */
public final class ActivityCaptionBinding implements ViewBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final RelativeLayout rel;
    @NonNull
    private final RelativeLayout rootView;
    @NonNull
    public final TextView txt;
    @NonNull
    public final TextView txtCaption;
    @NonNull
    public final TextView txtClose;
    @NonNull
    public final TextView txtCopy;

    private ActivityCaptionBinding(@NonNull RelativeLayout rootView2, @NonNull CardView cardView2, @NonNull RelativeLayout rel2, @NonNull TextView txt2, @NonNull TextView txtCaption2, @NonNull TextView txtClose2, @NonNull TextView txtCopy2) {
        this.rootView = rootView2;
        this.cardView = cardView2;
        this.rel = rel2;
        this.txt = txt2;
        this.txtCaption = txtCaption2;
        this.txtClose = txtClose2;
        this.txtCopy = txtCopy2;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent only supplies layout params here. With attachToParent true, a null parent fails
        // at addView.
        View root = inflater.inflate(R.layout.activity_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCaptionBinding bind(@NonNull View rootView2) {
        View view = rootView2;
        // i is set before each lookup, so when a lookup returns null it already holds that view's
        // id. The exception then names the first missing view.
        int i = R.id.card_view;
        CardView cardView2 = ViewBindings.findChildViewById(view, R.id.card_view);
        if (cardView2 != null) {
            i = R.id.rel;
            RelativeLayout rel2 = ViewBindings.findChildViewById(view, R.id.rel);
            if (rel2 != null) {
                i = R.id.txt;
                TextView txt2 = ViewBindings.findChildViewById(view, R.id.txt);
                if (txt2 != null) {
                    i = R.id.txtCaption;
                    TextView txtCaption2 = ViewBindings.findChildViewById(view, R.id.txtCaption);
                    if (txtCaption2 != null) {
                        i = R.id.txt_close;
                        TextView txtClose2 = ViewBindings.findChildViewById(view, R.id.txt_close);
                        if (txtClose2 != null) {
                            i = R.id.txtCopy;
                            TextView txtCopy2 = ViewBindings.findChildViewById(view, R.id.txtCopy);
                            if (txtCopy2 != null) {
                                // Casting the root throws ClassCastException if the layout root is
                                // not a RelativeLayout.
                                return new ActivityCaptionBinding((RelativeLayout) view, cardView2, rel2, txt2, txtCaption2, txtClose2, txtCopy2);
                            }
                        }
                    }
                }
            }
        }
        // For example, if txt_close is missing, i is R.id.txt_close and txtCopy is never looked
        // up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
