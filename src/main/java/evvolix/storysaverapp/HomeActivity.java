/*
 * Runs the app's main screen: a two-page swipeable pager with matching tabs, a navigation drawer,
 * an optional banner ad, a runtime notification-permission flow, and a back-press flow that may
 * show a rating dialog before exiting. onCreate must call initViewPager first, because it inflates
 * the binding and sets the content view that initItemDrawer and loadAd then look up. Text shared
 * into the activity is captured into myMessage and handed to the first page as the "message"
 * argument. The back handler, appBacked and showRateAlert share a persisted launch_rate counter
 * and a dontshowagain flag, which together decide when the rating prompt appears.
 */
package evvolix.storysaverapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.databinding.ActivityHomeBinding;
import evvolix.storysaverapp.extras.AppOpenManager;
import evvolix.storysaverapp.extras.InAppExtra;
import evvolix.storysaverapp.timelineinsta.TimelineAcitivity;

/**
 * Drawer item clicks come back to onNavigationItemSelected because the activity registers itself
 * as the listener in initItemDrawer.
 */
public class HomeActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    DrawerLayout drawer;
    NavigationView navigationView;
    private ActivityHomeBinding binding;
    /**
     * Holds the most recent instance; it is set at the start of initViewPager.
     */
    @SuppressLint("StaticFieldLeak")
    public static Activity activity;
    /**
     * True only during the 2000 ms window after a first back press; a second press inside that
     * window finishes the activity.
     */
    boolean doubleBackToExitPressed = false;
    AdView mAdMobAdView;
    /**
     * Set when the banner fails to load.
     */
    boolean isFailedToLoad = false;
    /**
     * Assigned only by loadAd, so it stays null when ads are not shown; hideAd checks for that.
     */
    RelativeLayout rlAdvertisement;
    /**
     * Drawer header view, assigned in initItemDrawer; initDrawerHeader needs it to be set first.
     */
    View headerView;
    /**
     * Text received through a share intent; it stays empty when nothing was shared or the text was
     * blank, and it is passed to the first page.
     */
    String myMessage = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must run before initItemDrawer and loadAd, because it inflates the binding and calls
        // setContentView; without that, their findViewById calls and binding.toolbar would have
        // nothing to find.
        initViewPager();
        initItemDrawer();

        // Utils.toShowAd decides whether loadAd runs at all; loadAd also checks the inappads flag
        // itself.
        if (Utils.toShowAd(this)) {
            loadAd();
        }
        // The runtime notification permission exists only from API 33, so older devices skip this
        // block.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.TIRAMISU) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
                // Check if the permission should be requested
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                  // When the system says a rationale is due, the request is not relaunched
                  // directly; the settings dialog appears only if the stored
                  // key_notification_setting preference is "yes", and otherwise nothing happens.
                  if (Utils.getStringPref(this,"key_notification_setting").equals("yes")){
                      openNotificationSetting(HomeActivity.this);
                  }
                } else {
                    // Request the permission
                     requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
                }
            }
        }
    }
    public void initViewPager() {
        activity = this;
        binding = ActivityHomeBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        Intent i = getIntent();
        String action = i.getAction();
        String type = i.getType();
        boolean isSharedText = true;
        // Only an ACTION_SEND whose MIME type is exactly text/plain counts as shared text; an
        // image share, for example, leaves isSharedText false.
        if (!(Intent.ACTION_SEND.equals(action) && type != null && "text/plain".equals(type))) {
            isSharedText = false;
        }
        if (isSharedText) {
            String sharedText = i.getStringExtra(Intent.EXTRA_TEXT);
            // Null, empty or whitespace-only text is ignored, so myMessage keeps its empty
            // default.
            if (sharedText != null && !sharedText.trim().equals("")) {
                this.myMessage = sharedText;
            }
        }

        // Page order follows the order of the addFragment calls: position 0 is the downloader and
        // position 1 is the story list.
        Adapter adapter = new Adapter(getSupportFragmentManager(), getLifecycle());

        // An empty stored userid picks DownloaderWihtoutLogin for page 0; otherwise
        // DownloaderFragment is used. Both receive the same "message" argument.
        if (Utils.getStringPref(this, "userid").equals("")) {

            Bundle mbundle = new Bundle();
            mbundle.putString("message", myMessage);
            DownloaderWihtoutLogin without_login = new DownloaderWihtoutLogin();
            without_login.setArguments(mbundle);
            adapter.addFragment(without_login);

        } else {
            Bundle mbundle = new Bundle();
            mbundle.putString("message", myMessage);
            DownloaderFragment login = new DownloaderFragment();
            login.setArguments(mbundle);
            adapter.addFragment(login);
        }

        StoryListFrgament storyFragment = new StoryListFrgament();
        adapter.addFragment(storyFragment);

        final ViewPager2 viewPager = binding.viewPager;
        viewPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        viewPager.setAdapter(adapter);

        final TabLayout tabs = binding.tabs;
        // Tabs are added in the same order as the adapter pages, so each tab index equals its page
        // index.
        tabs.addTab(tabs.newTab().setText("Home"));
        tabs.addTab(tabs.newTab().setText("Story"));

        // Keeps the pager in step with the tabs. Selecting a tab moves the pager, and the page
        // callback below then selects the same tab; that only fires the empty reselect handler, so
        // the two listeners do not loop.
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(@NonNull TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // Keeps the tabs in step with the pager, so the tab strip follows when the user swipes.
        viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {

            @Override
            public void onPageSelected(int position) {
                super.onPageSelected(position);
                tabs.selectTab(tabs.getTabAt(position));
            }
        });

        // An intent extra "fragment" equal to "reel" opens the story page (position 1) instead of
        // the first page.
        if (i.hasExtra("fragment")) {
            if (i.getStringExtra("fragment").equals("reel")) {
                viewPager.setCurrentItem(1);
            }
        }

    }

    /**
     * Registered as a field initializer, so registration happens during construction, before the
     * activity starts, as the result API requires. On a denial with a rationale pending, the
     * explanation dialog opens. On any other denial, the settings dialog appears only when
     * key_notification_setting is "yes". A grant does nothing further.
     */
    private ActivityResultLauncher<String> requestPermissionLauncher =  registerForActivityResult(new ActivityResultContracts.RequestPermission(), isGranted -> {
        if (!isGranted) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Permission is denied
                if (shouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS)) {
                    openNotificationPermissionDialog(HomeActivity.this);
                    // User has denied the permission without selecting "Don't ask again"
                } else {
                    if (Utils.getStringPref(this,"key_notification_setting").equals("yes")){
                        openNotificationSetting(HomeActivity.this);
                    }
                }
            }
        }
    });


    /**
     * Fills the drawer header with the given username, full name and picture URL; headerView must
     * already be set by initItemDrawer, which onCreate ensures. When the inappads flag is set, a
     * premium badge is shown and the picture gets a golden border of width 5. Exceptions from the
     * picture load are swallowed, so the text still shows.
     */
    public void initDrawerHeader(String USERNAME,String FULLNAME,String PROFILEPIC){
        TextView username = headerView.findViewById(R.id.usernames);
        username.setText(USERNAME);
        TextView fullname = headerView.findViewById(R.id.txt_fullname);
        fullname.setText(FULLNAME);
        CircleImageView circleImageView = headerView.findViewById(R.id.imageView);
        if (Utils.getBooleanInApp(this, "inappads")) {
            ImageView imageView = headerView.findViewById(R.id.imageView_premium);
            imageView.setVisibility(View.VISIBLE);

            circleImageView.setBorderWidth(5);
            circleImageView.setBorderColor(getResources().getColor(R.color.clr_golden));
        }


        try {
            Glide.with(this).load(PROFILEPIC).into(circleImageView);
        }
        catch (Exception e){}
    }

    private void initItemDrawer() {
        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu menu = navigationView.getMenu();
        // With an empty userid, the timeline, action_dp_download and favourite items are hidden
        // from the drawer.
        if (Utils.getStringPref(this, "userid").equals("")) {
            menu.findItem(R.id.timeline).setVisible(false);
            menu.findItem(R.id.action_dp_download).setVisible(false);
            menu.findItem(R.id.favourite).setVisible(false);
        }

        setSupportActionBar(binding.toolbar);
        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, binding.toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState makes the toggle icon match whether the drawer is currently open or closed.
        toggle.syncState();

        headerView = navigationView.getHeaderView(0);
        SwitchCompat switchCompat = headerView.findViewById(R.id.switchCompat);

        // The switch is checked before its listener is attached, so this initial state neither
        // re-saves nor re-applies the mode.
        if (AppCompatDelegate.getDefaultNightMode() == AppCompatDelegate.MODE_NIGHT_YES) {
            switchCompat.setChecked(true);
        }

        // Toggling saves the choice under dark_mode and applies the night mode app-wide; AppCompat
        // then recreates running activities so they show the new theme.
        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // set dark mode to the app

                if (isChecked) {
                    Utils.setbooleanDarkMode(HomeActivity.this,true,"dark_mode");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_YES); // on
                    getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                } else {
                    Utils.setbooleanDarkMode(HomeActivity.this,false,"dark_mode");
                    AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO); //off
                    getIntent().addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
                }
            }
        });

    }

    /**
     * Builds a banner unless the inappads flag is set, in which case the ad container is simply
     * hidden. The unit id comes from the stored ad preference key_banner. Any exception while
     * configuring or attaching the view is printed and ignored, which leaves the container as laid
     * out.
     */
    private void loadAd() {
        mAdMobAdView = new AdView(this);

        rlAdvertisement = findViewById(R.id.admob_adview_home);
        if (!Utils.getBooleanInApp(this, "inappads")) {
            try {
                mAdMobAdView.setAdSize(AdSize.BANNER);

                mAdMobAdView.setAdUnitId(Utils.getStringPrefAds(this, "key_banner"));
                AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder()
                        .build();

                mAdMobAdView.loadAd(adRequest);

                try {
                    // Clearing the container first ensures that only this banner sits in it.
                    rlAdvertisement.removeAllViews();
                    rlAdvertisement.addView(mAdMobAdView);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed load hides the container so no empty space is left, and records the failure
            // in isFailedToLoad.
            mAdMobAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError adError) {
                    super.onAdFailedToLoad(adError);

                    rlAdvertisement.setVisibility(View.GONE);
                    isFailedToLoad = true;

                }
            });
        } else {
            rlAdvertisement.setVisibility(View.GONE);
        }
    }
    /**
     * Hides the banner container on request; the null check covers the case where loadAd never
     * ran.
     */
    public void hideAd(){
        if (rlAdvertisement!=null) {
            rlAdvertisement.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull final MenuItem item) {

        // The drawer is closed before any item is handled, so it is not left open behind the next
        // screen.
        if (drawer != null) if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        }
        // Each handled item returns true, and so does the fallback after the switch, so every
        // tapped item is reported as handled.
        switch (item.getItemId()) {

            case R.id.favourite:
                startActivity(new Intent(this, ActivityBookMark.class));
                return true;

            case R.id.timeline:
                startActivity(new Intent(this, TimelineAcitivity.class));
                overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
                return true;

            case R.id.accounts:
                startActivity(new Intent(this, AddAccountActivity.class));
                return true;

            case R.id.downloads:
                startActivity(new Intent(this, ActivitySavedPost.class));
                return true;

            case R.id.action_insta_download:
                // Goes to page 0 in place instead of starting a new screen.
                binding.viewPager.setCurrentItem(0);
                return true;

            case R.id.action_dp_download:

                Intent searchIntent = new Intent(this, ActivitySearch.class);
                // Opens the search screen with the extra isDp set to true.
                searchIntent.putExtra("isDp", true);
                startActivity(searchIntent);
                return true;

            case R.id.action_remove_ad:

                new InAppExtra().removeMyAds(this);
                return true;

            case R.id.action_share:
                shareStoryApp(this);
                return true;

            case R.id.action_privacy:
                // The URL comes from the privacy_policy string resource.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(HomeActivity.this.getString(R.string.privacy_policy))));
                return true;

            case R.id.action_rate:
                // With doFinish false, the Exit button is hidden and the launch counter is left
                // alone.
                showRateAlert(this, false);
                return true;
        }
        return true;
    }

    /**
     * Static, so it works with any Activity. The message body is a short app description plus a
     * store link built from the package name. Any exception is swallowed.
     */
    public static void shareStoryApp(Activity context) {
        try {
            Intent sharingIntent = new Intent(Intent.ACTION_SEND);
            sharingIntent.setType("text/plain");
            String shareSub = context.getString(R.string.app_name);
            sharingIntent.putExtra(Intent.EXTRA_SUBJECT, shareSub);
            String shareBody = "\nDownload Story, Reel, Highlights, Images, Profile Photo From Instagram\n\n" + "https://play.google.com/store/apps/details?id=" + context.getPackageName();
            sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
            context.startActivity(Intent.createChooser(sharingIntent, "Choose one"));
        } catch (Exception e) {
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; the exit logic runs only when the drawer is closed.
        if (drawer != null && drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // A second press within the window finishes the activity without touching the rating
            // counter.
            if (doubleBackToExitPressed)
            {
                callBackMethod();
                return;
            }
            // When appBacked returns false, the rating dialog is showing instead, so no toast
            // appears and the exit window is not opened.
            if(appBacked(this)) {
                this.doubleBackToExitPressed = true;
                Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();

                // After 2000 ms the flag resets, so a later press starts over with another toast.
                new Handler().postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        doubleBackToExitPressed = false;
                    }
                }, 2000);
            }
        }
    }


    /**
     * Decides whether a back press may go on to the exit toast. Once dontshowagain is "true", it
     * always allows it. Otherwise each call adds one to launch_rate: a stored 3 becomes 4 and the
     * call returns true, while a stored 4 becomes 5, shows the rating dialog with doFinish true
     * and returns false. After the dialog resets the counter to 1, the fourth later call prompts
     * again (1 to 2, 3, 4, then 5).
     */
    public boolean appBacked(Context context) {
        if (Utils.getStringPref(context, "dontshowagain").equals("true")) {
            return true;
        }
        long launch_count = Utils.getLongPref(context, "launch_rate") + 1;
        Utils.setLongPref(context, launch_count, "launch_rate");
        if (launch_count >= 5) {
            showRateAlert(this, true);
            return false;
        } else {
            return true;
        }
    }

    /**
     * Shows the custom rating dialog. When doFinish is true, as in the back-press flow, an Exit
     * button is shown that resets the counter and finishes the activity. The israte preference is
     * set to "false" on every call.
     */
    public static void showRateAlert(Activity mContext, boolean doFinish) {
        Utils.setStringPrefernce(mContext, "false", "israte");
        final View dialogView = mContext.getLayoutInflater().inflate(R.layout.dailog_custom_rateus, null);
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
        alertDialogBuilder.setView(dialogView);
        final androidx.appcompat.app.AlertDialog alertDialog = alertDialogBuilder.create();
        try {
            // A failure to show the dialog is ignored; the listeners below are still attached to
            // the inflated view.
            alertDialog.show();
        } catch (Exception e) {

        }

        final LinearLayout layout_rate, layout_form;
        final TextView submit_form, cancel_form;
        final AppCompatEditText edtFeedback;
        final TextView Exit, mNoThanks_text, mAlreadyDone_Text, txtRate;
        final AppCompatRatingBar ratingBar;

        layout_rate = dialogView.findViewById(R.id.layout_rate);
        layout_form = dialogView.findViewById(R.id.layout_form);
        submit_form = dialogView.findViewById(R.id.submit_form);
        cancel_form = dialogView.findViewById(R.id.cancel_form);
        edtFeedback = dialogView.findViewById(R.id.edt_feedback);

        Exit = dialogView.findViewById(R.id.txtExit);
        mNoThanks_text = dialogView.findViewById(R.id.txtNoThanks);
        mAlreadyDone_Text = dialogView.findViewById(R.id.txtAlreadyDone);
        txtRate = dialogView.findViewById(R.id.txtRate);
        ratingBar = dialogView.findViewById(R.id.dialog_rating_rating_bar);

        // Opened from the drawer, there is nothing to finish, so Exit is hidden.
        if (!doFinish) {
            Exit.setVisibility(View.GONE);
        }

        // The rate button text turns dark once any star is picked and returns to gray at zero.
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                if (rating > 0) {
                    txtRate.setTextColor(ContextCompat.getColor(mContext, R.color.clr_black_only));
                } else {
                    txtRate.setTextColor(ContextCompat.getColor(mContext, R.color.clr_gray_only));
                }
            }
        });

        cancel_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();

            }
        });


        Exit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resetting launch_rate to 1 delays the next back-press prompt; the dialog is
                // dismissed before the activity finishes.
                if (doFinish) {
                    Utils.setLongPref(mContext, 1, "launch_rate");
                }
                alertDialog.dismiss();
                if (doFinish) {
                    mContext.finish();
                }
            }
        });

        mNoThanks_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Applies the same counter reset as Exit, but the activity stays open.
                if (doFinish) {
                    Utils.setLongPref(mContext, 1, "launch_rate");
                }
                alertDialog.dismiss();

            }
        });

        txtRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Ratings are floats. A rating of 4 or more sets dontshowagain to "true" and opens
                // the store. Anything above 0 and below 4, such as 3.5, swaps the star layout for
                // the feedback form. Exactly 0 only shows a toast.
                if (ratingBar.getRating() >= 4) {
                    Utils.setStringPrefernce(mContext, "true", "dontshowagain");
                    rateApp(mContext.getPackageName(), mContext);
                    alertDialog.dismiss();
                } else if (ratingBar.getRating() > 0) {
                    layout_form.setVisibility(View.VISIBLE);
                    layout_rate.setVisibility(View.GONE);

                } else if (ratingBar.getRating() == 0) {
                    Toast.makeText(mContext, "Please Select The Star First", Toast.LENGTH_SHORT).show();
                }

            }
        });

        submit_form.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed feedback is handed to reportIssue after the dialog closes; empty
                // feedback still opens the email draft.
                alertDialog.dismiss();
                reportIssue(edtFeedback.getText().toString().trim(), mContext);

            }
        });

    }

    /**
     * ACTION_SENDTO with a bare mailto: URI limits the handlers to email apps; the recipient, the
     * subject and a prompt followed by the user's text go in extras. If no app can handle it, the
     * thrown exception is caught and a toast is shown.
     */
    public static void reportIssue(String msg, Activity context) {
        try {
            Intent i = new Intent(Intent.ACTION_SENDTO);
            String emailId = "feedback@mail.example";
            String[] emailAddresses = {emailId};
            i.setData(Uri.parse("mailto:"));
            i.putExtra(Intent.EXTRA_EMAIL, emailAddresses);
            i.putExtra(Intent.EXTRA_SUBJECT, "Story & Post Saver Team");
            String extraInfo = "Version 1.2\n" + "Let Us Know What Kind Of Problems You Are Facing Or Tell Us Any Suggestion/Feature :\n\n\n" + msg;
            i.putExtra(Intent.EXTRA_TEXT, extraInfo);
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        } catch (Exception e) {
            Toast.makeText(context, "There are no email app installed on your device.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void rateApp(String packageName, Activity context) {

        // Tries the market: scheme first, so a store app handles it; without one, the
        // ActivityNotFoundException leads to a plain web URL for a browser. The flags open the
        // store as its own document and task and keep it out of the activity history.
        Uri uri = Uri.parse("market://details?id=" + packageName);
        Intent appGooglePlay = new Intent(Intent.ACTION_VIEW, uri);
        appGooglePlay.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            context.startActivity(appGooglePlay);
        } catch (ActivityNotFoundException anfe) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    /**
     * Exit path taken by the second press of the double back press.
     */
    void callBackMethod() {
        finish();
    }

    /**
     * Pager adapter that returns fragment instances built beforehand, by position.
     */
    public static class Adapter extends FragmentStateAdapter {
        public ArrayList<Fragment> fragmentList = new ArrayList<>();

        public Adapter(FragmentManager fm, Lifecycle lifecycle) {
            super(fm, lifecycle);

        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            // Returns the stored instance itself, so addFragment must have been called for every
            // position before the pager asks; a missing position throws IndexOutOfBoundsException.
            return fragmentList.get(position);
        }

        public void addFragment(Fragment fragment) {
            fragmentList.add(fragment);
        }

        @Override
        public int getItemCount() {
            // Fixed at 2 rather than fragmentList.size(), matching the two fragments and two tabs
            // built in initViewPager.
            return 2;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the static app-open ad held by AppOpenManager when this activity is destroyed.
        AppOpenManager.appOpenAd = null;
    }

    /**
     * Explains why the permission is needed. Allow both relaunches the permission request and
     * opens this app's system details screen, where notifications can be turned on by hand; Cancel
     * only closes the dialog.
     */
    public void openNotificationSetting(Context context) {

        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Notification permission is required, to show notification about new updates, features and many more \n\nClick Allow -> Notifications -> Allow Notifications");
        builder.setTitle("Allow Permission");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // When the system no longer shows its prompt, this launch returns a denial at
                // once; the details screen opened below is where the permission can still be
                // granted.
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);

                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // A package: URI carrying this app's package name targets its own details page.
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);

            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
    /**
     * Shorter dialog used after a plain denial: Allow only relaunches the system prompt, whose
     * result again reaches requestPermissionLauncher.
     */
    public void openNotificationPermissionDialog(Context context) {

        androidx.appcompat.app.AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setMessage("Notification permission is required, to show notification about new updates, features and many more");
        builder.setTitle("Allow Permission");
        builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                requestPermissionLauncher.launch(Manifest.permission.POST_NOTIFICATIONS);
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }
}
