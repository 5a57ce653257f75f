/*
 * Binds the raw_user_igtv layout, whose root is a RelativeLayout, to fields for igtvDesc,
 * imgStory, imgVideo and timeAgo; the two text fields are CustomTextview instances. The inflate
 * overloads create the layout detached, optionally add it to a parent, then call bind; bind may
 * also be used directly on a view inflated elsewhere. Unlike the LinearLayout-rooted rows, no
 * field aliases the root, so it is reachable only through getRoot.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public final class RawUserIgtvBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final CustomTextview igtvDesc;

  @NonNull
  public final ImageView imgStory;

  @NonNull
  public final ImageView imgVideo;

  @NonNull
  public final CustomTextview timeAgo;

  /**
   * Callers obtain instances only through bind, where every argument has already been
   * null-checked.
   */
  private RawUserIgtvBinding(@NonNull RelativeLayout rootView, @NonNull CustomTextview igtvDesc,
      @NonNull ImageView imgStory, @NonNull ImageView imgVideo, @NonNull CustomTextview timeAgo) {
    this.rootView = rootView;
    this.igtvDesc = igtvDesc;
    this.imgStory = imgStory;
    this.imgVideo = imgVideo;
    this.timeAgo = timeAgo;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RawUserIgtvBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to inflating with no parent and no attachment; the root then has no
    // parent-provided layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawUserIgtvBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // false makes inflate return the layout root rather than the parent, which bind needs; the
    // requested attachment is done below.
    View root = inflater.inflate(R.layout.raw_user_igtv, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawUserIgtvBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups run in the order igtv_desc, img_story, img_video, time_ago, and the first null
      // result ends the block.
      id = R.id.igtv_desc;
      CustomTextview igtvDesc = ViewBindings.findChildViewById(rootView, id);
      if (igtvDesc == null) {
        break missingId;
      }

      id = R.id.img_story;
      ImageView imgStory = ViewBindings.findChildViewById(rootView, id);
      if (imgStory == null) {
        break missingId;
      }

      id = R.id.img_video;
      ImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.time_ago;
      CustomTextview timeAgo = ViewBindings.findChildViewById(rootView, id);
      if (timeAgo == null) {
        break missingId;
      }

      // The root is cast only after all four children are found, so a root that is not a
      // RelativeLayout passes every lookup and then throws ClassCastException here.
      return new RawUserIgtvBinding((RelativeLayout) rootView, igtvDesc, imgStory, imgVideo,
          timeAgo);
    }
    // This line is reached only through a break, so id names the view that was missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
