/*
 * Checks the favourites screen reached from the drawer. With nothing starred it shows its empty
 * marker. After a tray row is starred, it lists that user, and tapping the row opens the story
 * viewer with that user's name and reel id. When the stored "userid" changes, rows starred under
 * the old id disappear. openFavourites is static so other tests can reuse it, and it replays the
 * recorded intent by hand.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;


/** J20: the drawer's favourites list shows the starred users; a row opens their stories. */
public class FavouritesTest extends StandInTest {

    static ActivityBookMark openFavourites(HomeActivity home) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.favourite, 0);
        Intent open = StoryTrayTest.next(home);
        assertEquals(ActivityBookMark.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(ActivityBookMark.class, open).setup().get();
    }

    @Test
    public void starredUsersListedAndOpenTheirStories() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ActivityBookMark empty = openFavourites(home);
        // Checked before any star is set, so the list starts out empty in this test.
        assertEquals(View.VISIBLE, empty.findViewById(R.id.no_fav).getVisibility());

        StoryListFrgament tray = StoryTrayTest.openStoryTab(home);
        // Stars row 1 of the tray by clicking its star view. The assertions below expect that
        // row's user name and reel id in the extras.
        StoryTrayTest.row(tray.mRecyclerView, 1, R.id.img_fav).performClick();
        ActivityBookMark favourites = openFavourites(home);
        // GONE here, against VISIBLE before, shows that the screen re-reads the stored favourites
        // each time it is built.
        assertEquals(View.GONE, favourites.findViewById(R.id.no_fav).getVisibility());
        RecyclerView list = favourites.findViewById(R.id.userList);
        assertEquals(1, list.getAdapter().getItemCount());
        StoryTrayTest.row(list, 0, 0).performClick();
        Intent stories = StoryTrayTest.next(favourites);
        assertEquals(ActivityStory.class.getName(), stories.getComponent().getClassName());
        assertEquals("carol.art", stories.getStringExtra("username"));
        assertEquals("2003", stories.getStringExtra("reelId"));
    }

    /** Fav rows keep the account that starred them (status); another account sees none of them. */
    @Test
    public void favouritesAreThoseOfTheLoggedInAccount() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StoryListFrgament tray = StoryTrayTest.openStoryTab(home);
        StoryTrayTest.row(tray.mRecyclerView, 0, R.id.img_fav).performClick();
        // Only the stored userid changes, with no new star, and the marker is visible again. This
        // shows the list is filtered by the logged-in id rather than showing every starred row.
        Utils.setStringPrefernce(context(), "1002", "userid");
        assertEquals(View.VISIBLE, openFavourites(home).findViewById(R.id.no_fav).getVisibility());
    }
}
