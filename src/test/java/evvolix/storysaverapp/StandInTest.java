/*
 * Gives every job test the same starting point. startServer runs before each class but starts a
 * server only while instagram.origin is unset, so one server serves the whole JVM.
 * clearProcessState resets the app's static state before each test. origin, context, logIn and
 * waitFor are shared helpers, and waitFor is how tests wait for answers that arrive on other
 * threads.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.InstagramServer;

/**
 * Base of the job tests: one stand-in server per JVM, pointed at by the app's two settings, the
 * process-wide state of the app cleared and the device's download app in place before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    /** The stand-in's accounts (stubs/server/data.json). */
    static final String DEMO_PK = "1001";
    /**
     * Session id that logIn stores together with DEMO_PK.
     */
    static final String DEMO_SID = "sid-demo-1001";

    @BeforeClass
    public static void startServer() {
        // The property also marks the server as started: later test classes find it set and reuse
        // the first server.
        if (System.getProperty("instagram.origin") == null) {
            // Started with port 0; the address actually used is read back from origin().
            String origin = InstagramServer.start(0).origin();
            System.setProperty("instagram.origin", origin);
            // The same server also answers the remote config reads.
            System.setProperty("firebase.database.url", origin);
        }
    }

    @Before
    public void clearProcessState() throws Exception {
        // Static login and story-list state would otherwise carry over between tests in the same
        // JVM.
        InstaExtraHelper.setDsUserId(null);
        InstaExtraHelper.setSessionId(null);
        StoryListFrgament.mUserList = new ArrayList<>();
        StoryListFrgament.mAdapter = null;
        // Nulling the private static instance makes the next DataBaseHelper use build a new helper
        // rather than reuse one from an earlier test.
        Field db = DataBaseHelper.class.getDeclaredField("instance");
        db.setAccessible(true);
        db.set(null, null);
        // The device's own parts: the system download app, and FileProvider's roots read afresh
        // (its static cache would keep an earlier test's storage folder).
        PackageInfo downloads = new PackageInfo();
        // Installed so that a lookup of the system download app finds it.
        downloads.packageName = "com.android.providers.downloads";
        shadowOf(context().getPackageManager()).installPackage(downloads);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static String origin() {
        return System.getProperty("instagram.origin");
    }

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    /** Stores the demo account's login as ActivityLoginPage does. */
    static void logIn() {
        Utils.setStringPrefernce(context(), DEMO_PK, "userid");
        Utils.setStringPrefernce(context(), DEMO_SID, "sessionid");
        InstaExtraHelper.setDsUserId(DEMO_PK);
        InstaExtraHelper.setSessionId(DEMO_SID);
    }

    /** Runs the main looper until the condition holds; the stand-in answers on other threads. */
    static void waitFor(String what, BooleanSupplier condition) {
        // Gives up after 15 seconds, idling the main looper each round so results posted to the
        // main thread are delivered, then sleeping 25 ms.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(25);
            } catch (InterruptedException e) {
                // Restores the interrupt flag and keeps polling until the deadline.
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
