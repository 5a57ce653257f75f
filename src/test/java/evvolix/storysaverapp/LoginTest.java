/*
 * Runs the login page end to end. A caller's button records an intent, and logInThrough builds
 * ActivityLoginPage from it. browserLogsIn posts the login form over HTTP and copies the
 * Set-Cookie headers into CookieManager. A direct onPageFinished call then makes the page read
 * those cookies. Tests check what the page stored in preferences and in InstaExtraHelper, and
 * where it went next: restarting HomeActivity, returning RESULT_OK to the downloader, or staying
 * open while a cookie is missing. Notification permission is granted before each test, so the
 * permission flow takes no part in these tests.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J18: logging in through ActivityLoginPage from each place that offers it. */
public class LoginTest extends StandInTest {

    @Before
    public void grantNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** The browser's part: posts the login form and keeps the answer's cookies for the origin. */
    static void browserLogsIn(String username, String password) throws IOException {
        HttpURLConnection post = (HttpURLConnection) new URL(origin() + "accounts/login/").openConnection();
        // Redirects are not followed, so the 302 of a successful login can be asserted and its
        // Set-Cookie headers read from that response itself.
        post.setInstanceFollowRedirects(false);
        post.setRequestMethod("POST");
        post.setDoOutput(true);
        // The body is not URL-encoded, so the names and passwords used here must not contain '&',
        // '=' or characters that need percent-encoding.
        post.getOutputStream().write(("username=" + username + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        assertEquals(302, post.getResponseCode());
        // get returns null when the answer has no Set-Cookie header, and the loop would then
        // throw, so a login that sets no cookies fails here.
        for (String cookie : post.getHeaderFields().get("Set-Cookie")) {
            CookieManager.getInstance().setCookie(origin(), cookie);
        }
    }

    /** Starts the login page the caller opened, lets the browser log in and finishes the page load. */
    static ActivityLoginPage logInThrough(Intent opened, String username, String password) throws IOException {
        assertEquals(ActivityLoginPage.class.getName(), opened.getComponent().getClassName());
        ActivityLoginPage page = Robolectric.buildActivity(ActivityLoginPage.class, opened).setup().get();
        WebView web = page.findViewById(R.id.webView);
        // The page must start by loading the login URL under origin().
        assertEquals(origin() + "accounts/login/", shadowOf(web).getLastLoadedUrl());
        // A null username skips the form post. The cookie jar stays as it was, so the caller can
        // set cookies by hand and finish the load again.
        if (username != null) {
            browserLogsIn(username, password);
        }
        // Robolectric's WebView loads nothing and calls no callbacks, so the client's
        // onPageFinished is called directly; this is where the page reads the cookies.
        shadowOf(web).getWebViewClient().onPageFinished(web, origin());
        return page;
    }

    static String cookie(String name) {
        // Pairs come back joined by "; ". Each pair is trimmed and matched on name followed by
        // "=", so "sessionid" does not match a cookie named "sessionid2". Example: "csrftoken=a;
        // sessionid=b" with name "sessionid" gives "b", and a name not present gives null.
        for (String pair : CookieManager.getInstance().getCookie(origin()).split(";")) {
            if (pair.trim().startsWith(name + "=")) return pair.trim().substring(name.length() + 1);
        }
        return null;
    }

    static StoryListFrgament storyTab(HomeActivity home) {
        ((TabLayout) home.findViewById(R.id.tabs)).getTabAt(1).select();
        // A one-element array lets the lambda store the fragment it finds, because captured locals
        // must be effectively final.
        StoryListFrgament[] tab = new StoryListFrgament[1];
        waitFor("the story tab", () -> {
            for (Fragment f : home.getSupportFragmentManager().getFragments()) {
                // A fragment counts only once its view exists, so callers can use requireView on
                // the result.
                if (f instanceof StoryListFrgament && f.getView() != null) tab[0] = (StoryListFrgament) f;
            }
            return tab[0] != null;
        });
        return tab[0];
    }

    private static void assertStoredLogin(String pk) {
        // The login is kept in two places, preferences and InstaExtraHelper's getters, and both
        // must match the cookie jar.
        assertEquals(pk, Utils.getStringPref(context(), "userid"));
        assertEquals(cookie("sessionid"), Utils.getStringPref(context(), "sessionid"));
        assertEquals(pk, InstaExtraHelper.getDs_userId());
        assertEquals(cookie("sessionid"), InstaExtraHelper.getSessionid());
    }

    @Test
    public void storyPageLoginStoresTheSessionAndRestartsHomeWithTheTray() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        View loginLayout = storyTab(home).requireView().findViewById(R.id.login_layout);
        assertEquals(View.VISIBLE, loginLayout.getVisibility());
        loginLayout.findViewById(R.id.txt_login).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        // The "type" extra picks where the page goes after login. With "mainactivity",
        // HomeActivity is restarted, as asserted below.
        assertEquals("mainactivity", opened.getStringExtra("type"));

        ActivityLoginPage page = logInThrough(opened, "demo", "demo123");
        assertStoredLogin(DEMO_PK);
        assertTrue(page.isFinishing());
        Intent restart = shadowOf(page).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), restart.getComponent().getClassName());

        HomeActivity again = Robolectric.buildActivity(HomeActivity.class, restart).setup().get();
        StoryListFrgament tray = storyTab(again);
        // mUserList is read statically. Three entries means the tray was fetched again with the
        // new session after the restart.
        waitFor("the tray", () -> StoryListFrgament.mUserList.size() == 3);
        assertEquals("alice.travels", StoryListFrgament.mUserList.get(0).getUser().getUsername());
        assertEquals(View.GONE, tray.requireView().findViewById(R.id.login_layout).getVisibility());
        waitFor("the stored account", () -> {
            // The row may not be written yet, so the query is polled. The cursor is closed on
            // every poll, whether or not the row matched.
            Cursor c = DataBaseHelper.getInstance(context()).getData("select * from accounts where uid = '1001'");
            boolean stored = c.moveToFirst() && c.getString(c.getColumnIndex("sessionid")).equals(cookie("sessionid"));
            c.close();
            return stored;
        });
    }

    @Test
    public void downloaderLoginAlertReturnsToTheDownloaderAfterLogin() throws IOException {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((EditText) home.findViewById(R.id.edMainLink)).setText(origin() + "p/AlicePriv01/?from=instagram.com");
        home.findViewById(R.id.btnDownload).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor("the login alert", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_login) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.txt_login).performClick();
        Intent opened = shadowOf(home).getNextStartedActivity();
        assertEquals("instagram", opened.getStringExtra("type"));

        ActivityLoginPage page = logInThrough(opened, "demo", "demo123");
        assertStoredLogin(DEMO_PK);
        assertTrue(page.isFinishing());
        // With type "instagram", the page finishes with RESULT_OK for its caller and starts
        // nothing, which the null below confirms.
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertNull(shadowOf(page).getNextStartedActivity());
    }

    @Test
    public void accountsAddLogsInAnotherAccountButNotWithoutBothCookies() throws IOException {
        logIn();
        AddAccountActivity accounts = Robolectric.buildActivity(AddAccountActivity.class).setup().get();
        shadowOf(accounts).clickMenuItem(R.id.action_add);
        // The accounts screen finishes as soon as it opens the login page.
        assertTrue(accounts.isFinishing());
        Intent opened = shadowOf(accounts).getNextStartedActivity();
        assertEquals("mainactivity", opened.getStringExtra("type"));

        ActivityLoginPage page = logInThrough(opened, null, null);
        // First only ds_user_id is set, then sessionid is emptied. Each finished load must be
        // ignored, leaving the earlier login's id and session in place and the page open.
        CookieManager.getInstance().setCookie(origin(), "ds_user_id=1002; Path=/");
        WebView web = page.findViewById(R.id.webView);
        shadowOf(web).getWebViewClient().onPageFinished(web, origin());
        CookieManager.getInstance().setCookie(origin(), "sessionid=; Path=/");
        shadowOf(web).getWebViewClient().onPageFinished(web, origin());
        assertEquals(DEMO_PK, Utils.getStringPref(context(), "userid"));
        assertEquals(DEMO_SID, InstaExtraHelper.getSessionid());
        assertFalse(page.isFinishing());

        // A real login for the second account sets both cookies, so the next finished load stores
        // id 1002 and restarts HomeActivity.
        browserLogsIn("second.account", "second123");
        shadowOf(web).getWebViewClient().onPageFinished(web, origin());
        assertStoredLogin("1002");
        assertEquals(HomeActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }
}
