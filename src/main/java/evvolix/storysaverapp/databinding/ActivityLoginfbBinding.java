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

/**
 * Binds activity_loginfb. Its root FrameLayout also serves as webviewFrame, so rootView and
 * webviewFrame are the same object.
 */
public final class ActivityLoginfbBinding implements ViewBinding {
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    private final FrameLayout rootView;
    @NonNull
    public final WebView webView;
    @NonNull
    public final FrameLayout webviewFrame;

    private ActivityLoginfbBinding(@NonNull FrameLayout rootView2, @NonNull ProgressBar progressBar2, @NonNull WebView webView2, @NonNull FrameLayout webviewFrame2) {
        this.rootView = rootView2;
        this.progressBar = progressBar2;
        this.webView = webView2;
        this.webviewFrame = webviewFrame2;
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
        View root = inflater.inflate(R.layout.activity_loginfb, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ActivityLoginfbBinding bind(@NonNull View rootView2) {
        // i starts at progressBar, the first lookup. It is switched to webView only when that
        // second lookup fails.
        int i = R.id.progressBar;
        ProgressBar progressBar2 = ViewBindings.findChildViewById(rootView2, R.id.progressBar);
        if (progressBar2 != null) {
            WebView webView2 = ViewBindings.findChildViewById(rootView2, R.id.webView);
            if (webView2 != null) {
                // The root is cast rather than looked up. A root that is not a FrameLayout throws
                // ClassCastException instead of the missing-view exception.
                FrameLayout frameLayout = (FrameLayout) rootView2;
                return new ActivityLoginfbBinding(frameLayout, progressBar2, webView2, frameLayout);
            }
            i = R.id.webView;
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView2.getResources().getResourceName(i)));
    }
}
