/*
 * Application class that prepares the process before any screen opens: it installs multidex, may
 * start the mobile ads SDK and an app-open ad manager depending on stored flags, and registers a
 * push notification open handler. That handler copies the notification's custom payload into the
 * PREF_NAME preferences, then opens a web page, a store listing or the splash screen through
 * performClick. A static handle to the instance and a lazily built WebViewExtra are kept for other
 * code. The static handle is set only at the end of onCreate.
 */
package evvolix.storysaverapp;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.onesignal.OneSignal;

import org.json.JSONException;
import org.json.JSONObject;

import evvolix.storysaverapp.extras.AppOpenManager;

public class MyApp extends MultiDexApplication {
    /**
     * Static handle returned by getApp; it stays null until onCreate has run to its end.
     */
    private static MyApp mContext;
    private WebViewExtra mFBhelper;
    AppOpenManager appOpenManager;

    public static MyApp getApp() {
        return mContext;
    }

    /**
     * Synchronized so that concurrent first calls still create a single WebViewExtra, built from
     * the application context rather than from an activity.
     */
    public synchronized WebViewExtra getHelperCls() {
        if (this.mFBhelper == null) {
            this.mFBhelper = new WebViewExtra(getApplicationContext());
        }
        return this.mFBhelper;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so the extra dex files are loaded before onCreate touches
        // classes that may live in them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // The ads SDK starts only when the "inappads" flag in the INAPP store is false and
        // toShowAd allows ads. Once it is ready, an interstitial is loaded into Utils.mBigAd.
        if (!Utils.getBooleanInApp(this, "inappads") && Utils.toShowAd(getApplicationContext())) {
            MobileAds.initialize(this, new OnInitializationCompleteListener() {
                @Override
                public void onInitializationComplete(InitializationStatus initializationStatus) {
                    Utils.loadAdBig(getApplicationContext());
                }
            });
        }
        // Checks only toShowAd, so the app-open manager is created even when the "inappads" flag
        // is set.
        if (Utils.toShowAd(getApplicationContext())) {
            appOpenManager = new AppOpenManager(this);
        }
        init();
        // Assigned after init, so getApp still returns null while the notification setup above
        // runs.
        mContext = this;
    }




    private void init() {
        // Notification setup is skipped entirely on devices reporting this manufacturer string, so
        // no open handler exists there.
        if (!Build.MANUFACTURER.equalsIgnoreCase("lava")) {
            OneSignal.initWithContext(this);
            OneSignal.setAppId(getString(R.string.onesignal_id));
            OneSignal.setNotificationOpenedHandler(result -> {
                // Every field starts empty, so keys missing from the payload are still stored
                // below, as empty strings.
                String israte = "", ad = "", coverImage = "", appIcon = "", appTitle = "", appDescription = "", link = "", update = "", version = "", msg = "", launchUrl = "";

                try {
                    launchUrl = result.getNotification().getLaunchURL();
                    // Custom key/value data sent with a push sits under "additionalData" in the
                    // notification's JSON form.
                    JSONObject data = result.toJSONObject().getJSONObject("notification");
                    if (data.has("additionalData")) {
                        JSONObject additionalData = data.getJSONObject("additionalData");
                        israte = additionalData.has("israte") ? additionalData.getString("israte") : "";
                        ad = additionalData.has("ad") ? additionalData.getString("ad") : "";
                        coverImage = additionalData.has("coverimage") ? additionalData.getString("coverimage") : "";
                        appIcon = additionalData.has("appicon") ? additionalData.getString("appicon") : "";
                        appTitle = additionalData.has("apptitle") ? additionalData.getString("apptitle") : "";
                        appDescription = additionalData.has("appdescription") ? additionalData.getString("appdescription") : "";
                        link = additionalData.has("link") ? additionalData.getString("link") : "";

                        update = additionalData.has("update") ? additionalData.getString("update") : "";
                        version = additionalData.has("version") ? additionalData.getString("version") : "";
                        msg = additionalData.has("msg") ? additionalData.getString("msg") : "";

                    }
                } catch (JSONException e) {
                    // Fields read before the exception keep their values; the rest stay empty and
                    // are still written below.
                    e.printStackTrace();
                }
                // All ten values are written on every open, overwriting earlier ones. Note the key
                // renames: "link" is stored as "package_name" and "update" as "update_type".
                Utils.setStringPrefernce(getApplicationContext(), israte, "israte");
                Utils.setStringPrefernce(getApplicationContext(), ad, "ad");
                Utils.setStringPrefernce(getApplicationContext(), coverImage, "coverimage");
                Utils.setStringPrefernce(getApplicationContext(), appIcon, "appicon");
                Utils.setStringPrefernce(getApplicationContext(), appTitle, "apptitle");
                Utils.setStringPrefernce(getApplicationContext(), appDescription, "appdescription");
                Utils.setStringPrefernce(getApplicationContext(), link, "package_name");
                Utils.setStringPrefernce(getApplicationContext(), update, "update_type");
                Utils.setStringPrefernce(getApplicationContext(), version, "version");
                Utils.setStringPrefernce(getApplicationContext(), msg, "msg");

                // A launch URL starting with "http" wins; otherwise the payload link is used, and
                // it may be a URL or a bare package id.
                if (launchUrl != null && launchUrl.startsWith("http")) {
                    performClick(launchUrl);
                } else {
                    performClick(link);
                }


            });
        }


    }


    /**
     * Picks one of three routes. A value starting with "http" opens in a viewer. Any other
     * non-empty value is treated as a package id and opens its store page; for example
     * "com.example.app" becomes the details URL ending in id=com.example.app. An empty value
     * restarts at ActivitySplash.
     */
    private void performClick(String link) {
        if (link != null && link.startsWith("http")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
            // started from the application context, so a new task is required
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } else {
            if (!link.equals("") && link != null) {
                Intent appStore = new Intent(Intent.ACTION_VIEW);
                appStore.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + link));
                // Restricts the intent to the store app's package, so the page does not open in a
                // browser.
                appStore.setPackage("com.android.vending");
                appStore.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(appStore);
            } else {
                Intent intent = new Intent(getApplicationContext(), ActivitySplash.class);
                // NEW_TASK together with CLEAR_TASK removes any activities already in the task
                // before the splash screen starts.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        }
    }

}
