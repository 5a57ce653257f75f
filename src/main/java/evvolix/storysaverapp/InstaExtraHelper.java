/*
 * Holds the login identity and the request endpoints shared by the whole process. The two static
 * login values take priority: getCookies uses them first and falls back to the stored prefs only
 * for a value that is still null. isInstagramLink decides which links may receive that cookie
 * header by matching the host against instagram.com and the configured web origin. All three
 * origins are fixed when the class loads, so setting the system property afterwards changes none
 * of them.
 */
package evvolix.storysaverapp;

import android.content.Context;
import android.net.Uri;

import java.util.Locale;

/**
 * Process-wide login state and request constants. Both origins come from the system property
 * "instagram.origin" when it is set, so one setting points every request at another server; each
 * origin ends with "/".
 */
public class InstaExtraHelper {
    public static final String API_ORIGIN = System.getProperty("instagram.origin", "https://i.instagram.com/");
    /**
     * When the property is set, this equals API_ORIGIN, so API and web requests both go to that
     * one server.
     */
    public static final String WEB_ORIGIN = System.getProperty("instagram.origin", "https://www.instagram.com/");
    public static final String BASEURL = API_ORIGIN + "api/v1/";

    /**
     * User-Agent values for requests; callers pick one by index, so the array must not be empty.
     */
    public static final String[] UserAgentsList = {
            "Instagram 128.0.0.19.128 (Linux; Android 8.0; ANE-LX1 Build/HUAWEIANE-LX1) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/65.0.3325.109 Mobile Safari/537.36",
            "Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+",
            "Mozilla/5.0 (Linux; Android 10; SM-G973F) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/83.0.4103.106 Mobile Safari/537.36"
    };

    /**
     * Both stay null until set, so callers can tell "never set" from a stored value.
     */
    private static String dsUserId;
    private static String sessionId;

    public static String getDs_userId() {
        return dsUserId;
    }

    public static void setDsUserId(String userId) {
        dsUserId = userId;
    }

    public static String getSessionid() {
        return sessionId;
    }

    public static void setSessionId(String session) {
        sessionId = session;
    }

    /**
     * True when the link's host (in any case) is instagram.com, one of its subdomains, or the host
     * of the configured origin: the only hosts that the login cookies are sent to.
     */
    public static boolean isInstagramLink(String link) {
        String host = Uri.parse(link).getHost();
        host = host == null ? "" : host.toLowerCase(Locale.ROOT);
        // The leading dot in ".instagram.com" stops a host such as "notinstagram.com" from
        // matching the suffix test.
        return host.equals("instagram.com") || host.endsWith(".instagram.com")
                || host.equals(Uri.parse(WEB_ORIGIN).getHost());
    }

    /**
     * Cookie header of the active login, e.g. "ds_user_id=123; sessionid=abc;". A value not set
     * here is read from the STORYSIX prefs "userid" and "sessionid".
     */
    public static String getCookies(Context context) {
        // A field set through setDsUserId wins over the stored pref. If both are null, the header
        // holds the text "null", because string concatenation prints a null reference that way.
        String userId = dsUserId != null ? dsUserId : Utils.getStringPref(context, "userid");
        String session = sessionId != null ? sessionId : Utils.getStringPref(context, "sessionid");
        return "ds_user_id=" + userId + "; sessionid=" + session + ";";
    }
}
