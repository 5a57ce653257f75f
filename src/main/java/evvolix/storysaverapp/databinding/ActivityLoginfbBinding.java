/*
 * Binds the activity_loginfb layout, a FrameLayout root holding a ProgressBar and a WebView that
 * are both required. bind looks them up in that order. It returns an instance when both exist and
 * otherwise throws a NullPointerException naming the missing id.
 */
package evvolix.storysaverapp.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import evvolix.storysaverapp.R;

public final class ActivityLoginfbBinding implements ViewBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WebView webView;
    /**
     * webviewFrame is the root itself, not a child, so this field and getRoot return the same
     * FrameLayout.
     */
    @NonNull
    public final FrameLayout webviewFrame;

    private ActivityLoginfbBinding(@NonNull FrameLayout rootView, @NonNull ProgressBar progressBar, @NonNull WebView webView, @NonNull FrameLayout webviewFrame) {
        this.rootView = rootView;
        this.progressBar = progressBar;
        this.webView = webView;
        this.webviewFrame = webviewFrame;
    }

    @NonNull
    public FrameLayout getRoot() {
        return this.rootView;
    }

    @NonNull
    public static ActivityLoginfbBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ActivityLoginfbBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // parent only supplies layout params to the inflater here. addView attaches the root when
        // asked, so attachToParent true needs a non-null parent.
        View root = inflater.inflate(R.layout.activity_loginfb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginfbBinding bind(@NonNull View rootView) {
        // id starts at progressBar, the first lookup. It is switched to webView only when
        // that second lookup fails.
        int id = R.id.progressBar;
        ProgressBar progressBar = ViewBindings.findChildViewById(rootView, R.id.progressBar);
        if (progressBar != null) {
            WebView webView = ViewBindings.findChildViewById(rootView, R.id.webView);
            if (webView != null) {
                // The cast happens only after both children are found. A root of another type
                // throws ClassCastException here instead of producing the missing-view message.
                FrameLayout webviewFrame = (FrameLayout) rootView;
                return new ActivityLoginfbBinding(webviewFrame, progressBar, webView, webviewFrame);
            }
            // Reaching here means progressBar was found and webView was null.
            id = R.id.webView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
