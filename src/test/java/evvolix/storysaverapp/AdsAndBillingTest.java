/*
 * Checks the ad space and the remove-ads purchase path under Robolectric. A banner that fails to
 * load hides its container, and a stored inappads flag keeps ads off and shows the premium badge.
 * Tapping remove ads binds a billing service that never answers, and the purchase stays unmarked.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.IntentFilter;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.google.android.gms.ads.AdView;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

/** J28 ads and J21 remove-ads purchase. */
public class AdsAndBillingTest extends StandInTest {

    @Test
    public void failedBannerHidesAdSpace() {
        // create() alone fills the ad space, and the load result arrives only once the main looper
        // is idled below.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).create().get();
        ViewGroup adSpace = home.findViewById(R.id.admob_adview_home);
        assertTrue(adSpace.getChildAt(0) instanceof AdView);
        assertEquals(View.VISIBLE, adSpace.getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling, the failed load has hidden the space, and Utils.mBigAd stays null.
        assertEquals(View.GONE, adSpace.getVisibility());
        assertNull(Utils.mBigAd);
    }

    @Test
    public void paidUserGetsNoAdAndPremiumBadge() {
        // The paid flag is stored before the activity is built, so startup already sees it.
        Utils.setbooleanInApp(context(), true, "inappads");
        logIn();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // The banner view exists but is not attached anywhere.
        assertNull(home.mAdMobAdView.getParent());
        assertEquals(View.GONE, home.rlAdvertisement.getVisibility());
        TabLayout tabs = home.findViewById(R.id.tabs);
        tabs.selectTab(tabs.getTabAt(1));
        View header = ((NavigationView) home.findViewById(R.id.nav_view)).getHeaderView(0);
        // The header fills after setup, so the test waits for the signed-in username before
        // checking the badge.
        waitFor("drawer header", () -> ((TextView) header.findViewById(R.id.usernames)).getText().toString().equals("demo"));
        assertEquals(View.VISIBLE, header.findViewById(R.id.imageView_premium).getVisibility());
    }

    @Test
    public void removeAdsTapConnectsBilling() throws Exception {
        // A store whose billing service can be bound but answers nothing: the purchase stays unpaid.
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.BillingService");
        // The service and its bind filter give bindService a target, which the single bound
        // connection below confirms.
        shadowOf(context().getPackageManager()).addServiceIfNotPresent(store);
        shadowOf(context().getPackageManager()).addIntentFilterForService(store,
                new IntentFilter("com.android.vending.billing.InAppBillingService.BIND"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        NavigationView nav = home.findViewById(R.id.nav_view);
        home.onNavigationItemSelected(nav.getMenu().findItem(R.id.action_remove_ad));
        shadowOf(Looper.getMainLooper()).idle();
        // No toast means the tap did not stop at an error message before connecting.
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(1, shadowOf((Application) context()).getBoundServiceConnections().size());
        // billingClient is reached by reflection with access forced, since the test cannot name it
        // directly.
        Field field = Class.forName("evvolix.storysaverapp.extras.InAppExtraKt").getDeclaredField("billingClient");
        field.setAccessible(true);
        assertFalse(((BillingClient) field.get(null)).isReady());
        assertFalse(Utils.getBooleanInApp(context(), "inappads"));
    }
}
