/*
 * Binds the layout activity_splash, whose only bound view is its root LinearLayout. The inflate
 * overloads create the tree, and bind wraps the root without any child lookups. bind can fail only
 * on a null root or a root that is not a LinearLayout.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import evvolix.storysaverapp.R;

public final class ActivitySplashBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;

    /**
     * Same object as rootView, because the layout's root itself carries the id that this field is
     * named after.
     */
    @NonNull
    public final LinearLayout activitySplash;

    private ActivitySplashBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout activitySplash) {
        this.rootView = rootView;
        this.activitySplash = activitySplash;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * The explicit null check makes a null root fail with the message "rootView" before the cast.
     */
    @NonNull
    public static ActivitySplashBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        LinearLayout activitySplash;
        // A root of any other type throws ClassCastException here, and the same reference then
        // fills both constructor slots.
        activitySplash = (LinearLayout) rootView;
        return new ActivitySplashBinding((LinearLayout) rootView, activitySplash);
    }
}
