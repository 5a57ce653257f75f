/*
 * Shows the splash screen, loads remote settings into preferences and then either leaves for
 * HomeActivity or asks the user to update. The dark-mode preference is applied before the layout
 * is created. When online, one read of the Firebase database root copies known keys into local
 * preferences, and startApp runs after that read succeeds or is cancelled; offline it runs at once
 * with earlier stored values. startApp compares the stored update type and version to choose
 * between the update dialog and a delayed checkUserLogin, which loads saved session values and
 * opens HomeActivity.
 */
package evvolix.storysaverapp;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import evvolix.storysaverapp.extras.InAppExtra;

public class ActivitySplash extends AppCompatActivity {
    public static int REQUEST_HOME_PAGE = 1;

    /**
     * Delay in milliseconds before leaving the splash when no update dialog is shown.
     */
    private static int SPLASH_TIME_OUT = 2000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so that the activity is inflated in the chosen night mode.
        if (Utils.getBooleanDarkMode(ActivitySplash.this, "dark_mode")) {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        } else {
            AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        getSupportActionBar().hide();
        if (Utils.isOnline(ActivitySplash.this)) {
            DatabaseReference databaseReference = FirebaseDatabase.getInstance()
                    .getReference();

            // Read once, so startApp runs once. It also runs when the snapshot does not exist.
            databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(DataSnapshot snapshot) {
                    // Each key is copied only when present, so a missing key leaves the value
                    // saved by an earlier launch.
                    if (snapshot.exists()) {
                        if (snapshot.child("key_banner").exists()) {
                            String ad_id = snapshot.child("key_banner").getValue(String.class);
                            // Ad identifiers and the ad switch go through setStringPrefAds; the
                            // update and link settings below go through setStringPrefernce and are
                            // read back with getStringPref.
                            Utils.setStringPrefAds(ActivitySplash.this, ad_id, "key_banner");
                        }
                        if (snapshot.child("key_big").exists()) {
                            String ad_id = snapshot.child("key_big").getValue(String.class);
                            Utils.setStringPrefAds(ActivitySplash.this, ad_id, "key_big");
                        }
                          if (snapshot.child("key_open_ad").exists()) {
                            String ad_id = snapshot.child("key_open_ad").getValue(String.class);
                            Utils.setStringPrefAds(ActivitySplash.this, ad_id, "key_open_ad");
                        }
                        if (snapshot.child("key_show_ad").exists()) {
                            String status = snapshot.child("key_show_ad").getValue(String.class);
                            Utils.setStringPrefAds(ActivitySplash.this, status, "key_show_ad");
                        }
                        if (snapshot.child("key_notification_setting").exists()) {
                            String status = snapshot.child("key_notification_setting").getValue(String.class);
                            Utils.setStringPrefernce(ActivitySplash.this, status, "key_notification_setting");
                        }
                        if (snapshot.child("link").exists()) {
                            String status = snapshot.child("link").getValue(String.class);
                            // The remote "link" value is saved under "package_name", which the
                            // update button later opens in the store.
                            Utils.setStringPrefernce(ActivitySplash.this, status, "package_name");
                        }
                        if (snapshot.child("update").exists()) {
                            String status = snapshot.child("update").getValue(String.class);
                            // Saved as "update_type"; startApp expects "update" for an optional
                            // update and "mustupdate" for a required one.
                            Utils.setStringPrefernce(ActivitySplash.this, status, "update_type");
                        }
                        if (snapshot.child("version").exists()) {
                            String status = snapshot.child("version").getValue(String.class);
                            Utils.setStringPrefernce(ActivitySplash.this, status, "version");
                        }

                        if (snapshot.child("msg").exists()) {
                            String status = snapshot.child("msg").getValue(String.class);
                            Utils.setStringPrefernce(ActivitySplash.this, status, "msg");
                        }


                    }
                    startApp();
                }

                @Override
                public void onCancelled(DatabaseError error) {

                    // A failed or denied read still lets the app start, using whatever was stored
                    // before.
                    startApp();
                }
            });
        } else {
            startApp();
        }


    }

    private void startApp() {


        String version = Utils.getStringPref(ActivitySplash.this, "version");
        // contains("update") admits both "update" and "mustupdate", and a stored version of "1.2"
        // skips the dialog. For example, "mustupdate" with version "1.3" shows a dialog that
        // cannot be skipped. Any other text containing "update" shows nothing and does not
        // navigate.
        if (Utils.getStringPref(ActivitySplash.this, "update_type").contains("update") && !version.equals("1.2")) {

            if (Utils.getStringPref(ActivitySplash.this, "update_type").equals("update")) {
                showUpdate(ActivitySplash.this, true);
            } else if (Utils.getStringPref(ActivitySplash.this, "update_type").equals("mustupdate")) {
                showUpdate(ActivitySplash.this, false);

            }

        } else {


            // Navigation waits SPLASH_TIME_OUT, so the splash stays up for 2000 ms after the
            // settings step.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    checkUserLogin();

                }
            }, SPLASH_TIME_OUT);
        }


    }


    private void checkUserLogin() {
        new InAppExtra();
        // An empty "userid" pref counts as signed out, and then no session values are handed to
        // InstaExtraHelper.
        if (!Utils.getStringPref(ActivitySplash.this, "userid").equals("")) {
            InstaExtraHelper.setDsUserId(Utils.getStringPref(ActivitySplash.this, "userid"));
            InstaExtraHelper.setSessionId(Utils.getStringPref(ActivitySplash.this, "sessionid"));
        }

        startActivity(new Intent(this, HomeActivity.class));

        // The transition must follow startActivity to animate the switch to HomeActivity.
        overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);

        // Finishing removes the splash from the back stack, so back from home does not return
        // here.
        finish();


    }


    /**
     * setCancelable picks the update kind: true lets back continue into the app, false makes back
     * close the activity. The dialog itself is always non-cancelable, so touching outside does
     * nothing and back is handled by the key listener.
     */
    public void showUpdate(Context mContext, boolean setCancelable) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);

        //set message for alert dialog
        builder.setIcon(R.mipmap.ic_launcher);
        builder.setTitle(getString(R.string.app_name));
        // The dialog text is the "msg" value saved from the remote settings.
        builder.setMessage(Utils.getStringPref(ActivitySplash.this, "msg")).setPositiveButton("Update", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The package name comes from the remote "link" value or a notification's link.
                openAppInPlay(Utils.getStringPref(mContext, "package_name"));
                dialog.dismiss();
                // The splash closes after the store is opened, so the app does not go on to the
                // home screen.
                finish();
            }
        });


        //performing cancel action
        final AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        alertDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (setCancelable) {
                    checkUserLogin();

                } else {
                    finish();
                }
            }
        });
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    alertDialog.dismiss();

                    if (setCancelable) {
                        checkUserLogin();
                    } else {
                        finish();
                    }
                }
                // Returning true consumes every key event, so the dialog's default key handling
                // never runs.
                return true;
            }
        });
        //show alert dialog
        alertDialog.show();


    }

    private void openAppInPlay(String packageName) {
        // The market: URI opens the store app; if no activity handles it, the web store page for
        // the same package is opened.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        // Opens the store page as its own task and keeps it out of the activity history.
        goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                Intent.FLAG_ACTIVITY_NEW_DOCUMENT |
                Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }
}
