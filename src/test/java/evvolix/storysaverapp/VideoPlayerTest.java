package evvolix.storysaverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** J14: the video player. */
public class VideoPlayerTest extends StandInTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        logIn();
        PackageInfo dl = new PackageInfo();
        dl.packageName = "com.android.providers.downloads";
        shadowOf(context().getPackageManager()).installPackage(dl);
        Intent open = new Intent(context(), ActivityVideoPlayer.class).putExtra("type", "igtv")
                .putExtra("id", "3100000000000000006").putExtra("username", "alice.travels").putExtra("caption", "Packing for a month");
        ActivityVideoPlayer player = Robolectric.buildActivity(ActivityVideoPlayer.class, open).setup().get();
        waitFor("video url", () -> player.vidUrl != null);
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("URL " + player.vidUrl + " item " + player.player.getCurrentMediaItem().playbackProperties.uri + " view " + (player.videoFullScreenPlayer.getPlayer() == player.player));
        player.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(0));
        System.out.println("REQ " + r.getUri() + " -> " + r.getDestination() + " " + r.getTitle() + " toast " + ShadowToast.getTextOfLatestToast());
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles/alice.travels3100000000000000006.mp4");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        player.findViewById(R.id.txt_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        android.view.ViewGroup c = player.findViewById(android.R.id.content);
        System.out.println("CHILDREN " + c.getChildCount());
        player.findViewById(R.id.txt_share).performClick();
        Intent share = shadowOf(player).getNextStartedActivity();
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("SHARE " + inner + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.txt_repost).performClick();
        inner = shadowOf(player).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("REPOST " + inner + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        player.findViewById(R.id.imgCaption).performClick();
        System.out.println("CAP " + shadowOf(player).getNextStartedActivity().getExtras());
    }
}
