/*
 * Small stateless helpers for the download code: toast messages, URL checks, and file names taken
 * from media URLs. The only shared state is myInstagramTempCookies.
 */
package evvolix.storysaverapp.extras;

import android.content.Context;
import android.os.Build;
import android.util.Patterns;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.List;

import evvolix.storysaverapp.Utils;

/**
 * Static helpers for the download screens. extractUrls hands over to Utils', so that rule lives
 * in one place.
 */
public class iUtils {
    /**
     * Cookie header used when no login is stored. Nothing assigns it, so requests send "".
     */
    public static String myInstagramTempCookies = "";

    /**
     * Short toast. Like any toast it needs a thread with a Looper; elsewhere it throws.
     */
    public static void ShowToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * True when the whole text is a web URL.
     */
    public static boolean checkURL(String url) {
        return Patterns.WEB_URL.matcher(url).matches();
    }

    public static List<String> extractUrls(String input) {
        return Utils.extractUrls(input);
    }

    /**
     * True from Android 6.0 (API 23), where storage permissions are asked for at run time.
     */
    public static boolean hasMarsallow() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * The last path segment without its extension, which the callers append themselves. For
     * example, "/media/clip.mp4" gives "clip". A malformed URL gives the current time in
     * milliseconds.
     */
    public static String getVideoFilenameFromURL(String url) {
        try {
            // URL.getPath leaves out the query string and fragment, so a trailing "?x=1" never
            // becomes part of the name.
            String fileName = new File(new URL(url).getPath()).getName();
            int pos = fileName.lastIndexOf('.');
            // lastIndexOf keeps earlier dots: "a.b.jpg" gives "a.b". A name with no dot is
            // returned unchanged.
            return pos < 0 ? fileName : fileName.substring(0, pos);
        } catch (MalformedURLException e) {
            e.printStackTrace();
            // The fallback has no extension either, so callers append one in the same way.
            return String.valueOf(System.currentTimeMillis());
        }
    }

    public static String getImageFilenameFromURL(String url) {
        // The same rule as for videos: the extension is removed whatever the media type.
        return getVideoFilenameFromURL(url);
    }
}
