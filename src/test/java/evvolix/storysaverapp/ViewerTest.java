package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaItem;

/** J13: the full-screen viewer. */
public class ViewerTest extends StandInTest {

    static ArrayList<ModelInstaItem> stories(String pk) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(origin() + "api/v1/feed/reels_media/?reel_ids=" + pk).openConnection();
        c.setRequestProperty("Cookie", "sessionid=" + DEMO_SID);
        JsonObject reply = JsonParser.parseReader(new InputStreamReader(c.getInputStream())).getAsJsonObject();
        return new Gson().fromJson(reply.getAsJsonObject("reels").getAsJsonObject(pk).get("items"),
                new TypeToken<ArrayList<ModelInstaItem>>() { }.getType());
    }

    static String snack(android.app.Activity a) {
        android.view.ViewGroup c = a.findViewById(R.id.coordinator);
        android.view.View last = c.getChildAt(c.getChildCount() - 1);
        return ((TextView) last.findViewById(com.google.android.material.R.id.snackbar_text)).getText().toString();
    }

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PackageInfo dl = new PackageInfo();
        dl.packageName = "com.android.providers.downloads";
        shadowOf(context().getPackageManager()).installPackage(dl);
        Intent open = new Intent(context(), ImageViewActivity.class)
                .putExtra("username", "alice.travels").putExtra("title", "alice.travels")
                .putExtra("caption", "Sunset #travel")
                .putExtra("isDp", false).putExtra("isStory", true).putExtra("hasMoreMedia", true)
                .putExtra("position", 1).putParcelableArrayListExtra("mylist", stories("2001"));
        ImageViewActivity viewer = Robolectric.buildActivity(ImageViewActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PAGE " + ((TextView) viewer.findViewById(R.id.txt_page_number)).getText() + " cur " + viewer.mViewPager.getCurrentItem());
        viewer.findViewById(R.id.txt_download).performClick();
        DownloadManager dm = (DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE);
        waitFor("request", () -> shadowOf(dm).getRequestCount() == 1);
        ShadowDownloadManager.ShadowRequest r = shadowOf(shadowOf(dm).getRequest(0));
        System.out.println("REQ " + r.getUri() + " -> " + r.getDestination() + " " + r.getTitle());
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles/alice.travels3300000000000000002_2001.mp4");
        saved.getParentFile().mkdirs();
        saved.createNewFile();
        System.out.println("EXT " + Environment.getExternalStorageDirectory() + " " + saved.exists());
        context().sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SNACK " + snack(viewer));
        viewer.findViewById(R.id.txt_download).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("SNACK2 " + snack(viewer));
        viewer.findViewById(R.id.txt_share).performClick();
        Intent share = shadowOf(viewer).getNextStartedActivity();
        System.out.println("SHARE " + share + " " + share.getParcelableExtra(Intent.EXTRA_INTENT));
        Intent inner = share.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("STREAM " + inner.getParcelableExtra(Intent.EXTRA_STREAM) + " " + inner.getType());
        viewer.findViewById(R.id.txt_repost).performClick();
        Intent repost = shadowOf(viewer).getNextStartedActivity();
        inner = repost.getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("REPOST " + inner + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM) + " " + inner.getPackage());
        viewer.findViewById(R.id.imgCaption).performClick();
        Intent cap = shadowOf(viewer).getNextStartedActivity();
        System.out.println("CAP " + cap + " " + cap.getExtras());
        System.out.println("TOAST " + ShadowToast.getTextOfLatestToast());
    }
}
