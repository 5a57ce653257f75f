package evvolix.storysaverapp;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.activityigtvpost.SavedPostPager;

/** J16: saved downloads. */
public class SavedDownloadsTest extends StandInTest {

    @Test
    public void explore() throws Exception {
        ShadowLog.stream = System.out;
        logIn();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File dir = new File(Environment.getExternalStorageDirectory(), "Download/StoryFiles");
        dir.mkdirs();
        String[] names = {"old.jpg", "clip.mp4", "notes.txt", "new.png"};
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            f.createNewFile();
            f.setLastModified(1700000000000L + i * 1000L);
        }
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.downloads, 0);
        Intent next = shadowOf(home).getNextStartedActivity();
        ActivitySavedPost saved = Robolectric.buildActivity(ActivitySavedPost.class, next).setup().get();
        RecyclerView grid = saved.findViewById(R.id.recycler_view_igtvpost);
        waitFor("list", () -> grid.getAdapter() != null);
        System.out.println("LIST " + ActivitySavedPost.imageList);
        grid.measure(1000, 2000); grid.layout(0, 0, 1000, 2000);
        System.out.println("VID " + grid.getChildAt(1).findViewById(R.id.img_video).getVisibility() + " " + grid.getChildAt(0).findViewById(R.id.img_video).getVisibility());
        grid.getChildAt(1).findViewById(R.id.img_story).performClick();
        Intent open = shadowOf(saved).getNextStartedActivity();
        System.out.println("OPEN " + open + " " + open.getExtras());
        SavedPostPager pager = Robolectric.buildActivity(SavedPostPager.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("PAGE " + ((TextView) pager.findViewById(R.id.txt_page_number)).getText());
        pager.findViewById(R.id.txt_share).performClick();
        Intent inner = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("SHARE " + inner + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        pager.findViewById(R.id.txt_repost).performClick();
        inner = shadowOf(pager).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        System.out.println("REPOST " + inner + " " + inner.getParcelableExtra(Intent.EXTRA_STREAM));
        pager.findViewById(R.id.txt_delete).performClick();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("DEL " + new File(dir, "clip.mp4").exists() + " " + ActivitySavedPost.imageList + " " + ((TextView) pager.findViewById(R.id.txt_page_number)).getText() + " " + ShadowToast.getTextOfLatestToast());
    }
}
