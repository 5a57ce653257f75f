/*
 * Holds typed references into one inflated raw_highlight layout: the LinearLayout root, a circular
 * highlight image and its text label. Both inflate overloads inflate the layout without attaching,
 * optionally add it to the parent, and hand the root to bind. bind checks the image, then the
 * text, and fails on the first that is absent. framelayout is the root view itself, not a separate
 * child.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import evvolix.storysaverapp.R;

public final class RawHighlightBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout framelayout;

  @NonNull
  public final CircleImageView highlightImage;

  @NonNull
  public final TextView highlightText;

  /**
   * Only bind calls this, after both child lookups returned non-null views.
   */
  private RawHighlightBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout framelayout,
      @NonNull CircleImageView highlightImage, @NonNull TextView highlightText) {
    this.rootView = rootView;
    this.framelayout = framelayout;
    this.highlightImage = highlightImage;
    this.highlightText = highlightText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RawHighlightBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawHighlightBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only for layout params; attachment is applied by hand so that bind always
    // receives the inflated layout's own root rather than the parent.
    View root = inflater.inflate(R.layout.raw_highlight, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawHighlightBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // No lookup is needed because framelayout is the root; the cast throws ClassCastException
      // for any other view type.
      LinearLayout framelayout = (LinearLayout) rootView;

      id = R.id.highlight_image;
      CircleImageView highlightImage = ViewBindings.findChildViewById(rootView, id);
      if (highlightImage == null) {
        break missingId;
      }

      id = R.id.highlight_text;
      TextView highlightText = ViewBindings.findChildViewById(rootView, id);
      if (highlightText == null) {
        break missingId;
      }

      return new RawHighlightBinding((LinearLayout) rootView, framelayout, highlightImage,
          highlightText);
    }
    // The message carries the full resource name of whichever ID was set last, highlight_image or
    // highlight_text.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
