package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** J1: the splash screen copies the remote config and opens HomeActivity. */
public class StartUpTest extends StandInTest {

    @Test
    public void splashCopiesRemoteConfigAndOpensHome() {
        logIn();
        ActivityController<ActivitySplash> splash = Robolectric.buildActivity(ActivitySplash.class).setup();
        waitFor("remote config", () -> !Utils.getStringPref(context(), "version").isEmpty());
        assertEquals("1.2", Utils.getStringPref(context(), "version"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash.get()).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(DEMO_PK, InstaExtraHelper.getDs_userId());
    }
}
