/*
 * Wraps one inflated raw_account row and holds direct references to its root, name text, remove
 * icon, circular profile picture and radio button. Both inflate overloads end in bind, and bind
 * can also be called on a view inflated elsewhere; bind resolves every child once, so later code
 * uses the fields instead of repeated ID lookups. The root doubles as cardView, so both fields
 * point at the same LinearLayout.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import evvolix.storysaverapp.R;

public final class RawAccountBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout cardView;

  @NonNull
  public final TextView fname;

  @NonNull
  public final ImageView imgRemove;

  @NonNull
  public final CircleImageView prfPic;

  @NonNull
  public final RadioButton radio;

  /**
   * Private, so instances only come from bind, which has already checked that every argument is
   * non-null.
   */
  private RawAccountBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout cardView,
      @NonNull TextView fname, @NonNull ImageView imgRemove, @NonNull CircleImageView prfPic,
      @NonNull RadioButton radio) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.fname = fname;
    this.imgRemove = imgRemove;
    this.prfPic = prfPic;
    this.radio = radio;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RawAccountBinding inflate(@NonNull LayoutInflater inflater) {
    // Passing a null parent and false means the root gets no layout params from a parent and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent supplies layout params for the root, while false keeps inflate returning the
    // row's own root instead of the parent; any requested attachment is done by addView below.
    View root = inflater.inflate(R.layout.raw_account, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawAccountBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The root itself is cardView, so this cast throws ClassCastException when bind is handed a
      // view that is not a LinearLayout, before any child is looked up.
      LinearLayout cardView = (LinearLayout) rootView;

      id = R.id.fname;
      TextView fname = ViewBindings.findChildViewById(rootView, id);
      if (fname == null) {
        break missingId;
      }

      id = R.id.img_remove;
      ImageView imgRemove = ViewBindings.findChildViewById(rootView, id);
      if (imgRemove == null) {
        break missingId;
      }

      id = R.id.prf_pic;
      CircleImageView prfPic = ViewBindings.findChildViewById(rootView, id);
      if (prfPic == null) {
        break missingId;
      }

      id = R.id.radio;
      RadioButton radio = ViewBindings.findChildViewById(rootView, id);
      if (radio == null) {
        break missingId;
      }

      // Reaching this line means all four lookups succeeded; the root is cast again for the
      // private rootView field.
      return new RawAccountBinding((LinearLayout) rootView, cardView, fname, imgRemove, prfPic,
          radio);
    }
    // id still holds the ID of the lookup that failed: if img_remove is absent, fname was found,
    // id was then set to R.id.img_remove, and the message names that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
