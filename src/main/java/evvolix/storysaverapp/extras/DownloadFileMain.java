/*
 * Turns a media URL into a DownloadManager job that saves the file in a per-app folder under the
 * public Downloads directory. The notification stays visible after the download finishes. Once the
 * job is queued, the system download service owns it, so the activity may finish straight after
 * this call.
 */
package evvolix.storysaverapp.extras;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.Utils;

/**
 * Queues post media with DownloadManager, next to the app's other downloads.
 */
public class DownloadFileMain {

    /**
     * Saves url to Downloads/<app_name>/<fileName><ext>. May be called off the main thread; when
     * Utils.checkDownloadManager fails, nothing is queued and Utils.openDownloadManager runs on the
     * UI thread instead.
     */
    public static void startDownloading(Activity activity, String url, String fileName, String ext) {
        if (Utils.checkDownloadManager(activity)) {
            String appName = activity.getString(R.string.app_name);
            // ext must include its own dot. For example, "clip" and ".mp4" give clip.mp4, while
            // "mp4" would give clipmp4.
            String file = fileName + ext;
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(fileName);
            request.setDescription(appName + "/" + file);
            // The path is relative to Downloads. For example, an app name of "Saver" gives
            // Downloads/Saver/clip.mp4.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, "/" + appName + "/" + file);
            DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
            // The id that enqueue returns is not kept, so this class cannot track or cancel the
            // job.
            downloadManager.enqueue(request);
        } else {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.openDownloadManager(activity);
                }
            });
        }
    }
}
