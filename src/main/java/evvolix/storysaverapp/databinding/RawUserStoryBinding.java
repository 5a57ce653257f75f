/*
 * Binds one raw_user_story layout: a RelativeLayout root holding a download checkbox, the
 * img_multi, img_story and img_video image views, and a time-ago label. Creating a binding goes
 * through inflate, an optional addView on the parent, then bind. bind looks up each of the five
 * children in turn and builds the binding only when all are found. Fields are final and set once,
 * so a binding stays tied to the single view tree it was built from, and binding another row needs
 * another bind call.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.textview.CustomTextview;

public final class RawUserStoryBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final AppCompatCheckBox checkboxDownload;

  @NonNull
  public final AppCompatImageView imgMulti;

  @NonNull
  public final AppCompatImageView imgStory;

  @NonNull
  public final AppCompatImageView imgVideo;

  @NonNull
  public final CustomTextview timeAgo;

  /**
   * Reached only from bind, once all five children have been found.
   */
  private RawUserStoryBinding(@NonNull RelativeLayout rootView,
      @NonNull AppCompatCheckBox checkboxDownload, @NonNull AppCompatImageView imgMulti,
      @NonNull AppCompatImageView imgStory, @NonNull AppCompatImageView imgVideo,
      @NonNull CustomTextview timeAgo) {
    this.rootView = rootView;
    this.checkboxDownload = checkboxDownload;
    this.imgMulti = imgMulti;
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
  public static RawUserStoryBinding inflate(@NonNull LayoutInflater inflater) {
    // Shorthand for inflating detached, with no parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RawUserStoryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, inflate returns the layout's own root; with true it would return the parent, and
    // bind would then search the wrong view.
    View root = inflater.inflate(R.layout.raw_user_story, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RawUserStoryBinding bind(@NonNull View rootView) {
    // Looks up each required child; the first missing one is reported by its ID.
    int id;
    missingId: {
      // If both img_story and time_ago were missing, only img_story would be reported, because the
      // first break ends the search.
      id = R.id.checkbox_download;
      AppCompatCheckBox checkboxDownload = ViewBindings.findChildViewById(rootView, id);
      if (checkboxDownload == null) {
        break missingId;
      }

      id = R.id.img_multi;
      AppCompatImageView imgMulti = ViewBindings.findChildViewById(rootView, id);
      if (imgMulti == null) {
        break missingId;
      }

      id = R.id.img_story;
      AppCompatImageView imgStory = ViewBindings.findChildViewById(rootView, id);
      if (imgStory == null) {
        break missingId;
      }

      id = R.id.img_video;
      AppCompatImageView imgVideo = ViewBindings.findChildViewById(rootView, id);
      if (imgVideo == null) {
        break missingId;
      }

      id = R.id.time_ago;
      CustomTextview timeAgo = ViewBindings.findChildViewById(rootView, id);
      if (timeAgo == null) {
        break missingId;
      }

      // The RelativeLayout cast happens last, after every lookup has succeeded.
      return new RawUserStoryBinding((RelativeLayout) rootView, checkboxDownload, imgMulti,
          imgStory, imgVideo, timeAgo);
    }
    // getResourceName turns the numeric ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
