/*
 * Binds the raw_users_list layout: a LinearLayout root that is also exposed as lin, an img_fav
 * image view, a circular imgUser, and two CustomTextview labels, txtname and txtusername. The
 * inflate overloads inflate detached, optionally add the root to the parent, and pass it to bind.
 * bind resolves the four children in order and throws on the first one that is absent.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.hdodenhof.circleimageview.CircleImageView;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public final class RawUsersListBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView imgFav;

  @NonNull
  public final CircleImageView imgUser;

  @NonNull
  public final LinearLayout lin;

  @NonNull
  public final CustomTextview txtname;

  @NonNull
  public final CustomTextview txtusername;

  /**
   * Private; bind passes the same object as both rootView and lin.
   */
  private RawUsersListBinding(@NonNull LinearLayout rootView, @NonNull ImageView imgFav,
      @NonNull CircleImageView imgUser, @NonNull LinearLayout lin, @NonNull CustomTextview txtname,
      @NonNull CustomTextview txtusername) {
    this.rootView = rootView;
    this.imgFav = imgFav;
    this.imgUser = imgUser;
    this.lin = lin;
    this.txtname = txtname;
    this.txtusername = txtusername;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RawUsersListBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawUsersListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is deferred to addView so that bind always gets the row root, never the parent.
    View root = inflater.inflate(R.layout.raw_users_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawUsersListBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.img_fav;
      ImageView imgFav = ViewBindings.findChildViewById(rootView, id);
      if (imgFav == null) {
        break missingId;
      }

      id = R.id.img_user;
      CircleImageView imgUser = ViewBindings.findChildViewById(rootView, id);
      if (imgUser == null) {
        break missingId;
      }

      // lin needs no lookup because it is the root. The cast sits between the image and text
      // lookups, so a root that is not a LinearLayout throws ClassCastException after img_fav and
      // img_user are found but before the labels are checked.
      LinearLayout lin = (LinearLayout) rootView;

      id = R.id.txtname;
      CustomTextview txtname = ViewBindings.findChildViewById(rootView, id);
      if (txtname == null) {
        break missingId;
      }

      id = R.id.txtusername;
      CustomTextview txtusername = ViewBindings.findChildViewById(rootView, id);
      if (txtusername == null) {
        break missingId;
      }

      // All four lookups succeeded; rootView and lin receive the same LinearLayout.
      return new RawUsersListBinding((LinearLayout) rootView, imgFav, imgUser, lin, txtname,
          txtusername);
    }
    // id names the last lookup attempted, which is the one that returned null.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
