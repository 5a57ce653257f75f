/*
 * Follows a story tray row into ActivityStory and checks its two lists, the viewer intent, a
 * highlight's own screen and the downloads of checked items. StoryTrayTest's helpers open the
 * story tab, pick row views and read started intents. Each new screen is built from its captured
 * intent and awaited until its adapters exist.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;


/** J8: a tray row opens the user's stories and highlights; items open the viewer or download. */
public class StoryScreenTest extends StandInTest {

    @Test
    public void rowOpensStoriesHighlightsViewerAndDownloads() {
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StoryListFrgament tray = StoryTrayTest.openStoryTab(home);
        StoryTrayTest.row(tray.mRecyclerView, 0, 0).performClick();
        Intent open = StoryTrayTest.next(home);
        assertEquals(ActivityStory.class.getName(), open.getComponent().getClassName());

        ActivityStory story = Robolectric.buildActivity(ActivityStory.class, open).setup().get();
        RecyclerView grid = story.findViewById(R.id.gridview);
        RecyclerView highlights = story.findViewById(R.id.userhighlights);
        // Stories and highlights load separately, so both adapters must exist before counting.
        waitFor("stories and highlights", () -> grid.getAdapter() != null && highlights.getAdapter() != null);
        // The server has three stories and two highlights for this user.
        assertEquals(3, grid.getAdapter().getItemCount());
        assertEquals(2, highlights.getAdapter().getItemCount());

        StoryTrayTest.row(grid, 1, R.id.img_story).performClick();
        Intent viewer = StoryTrayTest.next(story);
        assertEquals(ImageViewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the whole list of three and the tapped position, so it can page through
        // every story.
        assertEquals(3, viewer.getParcelableArrayListExtra("mylist").size());
        assertEquals(1, viewer.getIntExtra("position", -1));

        StoryTrayTest.row(highlights, 0, 0).performClick();
        Intent trips = StoryTrayTest.next(story);
        assertTrue(trips.getBooleanExtra("isHighlight", false));
        // The highlight screen reuses ActivityStory, told apart by isHighlight and a reelId made
        // of highlight: and the highlight's id.
        assertEquals("highlight:17850000000000001", trips.getStringExtra("reelId"));
        ActivityStory highlight = Robolectric.buildActivity(ActivityStory.class, trips).setup().get();
        RecyclerView items = highlight.findViewById(R.id.gridview);
        // The highlight's items load on their own, so the test waits for this screen's adapter as
        // well.
        waitFor("highlight items", () -> items.getAdapter() != null);
        assertEquals(2, items.getAdapter().getItemCount());

        // Download-all is tapped before and after item 0's checkbox; two requests are queued in
        // all, and the second is checked below.
        story.findViewById(R.id.txtDownloadAll).performClick();
        StoryTrayTest.row(grid, 0, R.id.checkbox_download).performClick();
        story.findViewById(R.id.txtDownloadAll).performClick();
        ShadowDownloadManager manager = shadowOf((DownloadManager) context().getSystemService(DownloadManager.class));
        assertEquals(2, manager.getRequestCount());
        ShadowDownloadManager.ShadowRequest photo = shadowOf(manager.getRequest(1));
        assertEquals(origin() + "media/tall.jpg", photo.getUri().toString());
        // The saved name joins username, media id, an underscore and 2001, the uid seen for
        // alice.travels in the search test.
        assertTrue(photo.getDestination().toString().endsWith("/Download/StoryFiles/alice.travels3300000000000000003_2001.jpg"));
    }
}
