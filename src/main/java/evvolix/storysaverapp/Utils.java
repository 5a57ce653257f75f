/*
 * Static helpers shared across the app. There are string, long and boolean accessors over four
 * preference files (PREF_NAME, PREF_ADS, "DARKMODE" and "INAPP"), and two connectivity checks with
 * different rules. It also holds download manager helpers, a toast wrapper and a URL extractor,
 * and loadAdBig, which loads an interstitial into the static mBigAd. The public static fields are
 * mutable process-wide state, so they start over whenever the process restarts.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Utils {
    public static final String PREF_NAME = "STORYSIX";
    public static final String PREF_ADS = "STORYSIXADS";
    /**
     * Mutable static flags and counters shared by every caller in the process; they are not
     * persisted and no lock guards them.
     */
    public static boolean isAdOpenedStory = true;
    public static boolean isAdOpenedPhoto = true;
    public static int adNumToShow = 5;
    public static int adCounterStory = 0;
    /**
     * Filled by the loadAdBig callback. It is null before a load finishes and again after a failed
     * load.
     */
    public static InterstitialAd mBigAd;

    /**
     * A value never stored reads as "" and allows ads. Only a stored value other than "true" or ""
     * turns them off; for example "false" returns false.
     */
    public static boolean toShowAd(Context context) {
        String status = Utils.getStringPrefAds(context, "key_show_ad");
        return status.equals("true") || status.equals("");
    }

    /**
     * Argument order is value before key here and in the other setters. commit writes
     * synchronously and returns whether the write succeeded.
     */
    public static boolean setStringPrefAds(Context ctx, String value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_ADS, Context.MODE_PRIVATE).edit();
        editor.putString(stringKey, value);
        return editor.commit();
    }

    public static String getStringPrefAds(Context ctx, String stringKey) {
        return ctx.getSharedPreferences(PREF_ADS, Context.MODE_PRIVATE).getString(stringKey, "");
    }

    /**
     * Clears only the PREF_NAME file; the ads, dark mode and in-app files keep their values.
     */
    public static void clearSharedPref(Context context) {
        SharedPreferences preferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        preferences.edit().clear().commit();


    }

    public static boolean setStringPrefernce(Context ctx, String value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(stringKey, value);
        return editor.commit();
    }

    /**
     * Missing keys read as "", the same value the notification handler stores for absent payload
     * fields.
     */
    public static String getStringPref(Context ctx, String stringKey) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getString(stringKey, "");
    }

    public static boolean setLongPref(Context ctx, long value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putLong(stringKey, value);
        return editor.commit();
    }

    /**
     * A key never written reads as 0.
     */
    public static long getLongPref(Context ctx, String stringKey) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getLong(stringKey, 0);
    }

    public static boolean setbooleanSp(Context ctx, boolean value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).edit();
        editor.putBoolean(stringKey, value);
        return editor.commit();
    }

    public static boolean getBooleanPref(Context ctx, String stringKey) {
        return ctx.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE).getBoolean(stringKey, false);
    }

    /**
     * Dark mode flags live in their own "DARKMODE" file, so clearSharedPref does not reset them.
     */
    public static boolean setbooleanDarkMode(Context ctx, boolean value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("DARKMODE", Context.MODE_PRIVATE).edit();
        editor.putBoolean(stringKey, value);
        return editor.commit();
    }

    public static boolean getBooleanDarkMode(Context ctx, String stringKey) {
        return ctx.getSharedPreferences("DARKMODE", Context.MODE_PRIVATE).getBoolean(stringKey, false);
    }

    /**
     * In-app flags live in their own "INAPP" file; MyApp reads "inappads" from it to decide
     * whether to start ads.
     */
    public static boolean setbooleanInApp(Context ctx, boolean value, String stringKey) {
        SharedPreferences.Editor editor = ctx.getSharedPreferences("INAPP", Context.MODE_PRIVATE).edit();
        editor.putBoolean(stringKey, value);
        return editor.commit();
    }

    public static boolean getBooleanInApp(Context ctx, String stringKey) {
        return ctx.getSharedPreferences("INAPP", Context.MODE_PRIVATE).getBoolean(stringKey, false);
    }


    /**
     * On API 23 and above, this counts as online when the active network has a Wi-Fi, cellular,
     * Ethernet or Bluetooth transport. It does not check that the network actually reaches the
     * internet. Older versions rely on the active network's connected state.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Network network = connectivityManager.getActiveNetwork();
            if (network == null) return false;

            NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(network);
            return networkCapabilities != null
                    && (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                    || networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        } else {
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            return networkInfo != null && networkInfo.isConnected();
        }
    }

    /**
     * Needs a context that can show a dialog, such as an activity. The Enable button opens the
     * downloads provider's app details screen and falls back to the general applications settings
     * if no activity handles that screen.
     */
    public static void openDownloadManager(Context activity) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
        alertDialogBuilder.setMessage("Download Manager Is Disable, Enable It To Download");
        alertDialogBuilder.setTitle("Enable Download Manager");
        alertDialogBuilder.setPositiveButton("Enable",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent;
                        try {
                            intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:com.android.providers.downloads"));
                            activity.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                            intent = new Intent(android.provider.Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                        }

                    }
                });
        alertDialogBuilder.show();
    }

    /**
     * Reports the enabled flag of the system downloads provider package; false when the package is
     * missing.
     */
    public static boolean checkDownloadManager(Context context) {
        // Stays null when the package lookup fails, which makes the result false.
        ApplicationInfo app = null;
        try {
            app = context.getPackageManager()
                    .getApplicationInfo("com.android.providers.downloads", 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return app != null && app.enabled;
    }


    /**
     * A null activity shows nothing, and any exception thrown while showing the toast is
     * swallowed.
     */
    public static void showToast(Activity activity, String text, int duration) {
        if (activity != null) {
            try {
                Toast.makeText(activity, text, duration).show();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * True when DownloadManager reports the download with this id as finished successfully.
     */
    public static boolean isDownloadSuccessful(Context context, long id) {
        // Queries for one id only. An unknown id gives an empty cursor, moveToFirst is false and
        // the result is false. The cursor is closed in finally on every path.
        Cursor cursor = ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE))
                .query(new DownloadManager.Query().setFilterById(id));
        try {
            return cursor.moveToFirst() && cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS))
                    == DownloadManager.STATUS_SUCCESSFUL;
        } finally {
            cursor.close();
        }
    }

    /**
     * For a download that could not be queued or that failed: dismisses the activity's progress
     * dialog and asks to try again, on the UI thread.
     */
    public static void showDownloadFailed(final Activity activity, final ProgressDialog dialog) {
        // Posted to the UI thread so it can be called from background download callbacks without
        // touching views off the main thread.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                dialog.dismiss();
                showToast(activity, activity.getString(R.string.try_again), Toast.LENGTH_LONG);
            }
        });
    }

    public static List<String> extractUrls(String input) {
        List<String> result = new ArrayList<String>();
        String regex = "((https?|ftp|gopher|telnet|file):((//)|(\\\\))+[\\w\\d:#@%/;$()~_?\\+-=\\\\\\.&]*)";
        Pattern p = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
        Matcher m = p.matcher(input);
        while (m.find()) {
            result.add(input.substring(m.start(0), m.end(0)));
        }
        return result;
    }

    /**
     * Stricter than isNetworkAvailable. The active network must be connected or connecting, and so
     * must the Wi-Fi or mobile network, so a device online only through Ethernet returns false
     * here.
     */
    public static boolean isOnline(Context ctx) {
        ConnectivityManager cm =
                (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        if (activeNetwork != null
                && activeNetwork.isConnectedOrConnecting()) {
            NetworkInfo wifiNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if ((mobileNetwork != null && mobileNetwork
                    .isConnectedOrConnecting())
                    || (wifiNetwork != null && wifiNetwork
                    .isConnectedOrConnecting())) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * The ad unit id comes from "key_big" in the ads preferences. Loading is asynchronous, so
     * mBigAd may still hold a previous ad or null right after this returns.
     */
    public static void loadAdBig(Context context) {
        AdRequest adRequest = new AdRequest.Builder().build();
        InterstitialAd.load(context, getStringPrefAds(context, "key_big"), adRequest,
                new InterstitialAdLoadCallback() {
                    @Override
                    public void onAdLoaded(InterstitialAd interstitialAd) {
                        mBigAd = interstitialAd;
                    }

                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        mBigAd = null;
                    }



                });
    }



}
