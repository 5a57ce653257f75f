/*
 * Drives HomeActivity's Story tab under Robolectric and checks the tray it builds. It covers the
 * order of StoryListFrgament.mUserList, the sort dialog and its stored preference, starring into
 * the fav table, the account row written at login, and the avatar zoom. Each test calls logIn and
 * then openStoryTab, which selects tab index 1 and waits until the fragment has a view and its
 * progress bar is gone. settle advances the paused main looper so delayed posts run. mUserList and
 * mAdapter are static on the fragment, so they hold whatever the last opened tray loaded, and
 * UserPostsTest reuses the row and next helpers.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** J7: the Story tab lists the followed users with stories, sorted, starred and with the own profile. */
public class StoryTrayTest extends StandInTest {

    /** Opens HomeActivity on the Story tab and waits until both of the tab's requests are in. */
    static StoryListFrgament openStoryTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // The fragment only shows up in the manager after the tab switch is processed, so poll
        // until storyFragment finds one with a created view.
        waitFor("story page", () -> storyFragment(home) != null);
        StoryListFrgament tray = storyFragment(home);
        // settle sits inside the condition so every poll advances the looper 100 ms; the progress
        // bar turning GONE marks that both requests answered and the delayed display ran.
        waitFor("tray and own profile", () -> settle() && tray.mProgressbar.getVisibility() == View.GONE);
        return tray;
    }

    static StoryListFrgament storyFragment(HomeActivity home) {
        // A fragment whose view is still null is skipped because its mProgressbar and
        // mRecyclerView would not exist yet; returning null keeps waitFor polling.
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof StoryListFrgament && f.getView() != null) {
                return (StoryListFrgament) f;
            }
        }
        return null;
    }

    /** Runs what the app posted with a delay (the tray's 500 ms latch, frames). */
    static boolean settle() {
        // Each call moves the main looper clock by 100 ms, so a 500 ms delay needs five polls;
        // returning true lets it lead an && inside waitFor conditions.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return true;
    }

    static View row(RecyclerView list, int position, int id) {
        settle();
        // The holder is null for a position that is not laid out, hence the settle first; id 0
        // returns the whole row instead of a child view.
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        return id == 0 ? item : item.findViewById(id);
    }

    static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    static String usernames() {
        StringBuilder names = new StringBuilder();
        // Joins the static list's usernames with commas and no spaces, e.g.
        // alice.travels,carol.art,bob_cooks, so order is checked with one assertEquals.
        for (int i = 0; i < StoryListFrgament.mUserList.size(); i++) {
            names.append(i == 0 ? "" : ",").append(StoryListFrgament.mUserList.get(i).getUser().getUsername());
        }
        return names.toString();
    }

    static String query(String sql) {
        // Each row becomes its columns joined by | and closed by ;, so one row of two columns
        // reads a|b; and an empty result gives an empty string.
        Cursor c = DataBaseHelper.getInstance(context()).getData(sql);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            for (int i = 0; i < c.getColumnCount(); i++) {
                rows.append(i == 0 ? "" : "|").append(c.getString(i));
            }
            rows.append(";");
        }
        c.close();
        return rows.toString();
    }

    @Test
    public void trayIsSortedStarredAndShowsOwnProfile() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StoryListFrgament tray = openStoryTab(home);
        assertEquals(View.VISIBLE, tray.mRecyclerView.getVisibility());
        // Default order, before any sort has been chosen.
        assertEquals("alice.travels,carol.art,bob_cooks", usernames());
        assertTrue(tray.cursor.isClosed());
        assertEquals("demo", ((TextView) home.findViewById(R.id.usernames)).getText().toString());
        // Exactly one account row, with status holding the same value as uid.
        assertEquals("1001|demo|Demo Viewer|1001|sid-demo-1001;",
                query("select uid, username, name, status, sessionid from accounts"));

        shadowOf(home).clickMenuItem(R.id.action_sort);
        AlertDialog sort = (AlertDialog) ShadowDialog.getLatestDialog();
        sort.findViewById(R.id.radioza).performClick();
        sort.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs the dialog's click handling and any resort it posts before the preference
        // and list are read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Z to A", Utils.getStringPref(context(), "sorting"));
        // Z to A orders by username descending: carol.art, bob_cooks, alice.travels.
        assertEquals("carol.art,bob_cooks,alice.travels", usernames());

        // After the Z to A sort position 1 is bob_cooks, so starring it writes uid 2002 with the
        // viewer's id 1001 in status.
        row(tray.mRecyclerView, 1, R.id.img_fav).performClick();
        assertEquals("2002|bob_cooks|1001;", query("select uid, username, status from fav"));
        assertTrue(StoryListFrgament.mUserList.get(1).isFav());
    }

    /** A stored account the server no longer knows: its info request fails, the tray still shows. */
    @Test
    public void failedUserInfoStillShowsTheTray() {
        logIn();
        // Pointing the stored user id at 1999, an account the server does not know, makes only the
        // user info request fail while the tray request still succeeds.
        Utils.setStringPrefernce(context(), "1999", "userid");
        StoryListFrgament tray = openStoryTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertEquals(View.VISIBLE, tray.mRecyclerView.getVisibility());
        assertEquals("alice.travels,carol.art,bob_cooks", usernames());
    }

    /** Leaving while the tray waits its 500 ms for the other request must not crash the app. */
    @Test
    public void leavingBeforeTheTrayShowsDoesNotCrash() {
        logIn();
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        ((TabLayout) home.get().findViewById(R.id.tabs)).getTabAt(1).select();
        TextView header = home.get().findViewById(R.id.usernames);
        // Waits for the list and the header name but not the progress bar, so the destroy below
        // lands while the delayed display is still pending.
        waitFor("both responses", () -> !StoryListFrgament.mUserList.isEmpty() && header.getText().toString().equals("demo"));
        home.pause().stop().destroy();
        // A full second of looper time lets the pending 500 ms callback fire after destroy; the
        // test passes when nothing throws.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void unstarringAReloadedFavouriteDeletesItsRow() {
        logIn();
        StoryListFrgament tray = openStoryTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        row(tray.mRecyclerView, 0, R.id.img_fav).performClick();
        // A second HomeActivity loads the tray again, so the star on row 0 has to come from the
        // stored fav row, not the earlier in-memory item.
        StoryListFrgament reloaded = openStoryTab(Robolectric.buildActivity(HomeActivity.class).setup().get());
        assertTrue(StoryListFrgament.mUserList.get(0).isFav());
        row(reloaded.mRecyclerView, 0, R.id.img_fav).performClick();
        // Unstarring the reloaded item must delete the row the first click inserted, leaving the
        // table empty.
        assertEquals("", query("select * from fav"));
    }

    @Test
    public void avatarZoomsAndItsNameOpensThePicture() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StoryListFrgament tray = openStoryTab(home);
        row(tray.mRecyclerView, 0, R.id.img_user).performClick();
        waitFor("zoomed picture", () -> settle() && tray.mImgUser.getVisibility() == View.VISIBLE);
        tray.mRelative.performClick();
        waitFor("closed picture", () -> settle() && tray.mRelative.getVisibility() == View.GONE);
        // It shrinks back to the tapped thumbnail's scale, the first zoom too.
        assertTrue(StoryListFrgament.mAdapter.startScale > 0);
        assertEquals(StoryListFrgament.mAdapter.startScale, tray.mImgUser.getScaleX(), 0.001f);
        row(tray.mRecyclerView, 0, R.id.img_user).performClick();
        waitFor("zoomed again", () -> settle() && tray.mImgUser.getVisibility() == View.VISIBLE);
        // Tapping the name in the zoomed overlay opens the picture full screen and hides the
        // overlay.
        tray.mTxtUsername.performClick();
        Intent picture = next(home);
        assertEquals(ImageViewActivity.class.getName(), picture.getComponent().getClassName());
        assertTrue(picture.getBooleanExtra("isDp", false));
        // The first row's avatar URL under the server origin.
        assertEquals(origin() + "media/avatar_navy.png", picture.getStringExtra("url"));
        assertEquals(View.GONE, tray.mRelative.getVisibility());
    }
}
