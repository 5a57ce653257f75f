/*
 * Drives ActivityVideoPlayer directly and checks that its download, share and repost buttons all
 * work on one file, Download/StoryFiles/<username><id>.mp4. Given type igtv and an id, it first
 * looks up the video URL and then plays it in the full-screen view. Save queues a DownloadManager
 * request, and once that file exists it shows a snackbar instead; share and repost hand the file
 * out as a content Uri from the app's provider. The player keeps its own request id in downloadId
 * and reacts only to ACTION_DOWNLOAD_COMPLETE broadcasts carrying that id, reading the request's
 * status to pick the message.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J14: the video player, opened as the IGTV grid opens it. */
public class VideoPlayerTest extends StandInTest {

    @Test
    public void igtvVideoPlaysSavesSharesAndReposts() throws Exception {
        logIn();
        ViewerTest.storageReady();
        Intent open = new Intent(context(), ActivityVideoPlayer.class).putExtra("type", "igtv")
                .putExtra("id", "3100000000000000006").putExtra("username", "alice.travels");
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, open).setup().get();
        waitFor("IGTV lookup", () -> player.vidUrl != null);
        assertEquals(origin() + "media/clip.mp4", player.player.getCurrentMediaItem().playbackProperties.uri.toString());
        // The full-screen PlayerView is bound to the same player instance.
        assertSame(player.player, player.videoFullScreenPlayer.getPlayer());

        player.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(0));
        // The file name is the username followed by the video id, with .mp4.
        String name = "alice.travels3100000000000000006.mp4";
        assertEquals(origin() + "media/clip.mp4", request.getUri().toString());
        assertTrue(request.getDestination().toString().endsWith("/Download/StoryFiles/" + name));
        // Creating the file where the download saves it makes the second save find it already
        // there.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles/" + name);
        saved.getParentFile().mkdirs();
        assertTrue(saved.createNewFile());
        player.findViewById(R.id.txt_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup content = player.findViewById(android.R.id.content);
        // The snackbar is the last child added to the content view, so its text is read from
        // there.
        assertEquals("Video Is Already Saved", ((TextView) content.getChildAt(content.getChildCount() - 1)
                .findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());

        // Share and repost both hand out this provider Uri for the saved file.
        String uri = "content://evvolix.storysaverapp.provider/downloads/StoryFiles/" + name;
        player.findViewById(R.id.txt_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(uri, share.getParcelableExtra(Intent.EXTRA_STREAM).toString());
        player.findViewById(R.id.txt_repost).performClick();
        Intent repost = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The repost Uri and target package are joined into one string so both are checked in a
        // single assertion.
        assertEquals(uri + " com.instagram.android", repost.getParcelableExtra(Intent.EXTRA_STREAM) + " " + repost.getPackage());
    }

    /** Only the completion of the player's own download counts, and only a successful one is "Download Completed". */
    @Test
    public void saveReportsOnlyItsOwnSuccessfulDownload() {
        // The URL is passed as an extra and there is no logIn, so the test waits for no lookup
        // before saving.
        Intent open = new Intent(context(), ActivityVideoPlayer.class).putExtra("url", origin() + "media/clip.mp4")
                .putExtra("id", "3300000000000000002").putExtra("username", "alice.travels");
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, open).setup().get();
        player.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest request = shadowOf(shadowOf(dm).getRequest(player.downloadId));

        // A completion for another id, downloadId + 1, must be ignored.
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, player.downloadId + 1));
        // The player's own completion with STATUS_FAILED must show the retry toast and no
        // snackbar.
        request.setStatus(DownloadManager.STATUS_FAILED);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, player.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(player.findViewById(com.google.android.material.R.id.snackbar_text));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        // Only after the status is set to successful does the same broadcast show Download
        // Completed.
        request.setStatus(DownloadManager.STATUS_SUCCESSFUL);
        player.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, player.downloadId));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Completed", ((TextView) player.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString());
    }
}
