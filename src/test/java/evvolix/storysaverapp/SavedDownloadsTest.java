/*
 * Drives the saved-downloads screens under Robolectric. Files are copied into Download/StoryFiles
 * on the emulated storage, the drawer's downloads item starts ActivitySavedPost, and its grid is
 * checked for order and play badges. A tap on a grid item starts SavedPostPager, whose share,
 * repost and delete actions are checked through the intents they start and the files left on disk.
 * The second test checks that an upper-case .MP4 name and a .webm name both get the play badge.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.activityigtvpost.SavedPostPager;

/** J16: the saved downloads from the drawer. */
public class SavedDownloadsTest extends StandInTest {

    @Test
    public void downloadsListNewestFirstAndPagerDeletesSharesReposts() throws Exception {
        ViewerTest.storageReady();
        // Granted, so that the home screen starts no permission request of its own
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles");
        dir.mkdirs();
        // notes.txt is given image bytes below, yet the expected list leaves it out, so files are
        // chosen by name and not by content.
        String[] files = {"alice.travels1.jpg", "alice.travels2.mp4", "notes.txt", "bob_cooks3.png"};
        // Paired by index with files: each saved name gets the sample media in the same slot.
        String[] media = {"red.jpg", "clip.mp4", "red.jpg", "blue.jpg"};
        for (int i = 0; i < files.length; i++) {
            File file = new File(dir, files[i]);
            Files.copy(new File("stubs/server/media/" + media[i]).toPath(), file.toPath());
            // Timestamps rise by one minute per index, so bob_cooks3.png (i = 3) is newest and
            // alice.travels1.jpg (i = 0) is oldest, which gives the newest-first order asserted
            // below.
            file.setLastModified(1700000000000L + i * 60000L);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.downloads, 0);
        // The drawer item only records the intent to start ActivitySavedPost, so the test builds
        // that activity itself from the captured intent.
        ActivitySavedPost saved = Robolectric.buildActivity(ActivitySavedPost.class, shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView grid = saved.findViewById(R.id.recycler_view_igtvpost);
        // The list is filled asynchronously; a non-null adapter means imageList has been filled
        // before it is read.
        waitFor("saved files", () -> grid.getAdapter() != null);
        List<String> names = new ArrayList<>();
        // imageList is static and holds full paths, so only the file names are compared.
        for (String path : ActivitySavedPost.imageList) names.add(new File(path).getName());
        assertEquals(List.of("bob_cooks3.png", "alice.travels2.mp4", "alice.travels1.jpg"), names);
        // A RecyclerView has no child views until it is measured and laid out, so getChildAt needs
        // this step.
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        // Child 1 is alice.travels2.mp4 and shows the play badge; child 0 is the png and hides it.
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_video).getVisibility());
        assertEquals(View.GONE, grid.getChildAt(0).findViewById(R.id.img_video).getVisibility());

        // The tapped item is at index 1 of 3, so the pager's counter reads 2/3.
        grid.getChildAt(1).findViewById(R.id.img_story).performClick();
        SavedPostPager pager = Robolectric.buildActivity(SavedPostPager.class, shadowOf(saved).getNextStartedActivity()).setup().get();
        TextView pageNumber = pager.findViewById(R.id.txt_page_number);
        assertEquals("2/3", pageNumber.getText().toString());
        String uri = "content://evvolix.storysaverapp.provider/downloads/StoryFiles/alice.travels2.mp4";
        pager.findViewById(R.id.txt_share).performClick();
        // The started intent carries the actual send intent in EXTRA_INTENT, so that inner intent
        // is the one checked.
        Intent share = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri + " video/*", share.getParcelableExtra(Intent.EXTRA_STREAM) + " " + share.getType());
        pager.findViewById(R.id.txt_repost).performClick();
        Intent repost = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Repost sends the same content URI, but the asserted package is checked instead of a
        // type.
        assertEquals(uri + " com.instagram.android", repost.getParcelableExtra(Intent.EXTRA_STREAM) + " " + repost.getPackage());

        // Delete asks for confirmation first; the positive button of the latest dialog confirms
        // it.
        pager.findViewById(R.id.txt_delete).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the work posted by the confirmation before the file and the list are checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(new File(dir, "alice.travels2.mp4").exists());
        assertEquals(2, ActivitySavedPost.imageList.size());
        // The deleted item was at index 1 of 3; the list now has two, index 1 now holds
        // alice.travels1.jpg, and the counter reads 2/2.
        assertEquals("2/2", pageNumber.getText().toString());
    }

    @Test
    public void upperCaseMp4AndWebmClipsShowThePlayBadge() throws Exception {
        ViewerTest.storageReady();
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles");
        dir.mkdirs();
        for (String name : new String[]{"clip.MP4", "loop.webm"}) {
            // Both names get the same mp4 sample, so the badge can come only from the file name.
            Files.copy(new File("stubs/server/media/clip.mp4").toPath(), new File(dir, name).toPath());
        }
        RecyclerView grid = Robolectric.buildActivity(ActivitySavedPost.class).setup().get().findViewById(R.id.recycler_view_igtvpost);
        waitFor("saved files", () -> grid.getAdapter() != null);
        grid.measure(1000, 2000);
        grid.layout(0, 0, 1000, 2000);
        // The order of the two children does not matter here, since both must show the badge.
        assertEquals(View.VISIBLE, grid.getChildAt(0).findViewById(R.id.img_video).getVisibility());
        assertEquals(View.VISIBLE, grid.getChildAt(1).findViewById(R.id.img_video).getVisibility());
    }
}
