/*
 * Opens carol.art's ActivityStory and follows its post and IGTV buttons into ActivityPost and
 * ActivityIGTV, checking that each grid loads a first page and pages on when scrolled to the
 * bottom: 18 then 25 posts, 10 then 12 videos. Both activities use the same grid id,
 * recycler_view_igtvpost, so pagedGrid and pageAfterARefusedOne serve both. Tapping a post opens
 * ImageViewActivity with the whole loaded list and the tapped position; tapping a video opens
 * ActivityVideoPlayer with type igtv, which has to look up the video URL before it plays.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;

import evvolix.storysaverapp.activityigtvpost.ActivityIGTV;
import evvolix.storysaverapp.activityigtvpost.ActivityPost;

/** J9 and J10: a user's posts grid and IGTV grid, paged, opened from the story screen. */
public class UserPostsTest extends StandInTest {

    static ActivityStory carolStories() {
        // carol.art is both username and title, and reelId and userid are both 2003.
        Intent intent = new Intent(context(), ActivityStory.class)
                .putExtra("username", "carol.art").putExtra("title", "carol.art")
                .putExtra("reelId", "2003").putExtra("userid", "2003").putExtra("isHighlight", false);
        return Robolectric.buildActivity(ActivityStory.class, intent).setup().get();
    }

    static RecyclerView pagedGrid(android.app.Activity page, int first, int all) {
        RecyclerView grid = page.findViewById(R.id.recycler_view_igtvpost);
        waitFor("first page", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == first);
        // A scroll far past the end reaches the last row and triggers the next page, e.g. 18 posts
        // become 25.
        grid.scrollBy(0, 100000);
        waitFor("next page", () -> grid.getAdapter().getItemCount() == all);
        return grid;
    }

    /** A load-more page that the server refuses (a cursor it does not know), then the real one. */
    private static void pageAfterARefusedOne(android.app.Activity page, int first, int all) throws Exception {
        RecyclerView grid = page.findViewById(R.id.recycler_view_igtvpost);
        waitFor("first page", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == first);
        // endCursor is a private field of the activity, read and replaced by reflection so the
        // next request carries a cursor the server refuses.
        Field cursor = page.getClass().getDeclaredField("endCursor");
        cursor.setAccessible(true);
        Object next = cursor.get(page);
        cursor.set(page, "unknown");
        grid.scrollBy(0, 100000);
        // A refused page leaves the count at the first page's size.
        waitFor("the refused page", () -> grid.getAdapter().getItemCount() == first);
        cursor.set(page, next);
        // Scrolling back a little first makes the next far scroll reach the end again and request
        // the page once more, now with the real cursor.
        grid.scrollBy(0, -100);
        grid.scrollBy(0, 100000);
        waitFor("next page", () -> grid.getAdapter().getItemCount() == all);
    }

    @Test
    public void postsPageByEighteenAndOpenTheViewer() {
        logIn();
        ActivityStory story = carolStories();
        story.findViewById(R.id.txtPost).performClick();
        Intent open = StoryTrayTest.next(story);
        assertEquals(ActivityPost.class.getName(), open.getComponent().getClassName());
        ActivityPost posts = Robolectric.buildActivity(ActivityPost.class, open).setup().get();
        RecyclerView grid = pagedGrid(posts, 18, 25);
        grid.scrollToPosition(0);
        StoryTrayTest.row(grid, 1, 0).performClick();
        Intent viewer = StoryTrayTest.next(posts);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer receives all 25 loaded posts and the tapped position 1.
        assertEquals(25, viewer.getParcelableArrayListExtra("mylist").size());
        assertEquals(1, viewer.getIntExtra("position", -1));
    }

    @Test
    public void igtvPagesByTenAndPlaysAfterMediaInfo() {
        logIn();
        ActivityStory story = carolStories();
        story.findViewById(R.id.txtIgtv).performClick();
        Intent open = StoryTrayTest.next(story);
        assertEquals(ActivityIGTV.class.getName(), open.getComponent().getClassName());
        ActivityIGTV igtv = Robolectric.buildActivity(ActivityIGTV.class, open).setup().get();
        RecyclerView grid = pagedGrid(igtv, 10, 12);
        // Lets the grid lay out the second page before row 11 is looked up.
        StoryTrayTest.settle();
        StoryTrayTest.row(grid, 11, 0).performClick();  // the last one
        Intent play = StoryTrayTest.next(igtv);
        assertEquals("igtv", play.getStringExtra("type"));
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, play).setup().get();
        // vidUrl stays null until the media info request answers.
        waitFor("video url", () -> player.vidUrl != null);
        assertEquals(origin() + "media/clip.mp4", player.vidUrl);
        assertEquals(origin() + "media/clip.mp4",
                player.player.getCurrentMediaItem().playbackProperties.uri.toString());
    }

    @Test
    public void postsAndIgtvPageOnAfterARefusedPage() throws Exception {
        logIn();
        // Only username and userid are put in; buildActivity supplies the component.
        Intent carol = new Intent().putExtra("username", "carol.art").putExtra("userid", "2003");
        // Posts go from 18 to 25 past one refused page, and IGTV from 10 to 12 the same way.
        pageAfterARefusedOne(Robolectric.buildActivity(ActivityPost.class, carol).setup().get(), 18, 25);
        pageAfterARefusedOne(Robolectric.buildActivity(ActivityIGTV.class, carol).setup().get(), 10, 12);
    }
}
