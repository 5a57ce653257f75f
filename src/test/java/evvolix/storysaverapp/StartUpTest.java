/*
 * Covers the splash screen's start-up paths and the handling of an opened push notification. Most
 * tests start ActivitySplash, which reads its remote config from the server named by
 * firebase.database.url. Then they check what the splash started or the dialog it showed. Tests
 * that change that property or start a second server keep them in firebase and updateServer.
 * restoreRemoteConfig restores the property and stops the server after each test, so later tests
 * use the shared server again. splashWithData builds config variants by editing the text of
 * stubs/server/data.json.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.onesignal.NotificationOpenedReceiver;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;

import standin.InstagramServer;

/**
 * J1: the splash screen copies the remote config, then opens HomeActivity or an update dialog.
 * J26: an opened push notification stores its data and opens its link.
 */
public class StartUpTest extends StandInTest {
    /**
     * Second server started by splashWithData; null when a test starts none.
     */
    private InstagramServer updateServer;
    /**
     * The original firebase.database.url, saved before a test changes it; null when the test left
     * it alone.
     */
    private String firebase;

    @After
    public void restoreRemoteConfig() {
        // Only restored when saved; otherwise the property from StandInTest is left as it is.
        if (firebase != null) {
            System.setProperty("firebase.database.url", firebase);
        }
        if (updateServer != null) {
            updateServer.stop();
        }
    }

    @Test
    public void splashCopiesRemoteConfigAndOpensHome() {
        logIn();
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash copies the config into preferences; an empty version means it has not arrived
        // yet.
        waitFor("remote config", () -> !Utils.getStringPref(context(), "version").isEmpty());
        // 1.2 is the version in data.json, the same text that splashWithRemoteUpdate replaces with
        // 1.3.
        assertEquals("1.2", Utils.getStringPref(context(), "version"));
        // Three seconds of looper time lets the splash's delayed step run before the started
        // activity is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        // The stored login is loaded back into InstaExtraHelper, which clearProcessState had
        // reset.
        assertEquals(DEMO_PK, InstaExtraHelper.getDs_userId());
    }

    @Test
    public void offlineStartStillOpensHome() {
        ConnectivityManager cm = (ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the splash still goes home, and nothing is copied into
        // preferences.
        shadowOf(cm).setActiveNetworkInfo(null);
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", Utils.getStringPref(context(), "version"));
    }

    @Test
    public void emptyRemoteDatabaseStillOpensHome() throws Exception {
        // The lazy regex over all lines replaces remote_config's object with an empty one; it
        // stops at the first closing brace, so it keeps working only while that object has no
        // nested braces.
        ActivitySplash splash = splashWithData(data().replaceAll("(?s)\"remote_config\": \\{.*?\\}", "\"remote_config\": {}"));
        waitFor("home", () -> StoryTrayTest.settle() && shadowOf(splash).peekNextStartedActivity() != null);
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteUpdateShowsSkippableDialog() throws Exception {
        // update is the skippable kind; mustupdate in the next test is not.
        ActivitySplash splash = splashWithRemoteUpdate("update", "Version 1.3 is out");
        AlertDialog dialog = waitForDialog();
        assertEquals("Version 1.3 is out", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // Back dismisses the skippable dialog, and the splash goes on to HomeActivity.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(HomeActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void remoteMustUpdateClosesTheAppOnBack() throws Exception {
        ActivitySplash splash = splashWithRemoteUpdate("mustupdate", "Update required");
        waitForDialog().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // Back on a mandatory update finishes the splash; idling past the delay then shows it
        // starts nothing more.
        assertTrue(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void updateButtonOpensStorePage() {
        // Values an opened notification stored; the remote config cannot be read this time.
        Utils.setStringPrefernce(context(), "update", "update_type");
        // Utils.setStringPrefernce takes the value first and the key second, as elsewhere in these
        // tests.
        Utils.setStringPrefernce(context(), "1.3", "version");
        Utils.setStringPrefernce(context(), "com.example.newer", "package_name");
        firebase = System.getProperty("firebase.database.url");
        // With the property cleared there is no config server, so the dialog comes from the stored
        // values.
        System.clearProperty("firebase.database.url");
        ActivitySplash splash = Robolectric.buildActivity(ActivitySplash.class).setup().get();
        waitForDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The store link is built from the stored package_name.
        assertEquals("market://details?id=com.example.newer", shadowOf(splash).getNextStartedActivity().getDataString());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void openedNotificationStoresDataAndOpensStorePage() throws Exception {
        JSONObject data = new JSONObject().put("israte", "true").put("link", "com.example.other")
                .put("update", "mustupdate").put("version", "1.3").put("msg", "Please update");
        // custom is put as a string holding its own JSON, with the data object nested inside it.
        JSONObject payload = new JSONObject().put("alert", "New version").put("title", "Update")
                .put("custom", new JSONObject().put("i", "notif-1").put("a", data).toString());
        Intent tap = new Intent(context(), NotificationOpenedReceiver.class)
                .putExtra("onesignalData", payload.toString()).putExtra("androidNotificationId", 7);
        // The receiver is an activity, so it is built from the tap intent like any other screen.
        Robolectric.buildActivity(NotificationOpenedReceiver.class, tap).setup();
        Application app = (Application) context();
        // The opened handler runs asynchronously and starts the store page from the application,
        // so the application's shadow is polled.
        waitFor("opened handler", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent store = shadowOf(app).getNextStartedActivity();
        // link names the package whose store page opens, and the intent targets
        // com.android.vending directly.
        assertEquals("https://play.google.com/store/apps/details?id=com.example.other", store.getDataString());
        assertEquals("com.android.vending", store.getPackage());
        // The notification's fields are stored in preferences under update_type, package_name and
        // israte.
        assertEquals("mustupdate", Utils.getStringPref(context(), "update_type"));
        assertEquals("com.example.other", Utils.getStringPref(context(), "package_name"));
        assertEquals("true", Utils.getStringPref(context(), "israte"));
    }

    /** Starts the splash screen on a second stand-in whose remote config asks for version 1.3. */
    private ActivitySplash splashWithRemoteUpdate(String update, String msg) throws Exception {
        // Each replace needs the exact spacing of data.json; if the text differs, replace changes
        // nothing and the splash sees version 1.2 with no update.
        return splashWithData(data()
                .replace("\"update\": \"none\"", "\"update\": \"" + update + "\"")
                .replace("\"version\": \"1.2\"", "\"version\": \"1.3\"")
                .replace("\"msg\": \"You are on the latest version.\"", "\"msg\": \"" + msg + "\""));
    }

    private static String data() throws Exception {
        // A relative path, resolved against the directory the tests run in.
        return new String(Files.readAllBytes(Path.of("stubs", "server", "data.json")), StandardCharsets.UTF_8);
    }

    /** Starts the splash screen on a second stand-in that serves this data.json text. */
    private ActivitySplash splashWithData(String json) throws Exception {
        Path file = Files.createTempFile("config", ".json");
        // The temporary copy is removed when the JVM exits.
        file.toFile().deleteOnExit();
        Files.write(file, json.getBytes(StandardCharsets.UTF_8));
        // This server serves the edited text instead of the default data.
        updateServer = InstagramServer.start(0, file);
        // Saved before it is overwritten, so that restoreRemoteConfig can put it back.
        firebase = System.getProperty("firebase.database.url");
        System.setProperty("firebase.database.url", updateServer.origin());
        return Robolectric.buildActivity(ActivitySplash.class).setup().get();
    }

    private static AlertDialog waitForDialog() {
        // Waits for any dialog; the cast takes it to be the update AlertDialog.
        waitFor("update dialog", () -> ShadowDialog.getLatestDialog() != null);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }
}
