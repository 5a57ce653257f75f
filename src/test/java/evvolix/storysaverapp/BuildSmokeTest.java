package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Proves the build: Robolectric boots on the linked resources and reads the app's R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BuildSmokeTest {

    @Test
    public void linkedResourcesAreFound() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("evvolix.storysaverapp", app.getPackageName());
        assertFalse(app.getString(R.string.app_name).isEmpty());
    }
}
