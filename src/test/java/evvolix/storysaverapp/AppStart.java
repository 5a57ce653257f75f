/*
 * Runs the app's start-up path inside Robolectric the way a device launch would. It resolves the
 * launcher activity from the package manager and starts it, then waits until the "version"
 * preference is filled. It then advances the main looper clock so that whatever the splash posted
 * with a delay has run. Robolectric only records the intent the splash sends, so that intent is
 * replayed by hand to build the second screen. That screen's tabs and visible texts are printed,
 * and its decor view is drawn into a PNG; native graphics mode is what gives decor.draw real
 * pixels.
 */
package evvolix.storysaverapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.time.Duration;

/**
 * Not a test: the README's "Start" command. Launches the manifest's launcher, follows it to the
 * activity it opens, prints what that screen shows and draws it to target/home.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends StandInTest {

    @Test
    public void start() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context().getPackageName());
        // resolveActivity returns null when no activity in this package answers MAIN/LAUNCHER, and
        // reading activityInfo would then throw.
        String launcher = context().getPackageManager().resolveActivity(launch, 0).activityInfo.name;
        System.out.println("application: " + context().getClass().getName());
        System.out.println("launcher:    " + launcher);
        Activity splash = startActivity(launcher, launch);
        // Blocks until the "version" preference is non-empty, so the two-second idle below is
        // counted from the point that value is stored.
        waitFor("remote config", () -> !Utils.getStringPref(context(), "version").isEmpty());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Robolectric records the started intent rather than starting it. getNextStartedActivity
        // returns null if the splash started nothing, and the next line would then throw.
        Intent next = shadowOf(splash).getNextStartedActivity();
        Activity home = startActivity(next.getComponent().getClassName(), next);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        System.out.println("activity:    " + home.getClass().getName());
        TabLayout tabs = home.findViewById(R.id.tabs);
        for (int i = 0; i < tabs.getTabCount(); i++) {
            System.out.println("tab " + i + ":       " + tabs.getTabAt(i).getText()
                    + (tabs.getSelectedTabPosition() == i ? " (selected)" : ""));
        }
        View decor = home.getWindow().getDecorView();
        printTexts(decor);
        // The size comes from the laid-out decor after setup() and the idles. A zero width or
        // height makes createBitmap throw IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream does not create the
        // target folder, so it must already exist there.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot:  target/home.png");
    }

    private static Activity startActivity(String name, Intent intent) throws Exception {
        // asSubclass throws ClassCastException at once when the resolved name is not an Activity,
        // rather than failing later in Robolectric.
        Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Prints each text (or, when empty, hint) that is on screen, in layout order. */
    private static void printTexts(View view) {
        // A view counts only if it and all its ancestors are visible and some part of it lies
        // inside the window; getGlobalVisibleRect is false for views clipped fully out.
        if (view instanceof TextView && view.isShown() && view.getGlobalVisibleRect(new Rect())) {
            TextView text = (TextView) view;
            CharSequence shown = text.getText().length() > 0 ? text.getText() : text.getHint();
            if (shown != null) {
                // Reference equality picks the label: shown is the very getText() object when the
                // text was non-empty, and otherwise it is the hint.
                System.out.println((shown == text.getText() ? "text:        " : "hint:        ") + shown);
            }
        }
        // Children are visited in index order before moving on, so the output is a depth-first
        // walk in the order the hierarchy holds them.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
