/*
 * Drives ImageViewActivity under Robolectric against the local test server in two ways: as a story
 * pager built from items fetched with the demo session, and as a single picture opened by URL. The
 * first test checks the storage-permission gate. It then checks the save, already-saved, share,
 * repost and caption buttons by reading what they hand to the shadowed DownloadManager and to the
 * next started activity. The second test builds the caption screen from the intent the viewer
 * started and checks its copy button. A viewer built before storageReady asks for the permission
 * and finishes when refused.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import evvolix.storysaverapp.activityigtvpost.HashTagAcivity;
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaItem;

/** J13 and J15: the full-screen viewer and the caption screen it opens. */
public class ViewerTest extends StandInTest {

    /** The user's current story items as the stand-in serves them to the demo login. */
    private static ArrayList<ModelInstaItem> stories(String pk) throws Exception {
        // Asks reels_media for the reel whose id is the user's pk, and sends the demo session
        // cookie so the request counts as logged in; the reply nests the items under
        // reels.<pk>.items.
        HttpURLConnection c = (HttpURLConnection) new URL(origin() + "api/v1/feed/reels_media/?reel_ids=" + pk).openConnection();
        c.setRequestProperty("Cookie", "sessionid=" + DEMO_SID);
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream())).getAsJsonObject();
        // Gson maps each reply item straight onto ModelInstaItem, giving the parcelable list that
        // the pager's "mylist" extra carries.
        return new Gson().fromJson(reply.getAsJsonObject("reels").getAsJsonObject(pk).get("items"),
                new TypeToken<ArrayList<ModelInstaItem>>() { }.getType());
    }

    /** Lets the app save and share: the storage permission it asks for first. */
    static void storageReady() {
        // The grant is made on the application shadow, so every activity built after it in the
        // same test sees the permission as held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Text of the newest snackbar in the viewer's coordinator. */
    private static String snackbar(Activity activity) {
        // Pending main-looper work runs first so that a snackbar shown by the last click is
        // attached; the newest snackbar is the coordinator's last child.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup coordinator = activity.findViewById(R.id.coordinator);
        return ((TextView) coordinator.getChildAt(coordinator.getChildCount() - 1)
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    /**
     * Position 1 opens the second story item of user 2001, and the fixed caption gives the
     * caption-button check a known string to compare.
     */
    private static Intent storyPager(int position) throws Exception {
        return new Intent(context(), ImageViewActivity.class).putExtra("username", "alice.travels")
                .putExtra("isStory", true).putExtra("hasMoreMedia", true).putExtra("position", position)
                .putParcelableArrayListExtra("mylist", stories("2001")).putExtra("caption", "Sunset #travel");
    }

    @Test
    public void storyPagerSavesSharesRepostsAndOpensCaption() throws Exception {
        logIn();
        // No permission has been granted yet, so setup makes the viewer request storage access;
        // answering with DENIED results must leave it finishing.
        ImageViewActivity refused = Robolectric.buildActivity(ImageViewActivity.class, storyPager(1)).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(refused).getLastRequestedPermission();
        assertEquals(Manifest.permission.READ_EXTERNAL_STORAGE, asked.requestedPermissions[0]);
        refused.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertTrue(refused.isFinishing());

        storageReady();
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, storyPager(1)).setup().get();
        // "2/3" is position 1 shown 1-based, out of the three items that user 2001's reel holds.
        assertEquals("2/3", ((TextView) viewer.findViewById(R.id.txt_page_number)).getText().toString());

        viewer.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor("download request", () -> shadowOf(dm).getRequestCount() == 1);
        // The file name joins the username, the item id with its owner suffix and .mp4 for a
        // video: "alice.travels" + "3300000000000000002_2001" + ".mp4".
        String name = "alice.travels3300000000000000002_2001.mp4";
        // For a video item the download URI is the clip's URL, not its cover image.
        assertEquals(origin() + "media/clip.mp4", shadowOf(shadowOf(dm).getRequest(0)).getUri().toString());
        assertTrue(shadowOf(shadowOf(dm).getRequest(0)).getDestination().toString().endsWith("/Download/StoryFiles/" + name));
        // Creating the file where the download would land makes the second click take the
        // already-saved branch, which shows a snackbar and enqueues nothing; the unchanged request
        // count checks that.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles/" + name);
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        viewer.findViewById(R.id.txt_download).performClick();
        assertEquals("Already Saved", snackbar(viewer));
        assertEquals(1, shadowOf(dm).getRequestCount());

        viewer.findViewById(R.id.txt_share).performClick();
        // Share and repost start a chooser, so the intent under test is the chooser's
        // EXTRA_INTENT; both point at the saved file through the app's content URI.
        Intent share = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        String uri = "content://evvolix.storysaverapp.provider/downloads/StoryFiles/" + name;
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        viewer.findViewById(R.id.txt_repost).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // Repost sends the same stream but limits the intent to the Instagram app's package.
        assertEquals(uri + " com.instagram.android", repost.getParcelableExtra(Intent.EXTRA_STREAM) + " " + repost.getPackage());

        // The caption button starts HashTagAcivity and passes on the caption extra from the
        // viewer's own intent.
        viewer.findViewById(R.id.imgCaption).performClick();
        Intent caption = shadowOf(viewer).getNextStartedActivity();
        assertEquals(HashTagAcivity.class.getName(), caption.getComponent().getClassName());
        assertEquals("Sunset #travel", caption.getStringExtra("caption"));
    }

    @Test
    public void captionScreenShowsAndCopiesTheCaption() throws Exception {
        storageReady();
        // A single picture is opened by url, with no story list; the bitmap arrives
        // asynchronously, so the test waits for mBitmap before it clicks the caption button.
        Intent open = new Intent(context(), ImageViewActivity.class).putExtra("url", origin() + "media/red.jpg")
                .putExtra("username", "bob_cooks").putExtra("id", "3100000000000000010")
                .putExtra("caption", "Slow-cooked ragu #food");
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        waitFor("image", () -> viewer.mBitmap != null);
        viewer.findViewById(R.id.imgCaption).performClick();
        // Building the caption screen from the exact intent the viewer started makes it receive
        // the extras as the viewer sent them.
        HashTagAcivity captionScreen = Robolectric.buildActivity(HashTagAcivity.class,
                shadowOf(viewer).getNextStartedActivity()).setup().get();
        assertEquals("Slow-cooked ragu #food", ((TextView) captionScreen.findViewById(R.id.txtCaption)).getText().toString());

        // Copy must put the caption on the clipboard as the first item of the primary clip and
        // confirm it with a toast.
        captionScreen.findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Slow-cooked ragu #food", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Caption Copied", ShadowToast.getTextOfLatestToast());
    }
}
