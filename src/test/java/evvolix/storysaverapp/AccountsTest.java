/*
 * Drives the account switcher under Robolectric. Two accounts are written straight into the
 * accounts table, and the home screen opens the accounts screen through its drawer. Each test
 * checks the rows, clicks them, then reads back the stored preferences, the InstaExtraHelper
 * session values and the restarted home screen. Every switch or removal must end both screens and
 * start HomeActivity anew, which restartedHome asserts.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J19: the accounts screen lists the stored logins, switches between them and removes them. */
public class AccountsTest extends StandInTest {
    private HomeActivity home;
    private AddAccountActivity accounts;
    private RecyclerView list;

    @Before
    public void storeTwoAccounts() {
        // Granted before any screen starts, so every activity built in these tests sees the
        // notification permission as already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
        store("1001", "Demo User", "demo", DEMO_SID);
        store("1002", "Second Account", "second.account", "sid-second-1002");
        logIn();
    }

    /** Stores an account as the story page does after a login. */
    private static void store(String uid, String name, String username, String sessionid) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("username", username);
        values.put("uid", uid);
        values.put("dp", "");
        values.put("status", uid);
        values.put("sessionid", sessionid);
        DataBaseHelper.getInstance(context()).insertDataAccounts(values);
    }

    /** Opens the accounts screen from the drawer and waits for its rows. */
    private void openAccounts() {
        home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.accounts, 0);
        // The drawer action only starts an intent. That intent is then fed to a fresh
        // AddAccountActivity, so the screen gets the same extras the app would send.
        Intent opened = shadowOf(home).getNextStartedActivity();
        accounts = Robolectric.buildActivity(AddAccountActivity.class, opened).setup().get();
        list = accounts.findViewById(R.id.account_list);
        // Rows appear after setup returns. Reading children by index needs one laid-out child per
        // adapter item, which this waits for.
        waitFor("the accounts", () -> list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount());
    }

    private TextView name(int row) {
        return list.getChildAt(row).findViewById(R.id.fname);
    }

    private void removeRow(int row) {
        // The remove icon only asks for confirmation; the removal runs when the dialog's positive
        // button is pressed.
        list.getChildAt(row).findViewById(R.id.img_remove).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work queued by the confirmation before the test checks
        // the table.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int storedAccounts() {
        Cursor c = DataBaseHelper.getInstance(context()).getData("select * from accounts");
        int count = c.getCount();
        c.close();
        return count;
    }

    private Intent restartedHome() {
        assertTrue(accounts.isFinishing());
        assertTrue(home.isFinishing());
        Intent next = shadowOf(accounts).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void drawerAccountsListsTheStoredAccountsAndSwitchesToTheChosenOne() {
        openAccounts();
        assertEquals(2, list.getChildCount());
        assertEquals("Demo User", name(0).getText().toString());
        assertEquals("Second Account", name(1).getText().toString());
        assertTrue(((RadioButton) list.getChildAt(0).findViewById(R.id.radio)).isChecked());

        // Clicking the second row both switches the account and restarts home, so the prefs and
        // InstaExtraHelper must agree on uid 1002 and its session id.
        list.getChildAt(1).performClick();
        assertEquals("1002", Utils.getStringPref(context(), "userid"));
        assertEquals("sid-second-1002", Utils.getStringPref(context(), "sessionid"));
        assertEquals("1002", InstaExtraHelper.getDs_userId());
        assertEquals("sid-second-1002", InstaExtraHelper.getSessionid());
        restartedHome();
    }

    @Test
    public void removingMovesToTheNextAccountAndRemovingTheLastLogsOut() {
        openAccounts();
        // Row 0 is the current account, so removing it must fall through to the remaining one
        // rather than log out.
        removeRow(0);
        assertEquals(1, storedAccounts());
        assertEquals("1002", Utils.getStringPref(context(), "userid"));
        assertEquals("sid-second-1002", InstaExtraHelper.getSessionid());
        restartedHome();

        // A fresh pair of screens is built, since the previous ones are finishing.
        openAccounts();
        assertEquals("Second Account", name(0).getText().toString());
        removeRow(0);
        assertEquals(0, storedAccounts());
        assertEquals("", Utils.getStringPref(context(), "userid"));
        assertEquals("", InstaExtraHelper.getDs_userId());
        // After the last removal, the restart intent's type extra reads instagram.
        assertEquals("instagram", restartedHome().getStringExtra("type"));
    }
}
