/*
 * Clears WebView cookies, picking the API suited to the Android version. It also checks whether a
 * cookie string carries both a "sessionid" and a "ds_user_id" entry. The constructor keeps only a
 * weak reference to its context.
 */
package evvolix.storysaverapp;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import java.lang.ref.WeakReference;

public class WebViewExtra {
    private final WeakReference<Context> weakReference;

    public WebViewExtra(Context context) {
        this.weakReference = new WeakReference<>(context);
    }

    public void createCookiManger(Context context) {
        // From API 22, all cookies are removed without waiting for a callback and flush writes the
        // change to storage; exceptions are swallowed. Older versions go through
        // CookieSyncManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            try {
                CookieManager mCookieManager = CookieManager.getInstance();
                mCookieManager.removeAllCookies(null);
                mCookieManager.flush();
            } catch (Exception e) {
            }
        } else {
            CookieSyncManager cookieSyncManager = CookieSyncManager.createInstance(context);
            cookieSyncManager.startSync();
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.removeAllCookie();
            cookieManager.removeSessionCookie();
            cookieSyncManager.stopSync();
            cookieSyncManager.sync();
        }
    }

    /**
     * A plain substring test: "sessionid=a; ds_user_id=1" gives true, null or "" gives false, and
     * a longer name containing either word also matches.
     */
    public static boolean mValadateCooki(String cookies) {
        return !TextUtils.isEmpty(cookies) && cookies.contains("sessionid") && cookies.contains("ds_user_id");
    }
}
