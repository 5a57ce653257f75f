/*
 * Binds the six named views of the activity_caption layout to final fields once, at construction,
 * so later code reads them directly. inflate builds the view tree and hands its root to bind. bind
 * checks the views one at a time in a fixed order and stops at the first one that is missing. The
 * root is kept private and is returned only by getRoot.
 */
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

    private ActivityCaptionBinding(@NonNull RelativeLayout rootView, @NonNull CardView cardView, @NonNull RelativeLayout rel, @NonNull TextView txt, @NonNull TextView txtCaption, @NonNull TextView txtClose, @NonNull TextView txtCopy) {
        this.rootView = rootView;
        this.cardView = cardView;
        this.rel = rel;
        this.txt = txt;
        this.txtCaption = txtCaption;
        this.txtClose = txtClose;
        this.txtCopy = txtCopy;
    }

    @NonNull
    public RelativeLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityCaptionBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent the root gets no layout params from a parent and stays detached, so
        // the caller adds it wherever it is needed.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityCaptionBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is always false here, so the inflater uses parent only for layout params. When
        // attachToParent is true, addView attaches the root, and parent must not be null.
        View root = inflater.inflate(R.layout.activity_caption, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityCaptionBinding bind(@NonNull View rootView) {
        // Every lookup below searches under this same root in the order card_view, rel, txt,
        // txtCaption, txt_close, txtCopy. Each runs only after all earlier ones returned a view.
        View view = rootView;
        // id is set before each lookup, so when a lookup returns null it already holds that
        // view's id. The exception then names the first missing view.
        int id = R.id.card_view;
        CardView cardView = ViewBindings.findChildViewById(view, R.id.card_view);
        if (cardView != null) {
            id = R.id.rel;
            RelativeLayout rel = ViewBindings.findChildViewById(view, R.id.rel);
            if (rel != null) {
                id = R.id.txt;
                TextView txt = ViewBindings.findChildViewById(view, R.id.txt);
                if (txt != null) {
                    id = R.id.txtCaption;
                    TextView txtCaption = ViewBindings.findChildViewById(view, R.id.txtCaption);
                    if (txtCaption != null) {
                        id = R.id.txt_close;
                        TextView txtClose = ViewBindings.findChildViewById(view, R.id.txt_close);
                        if (txtClose != null) {
                            id = R.id.txtCopy;
                            TextView txtCopy = ViewBindings.findChildViewById(view, R.id.txtCopy);
                            if (txtCopy != null) {
                                // The root is cast to RelativeLayout, so a layout whose root has
                                // another type fails with a ClassCastException even when all six
                                // children are found.
                                return new ActivityCaptionBinding((RelativeLayout) view, cardView, rel, txt, txtCaption, txtClose, txtCopy);
                            }
                        }
                    }
                }
            }
        }
        // For example, if txt_close is missing, id is R.id.txt_close and txtCopy is never
        // looked up.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
