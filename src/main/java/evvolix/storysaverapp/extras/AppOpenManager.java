/*
 * Counts started activities to detect the app coming back to the foreground, and at that moment
 * shows an app-open ad that was loaded earlier, or starts loading one. Loading and showing share
 * the static appOpenAd and the isLoadingAd and isShowingAd flags, which allow only one load and
 * one display at a time. When an ad is dismissed or fails to show, the slot is cleared and the
 * next ad is requested straight away. The constructor registers the callbacks and starts the first
 * load, so building a second instance registers a second set of callbacks.
 */
package evvolix.storysaverapp.extras;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import evvolix.storysaverapp.Utils;

/**
 * Shows an app-open ad when the app comes back to the front. The ad unit id is the one stored
 * under "key_open_ad"; nothing is loaded when ads are off or were bought away ("inappads").
 */
public class AppOpenManager implements Application.ActivityLifecycleCallbacks {
    /**
     * The loaded ad, or null when none is ready. HomeActivity drops it when it is destroyed.
     */
    public static AppOpenAd appOpenAd = null;
    /**
     * The Application context used for loading and for reading prefs; it outlives every activity.
     */
    private final Application myApplication;
    /**
     * Set before AppOpenAd.load and cleared in both load callbacks, so any fetchAd call during a
     * load returns early.
     */
    private boolean isLoadingAd = false;
    /**
     * True from show until the ad is dismissed or fails to show. While it is set,
     * showAdIfAvailable returns at once.
     */
    private boolean isShowingAd = false;
    /**
     * Goes up on every start and down on every stop. For example, A starts (0 to 1, ad shown),
     * then B starts (1 to 2), then A stops (2 to 1), and no ad appears.
     */
    private int startedActivities = 0;

    public AppOpenManager(Application myApplication) {
        this.myApplication = myApplication;
        myApplication.registerActivityLifecycleCallbacks(this);
        fetchAd();
    }

    private void fetchAd() {
        // Any one condition skips the load: an ad is already waiting, a load is in progress, ads
        // were removed by purchase, or ads are switched off.
        if (appOpenAd != null || isLoadingAd || Utils.getBooleanInApp(myApplication, "inappads")
                || !Utils.toShowAd(myApplication)) {
            return;
        }
        isLoadingAd = true;
        AdRequest request = new AdRequest.Builder().build();
        // The unit id is read from prefs at each load, so a changed id takes effect on the next
        // load.
        AppOpenAd.load(myApplication, Utils.getStringPrefAds(myApplication, "key_open_ad"), request,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, new AppOpenAd.AppOpenAdLoadCallback() {
                    @Override
                    public void onAdLoaded(@NonNull AppOpenAd ad) {
                        isLoadingAd = false;
                        appOpenAd = ad;
                    }

                    @Override
                    public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                        // A failed load is not retried here. The next move to the foreground calls
                        // fetchAd again.
                        isLoadingAd = false;
                    }
                });
    }

    /**
     * Shows the loaded ad over activity, or starts loading one when none is ready.
     */
    private void showAdIfAvailable(Activity activity) {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd == null) {
            // No ad is shown this time. The one loaded now can appear only on a later return to
            // the foreground.
            fetchAd();
            return;
        }
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }

            @Override
            public void onAdFailedToShowFullScreenContent(@NonNull AdError adError) {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        // Set before show, so any foreground event during the display returns at the first check.
        isShowingAd = true;
        appOpenAd.show(activity);
    }

    /**
     * The first started activity means the app came to the front.
     */
    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // The post-increment compares the old value, so only the step from 0 to 1 calls
        // showAdIfAvailable.
        if (startedActivities++ == 0) {
            showAdIfAvailable(activity);
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        // The platform sends a stop only for an activity that was started, so the count stays at
        // zero or above.
        startedActivities--;
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {
    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }
}
