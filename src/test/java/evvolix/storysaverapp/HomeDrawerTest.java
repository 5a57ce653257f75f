/*
 * Exercises HomeActivity's drawer items, the dark-mode switch in its header, its back-press
 * handling and its notification permission prompt. Each test builds a fresh activity with home()
 * and picks drawer items through select(), which calls onNavigationItemSelected directly instead
 * of opening the drawer. Results are read from recorded intents, from the latest dialog or toast,
 * and from Utils preferences. Night mode is a process-wide static in AppCompatDelegate, so the
 * @After step sets it back to follow the system, keeping one test's switch from leaking into the
 * next.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.SwitchCompat;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** J22-J25, J27, J29, J31: HomeActivity's drawer, header switch, back presses and permission prompt. */
public class HomeDrawerTest extends StandInTest {

    @After
    public void restoreNightMode() {
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM);
    }

    private static HomeActivity home() {
        // setup() takes the activity through create, start, postCreate and resume and makes it
        // visible, so dialogs and permission requests raised during start-up exist on return.
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    private static void select(HomeActivity home, int itemId) {
        NavigationView nav = home.findViewById(R.id.nav_view);
        // The assert requires the handler to report the item as consumed. findItem returns null
        // for an id missing from the menu, and the handler would then receive null.
        assertTrue(home.onNavigationItemSelected(nav.getMenu().findItem(itemId)));
    }

    @Test
    public void darkModeSwitchIsKeptForTheNextStart() {
        HomeActivity home = home();
        NavigationView nav = home.findViewById(R.id.nav_view);
        SwitchCompat dark = nav.getHeaderView(0).findViewById(R.id.switchCompat);
        // Precondition for the toggle: the switch starts off, so one click must turn dark mode on,
        // both in the stored flag and in the global mode.
        assertFalse(dark.isChecked());
        dark.performClick();
        assertTrue(Utils.getBooleanDarkMode(context(), "dark_mode"));
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());

        // The mode is forced back to NO and only the splash's create() is run. That create alone
        // must restore MODE_NIGHT_YES from the stored flag, which proves the choice outlives the
        // activity.
        AppCompatDelegate.setDefaultNightMode(AppCompatDelegate.MODE_NIGHT_NO);
        Robolectric.buildActivity(ActivitySplash.class).create();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void lowRatingLeadsToFeedbackMail() {
        HomeActivity home = home();
        select(home, R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The Exit control is hidden when the prompt comes from the drawer; only the back-press
        // path shows it.
        assertEquals(View.GONE, dialog.findViewById(R.id.txtExit).getVisibility());
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(2);
        dialog.findViewById(R.id.txtRate).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.layout_form).getVisibility());
        ((TextView) dialog.findViewById(R.id.edt_feedback)).setText("  Stories do not load  ");
        dialog.findViewById(R.id.submit_form).performClick();
        Intent mail = shadowOf(home).getNextStartedActivity();
        // SENDTO with a bare "mailto:" URI leaves the choice of mail app to the system.
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\n\nStories do not load"));
    }

    @Test
    public void highRatingOpensStoreAndStopsPrompts() {
        HomeActivity home = home();
        select(home, R.id.action_rate);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.dialog_rating_rating_bar)).setRating(5);
        dialog.findViewById(R.id.txtRate).performClick();
        assertEquals("market://details?id=evvolix.storysaverapp", shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("true", Utils.getStringPref(context(), "dontshowagain"));
    }

    @Test
    public void fifthBackPressShowsRatePromptWithExit() {
        // Seeding the counter at 4 makes this single back press the one that brings the prompt.
        // After Exit, the stored count reads 1.
        Utils.setLongPref(context(), 4, "launch_rate");
        HomeActivity home = home();
        home.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // The prompt stands in the way of leaving: the activity keeps running until the dialog's
        // Exit is tapped.
        assertFalse(home.isFinishing());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.txtExit).getVisibility());
        dialog.findViewById(R.id.txtExit).performClick();
        assertTrue(home.isFinishing());
        assertEquals(1, Utils.getLongPref(context(), "launch_rate"));
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() {
        HomeActivity home = home();
        home.onBackPressed();
        assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
        // 2100 ms moves the clock past the two-second window. The next press therefore counts as a
        // first press and does not finish, and only the press after it, with no time passing,
        // exits.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        home.onBackPressed();
        assertFalse(home.isFinishing());
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void shareAppSendsStoreLink() {
        HomeActivity home = home();
        select(home, R.id.action_share);
        Intent chooser = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real send intent in EXTRA_INTENT, so type and text are read from
        // the inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("https://play.google.com/store/apps/details?id=evvolix.storysaverapp"));
    }

    @Test
    public void privacyPolicyOpensItsPage() {
        HomeActivity home = home();
        select(home, R.id.action_privacy);
        Intent view = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(home.getString(R.string.privacy_policy), view.getDataString());
    }

    @Test
    public void instaDownloadItemShowsDownloaderPage() {
        HomeActivity home = home();
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Moving to tab 1 first makes the later switch observable: the item must bring both the
        // pager and the tabs back to position 0.
        tabs.selectTab(tabs.getTabAt(1));
        ViewPager2 pager = home.findViewById(R.id.view_pager);
        assertEquals(1, pager.getCurrentItem());
        select(home, R.id.action_insta_download);
        assertEquals(0, pager.getCurrentItem());
        assertEquals(0, tabs.getSelectedTabPosition());
    }

    @Test
    public void deniedNotificationPermissionIsExplainedAndAskedAgain() {
        HomeActivity home = home();
        // The request is made during set-up, so it is already recorded right after home().
        ShadowActivity.PermissionsRequest request = shadowOf(home).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        // A rationale flag of true is what the framework reports after an earlier denial. Together
        // with the denied result, it selects the explaining dialog.
        shadowOf(home.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        home.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(((TextView) dialog.findViewById(android.R.id.message)).getText().toString().startsWith("Notification permission is required"));
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The dialog's click is handled through the main looper, so idle() runs it before the new
        // request is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(shadowOf(home).getLastRequestedPermission());
        // Reference inequality proves that a second request was made, rather than the first one
        // being read again.
        assertTrue(shadowOf(home).getLastRequestedPermission() != request);
    }

    @Test
    public void remoteSettingSendsDeniedUserToAppSettings() {
        // The remote setting "yes" plus a shown rationale takes the settings path. No request is
        // made at start, and the dialog's positive button opens the app details page.
        Utils.setStringPrefernce(context(), "yes", "key_notification_setting");
        shadowOf(context().getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.POST_NOTIFICATIONS, true);
        HomeActivity home = home();
        // Null here means onCreate made no permission request in this mode.
        assertEquals(null, shadowOf(home).getLastRequestedPermission());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent settings = shadowOf(home).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals("package:evvolix.storysaverapp", settings.getDataString());
        // A request still follows the trip to the settings page.
        assertNotNull(shadowOf(home).getLastRequestedPermission());
    }
}
