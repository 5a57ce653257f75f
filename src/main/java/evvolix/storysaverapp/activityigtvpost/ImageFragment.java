/*
 * Shows one image path full-screen in a pinch-zoomable view hosted by a pager. The path and a
 * story flag arrive as the fragment arguments "picurl" and "isstory". Glide decodes the path to a
 * Bitmap, which is set on the view and kept in a field; the progress bar hides on both success and
 * failure. A touch listener decides for each event whether the enclosing pager may intercept it,
 * so zooming and panning an enlarged image do not turn pages.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ortiz.touchview.TouchImageView;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.Utils;

public class ImageFragment extends Fragment {

    TouchImageView imgPost;
    /**
     * Set only when a load succeeds, so it stays null before that and after a failure.
     */
    Bitmap bitmap;
    ProgressBar progressBar;
    /**
     * Stays false when the arguments lack "isstory".
     */
    boolean isStory = false;

    /**
     * The system recreates fragments through this no-argument constructor, which is why data
     * reaches the fragment only through arguments.
     */
    public ImageFragment() {
        // Required empty public constructor
    }

    String imgUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        final View rootView = inflater.inflate(R.layout.fragment_image, container, false);
        imgPost = rootView.findViewById(R.id.full_image);
        progressBar = rootView.findViewById(R.id.progressbar_customimage);
        imgPost.setOnTouchListener((view, event) -> {
            // The condition holds with two or more fingers down, or when the image can scroll both
            // left and right, which means it is zoomed and not at either edge; && binds tighter
            // than ||. Example: one finger on a zoomed image resting at its left edge fails both
            // tests, so the listener returns true, and that consumes the event before the view's
            // own handler runs.
            if (event.getPointerCount() >= 2 || imgPost.canScrollHorizontally(1) && imgPost.canScrollHorizontally(-1)) {
                // getAction is not masked, so secondary-pointer events such as a second finger
                // going down match no case below and fall to return true.
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                    case MotionEvent.ACTION_MOVE:
                        // Stops the pager from stealing the rest of this gesture.
                        imgPost.getParent().requestDisallowInterceptTouchEvent(true);
                        // Returning false passes the event on to TouchImageView's own zoom and pan
                        // handling.
                        return false;

                    case MotionEvent.ACTION_UP:
                        // Allow the parent to intercept touch events once again.
                        imgPost.getParent().requestDisallowInterceptTouchEvent(false);
                        break;
                }
            }
            return true;
        });

        if (getArguments() != null) {
            // Without arguments imgUrl stays null, and Glide reports a null model through
            // onLoadFailed.
            imgUrl = getArguments().getString("picurl");
            isStory = getArguments().getBoolean("isstory");
        }

        // A CustomTarget is used instead of a plain into(view) so the bitmap can be kept and the
        // progress bar hidden in the same callback.
        Glide.with(getActivity()).asBitmap().load(imgUrl).placeholder(R.drawable.bg_img).into(new CustomTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                bitmap = resource;
                imgPost.setImageBitmap(resource);
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadCleared(@Nullable Drawable placeholder) {
            }

            @Override
            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                super.onLoadFailed(errorDrawable);
                // The failure path hides the progress bar just like the success path, so the
                // spinner never stays up after a failed load.
                Utils.showToast(getActivity(), "Problem Occured While Fetching Photo, Go Back And Try Again", Toast.LENGTH_LONG);
                progressBar.setVisibility(View.GONE);
            }
        });
        return rootView;
    }
}
