/*
 * Checks user search under Robolectric, with the local server that StandInTest starts. Both tests
 * reach ActivitySearch from HomeActivity, one through the story page menu and one through the
 * drawer. Both use the search helper to build the started activity, submit a query and wait for
 * results. The first test checks a favourite, opening a user's stories, a search by profile link
 * and an empty result. The second follows a result into ImageViewActivity and checks the download
 * it queues.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;


/** J11 and J12: searching users, from the story page menu and from the drawer's profile picture item. */
public class SearchTest extends StandInTest {

    @Before
    public void grantNotifications() {
        // Granted, so that the home screen starts no permission request of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
    }

    /** Opens the search screen the home screen started, types the query and waits for its answer. */
    private static ActivitySearch search(HomeActivity home, String query) {
        // Must be called right after the action that starts search, since it takes the next intent
        // the home screen started.
        ActivitySearch search = Robolectric.buildActivity(ActivitySearch.class, shadowOf(home).getNextStartedActivity()).setup().get();
        // Lets the activity's posted work run before the query is set.
        shadowOf(Looper.getMainLooper()).idle();
        // The second argument submits the query, as pressing search on the keyboard does.
        search.searchView.setQuery(query, true);
        // Waits only until mAdapter is set; later queries in a test wait on mSearchUserList
        // instead.
        waitFor("search results", () -> search.mAdapter != null);
        return search;
    }

    /**
     * Measuring and laying out creates the rows, so getChildAt returns views; the list is returned
     * so calls can be chained.
     */
    private static RecyclerView laidOut(RecyclerView list) {
        list.measure(1000, 2000);
        list.layout(0, 0, 1000, 2000);
        return list;
    }

    @Test
    public void storyPageSearchFindsStarsAndOpensUsers() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // The menu item is clicked only after StoryListFrgament has a view, since tab selection
        // builds it later.
        waitFor("story page", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                if (f instanceof StoryListFrgament && f.getView() != null) return true;
            }
            return false;
        });
        // Settles pending main-thread work before the options menu item is clicked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_search));
        ActivitySearch search = search(home, "alice");
        RecyclerView list = laidOut(search.mRecyclerViewSearch);
        // Exactly one user in the server's data matches alice.
        assertEquals(1, list.getAdapter().getItemCount());

        list.getChildAt(0).findViewById(R.id.img_fav).performClick();
        // The three columns are joined into one string: uid 2001, status holding the logged-in pk,
        // and username alice.travels.
        Cursor fav = search.dataBaseHelper.getData("select uid, status, username from fav");
        assertTrue(fav.moveToFirst());
        assertEquals("2001 " + DEMO_PK + " alice.travels", fav.getString(0) + " " + fav.getString(1) + " " + fav.getString(2));

        list.getChildAt(0).performClick();
        Intent story = shadowOf(search).getNextStartedActivity();
        assertEquals(ActivityStory.class.getName(), story.getComponent().getClassName());
        // The story screen gets the username, and the user's uid 2001 as reelId.
        assertEquals("alice.travels 2001", story.getStringExtra("username") + " " + story.getStringExtra("reelId"));

        // A full profile link with a query string still finds the one user bob_cooks.
        search.searchView.setQuery("https://www.instagram.com/bob_cooks?igsh=x1", true);
        // Both the count and the name are checked, since the list could still hold the earlier
        // alice result.
        waitFor("link search", () -> search.mSearchUserList.size() == 1
                && search.mSearchUserList.get(0).getUsername().equals("bob_cooks"));
        search.searchView.setQuery("nobody", true);
        // An empty answer shows the No User Found toast and leaves the result list empty.
        waitFor("no match", () -> "No User Found".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(search.mSearchUserList.isEmpty());
    }

    @Test
    public void drawerProfilePictureSavesTheHdPicture() throws Exception {
        logIn();
        ViewerTest.storageReady();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.action_dp_download, 0);
        ActivitySearch search = search(home, "carol");
        laidOut(search.mRecyclerViewSearch).getChildAt(0).performClick();
        Intent dp = shadowOf(search).getNextStartedActivity();
        // The drawer path marks the started intent with isDp; the viewer below is built from it.
        assertTrue(dp.getBooleanExtra("isDp", false));

        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, dp).setup().get();
        // The picture loads in the background, so the test polls until mBitmap is set.
        waitFor("HD picture", () -> viewer.mBitmap != null);
        viewer.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        // The request reaches DownloadManager after a background step, so the test waits for it.
        waitFor("download request", () -> shadowOf(dm).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        // The source URL is the server's origin plus the media path given for carol.
        assertEquals(origin() + "media/avatar_brown.png", request.getUri().toString());
        // profile_pic_id of carol.art on the stand-in
        assertTrue(request.getDestination().toString().endsWith("/Download/StoryFiles/carol.art817508875_2003.jpg"));
    }
}
