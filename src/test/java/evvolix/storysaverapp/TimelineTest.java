/*
 * Opens TimelineAcitivity the way the drawer does and checks the feed it pages in: row contents,
 * the video player, the carousel index, load-more paging with its error row and retry,
 * pull-to-refresh, and the download, share and repost buttons. openTimeline starts HomeActivity,
 * fires the drawer item and builds the timeline from the Intent that was started, then stores the
 * activity, list and AdapterFeed in fields every helper reads. While a next page may follow the
 * adapter ends with a loading row, so 12 posts show as 13 items; after the last page that row is
 * gone and 35 posts are 35 items. Downloads are inspected through the shadow DownloadManager, and
 * a finished download is simulated by broadcasting ACTION_DOWNLOAD_COMPLETE with the request id.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.navigation.NavigationView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import evvolix.storysaverapp.timelineinsta.AdapterFeed;
import evvolix.storysaverapp.timelineinsta.ModelFeedTwo;
import evvolix.storysaverapp.timelineinsta.TimelineAcitivity;

/** J17: the home timeline, opened from the drawer with a stored login (demo's feed, 12+12+11). */
public class TimelineTest extends StandInTest {
    /**
     * Set by openTimeline and read by all helpers, so openTimeline must run first in each test.
     */
    private TimelineAcitivity timeline;
    private RecyclerView list;
    private AdapterFeed adapter;

    @Before
    public void grantNotifications() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.POST_NOTIFICATIONS");
    }

    /** Picks the drawer's timeline item and starts what it opens. */
    private void openTimeline() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.timeline, 0);
        // Built from the Intent HomeActivity started, so the timeline gets exactly the extras the
        // drawer item sends.
        timeline = Robolectric.buildActivity(TimelineAcitivity.class, shadowOf(home).getNextStartedActivity())
                .setup().get();
        list = timeline.findViewById(R.id.userListRecyclerView);
        adapter = (AdapterFeed) list.getAdapter();
        // Any item means the first response arrived; after a failed load that item is the lone
        // error row, so this also returns on failure.
        waitFor("the first page", () -> adapter.getItemCount() > 0);
    }

    private View row(int position) {
        // Scrolling and then idling 100 ms makes the RecyclerView lay the row out; without it an
        // off-screen position has no view holder.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private int position(String shortcode) {
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if (shortcode.equals(adapter.getItem(i).getShortcode())) return i;
        }
        throw new AssertionError(shortcode);
    }

    /** Scrolls to the last row and waits until the list holds the given number of rows. */
    private void scrollToEndUntil(int rows) {
        // Reaching the last row starts the next page load; the wait also needs isLoading false so
        // the next call starts from a finished page, e.g. 13 items become 25 (24 posts and the
        // loading row).
        row(adapter.getItemCount() - 1);
        waitFor(rows + " rows", () -> adapter.getItemCount() == rows && !timeline.isLoading());
    }

    /** The loading row's error and retry, or null when the last row is no error row. */
    private View errorRow() {
        // The error layout lives in the loading row and is visible only after a failed load; a
        // normal loading row or any other last row gives null.
        View error = row(adapter.getItemCount() - 1).findViewById(R.id.loadmore_errorlayout);
        return error != null && error.getVisibility() == View.VISIBLE ? error : null;
    }

    private Set<String> postIds() {
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The loading row has no id, and a set counts distinct posts, so a size of 24 after
            // two pages shows no post was added twice.
            if (adapter.getItem(i).getId() != null) ids.add(adapter.getItem(i).getId());
        }
        return ids;
    }

    private static int drawableRes(ImageView view) {
        // Reads back which drawable resource the ImageView was set from, so icons compare by
        // resource id.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static String destination(long id) {
        // The local path the request was told to save to.
        return shadowOf(downloads().getRequest(id)).getDestination().getPath();
    }

    /** The system's broadcast that the given download has finished. */
    private void complete(long id) {
        timeline.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, id));
        // Idling runs the receiver the broadcast reached on the main looper.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The post's photo saved where its download puts it, then that download's completion. */
    private void downloaded(int pos, String user, long id) throws Exception {
        // Builds the path the app's download uses, Download/<app name>/<username><post id>.jpg
        // under external storage, and creates the file so it exists when the completion arrives.
        File saved = new File(Environment.getExternalStorageDirectory(), "Download/"
                + context().getString(R.string.app_name) + "/" + user + adapter.getItem(pos).getId() + ".jpg");
        // The non-short-circuit | runs both calls and passes if either created something;
        // createNewFile is false when the file already exists.
        assertTrue(saved.getParentFile().mkdirs() | saved.createNewFile());
        complete(id);
    }

    @Test
    public void drawerTimelineShowsTheFirstPage() {
        logIn();
        openTimeline();
        assertEquals(13, adapter.getItemCount()); // 12 posts and the loading row
        View photo = row(position("AlicePhoto1"));
        assertEquals("alice.travels", ((TextView) photo.findViewById(R.id.tv_item_feed_username)).getText().toString());
        assertEquals("Sunrise over the harbour #travel",
                ((TextView) photo.findViewById(R.id.expandable_text)).getText().toString());
        assertEquals(R.drawable.ic_likeblack, drawableRes(photo.findViewById(R.id.img_item_feed_like)));
        // The like line ends in a relative age, so only its ending is asserted, not a fixed time.
        assertTrue(((TextView) photo.findViewById(R.id.tv_item_feed_like)).getText().toString().endsWith("ago"));
        // Expanding the caption swaps the toggle icon to ic_expand_less.
        photo.findViewById(R.id.expand_collapse).performClick();
        assertEquals(R.drawable.ic_expand_less, drawableRes(photo.findViewById(R.id.expand_collapse)));
        photo.findViewById(R.id.txtCopy).performClick();
        ClipboardManager clipboard = (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Sunrise over the harbour #travel", clipboard.getPrimaryClip().getItemAt(0).getText());
        assertEquals("Caption Copied", ShadowToast.getTextOfLatestToast());

        View video = row(position("AliceVideo1"));
        PlayerView player = video.findViewById(R.id.playerView);
        assertEquals(View.VISIBLE, player.getVisibility());
        assertTrue(player.getPlayer().getCurrentMediaItem().playbackProperties.uri.toString().endsWith("media/clip.mp4"));
        assertEquals(R.drawable.ic_like_no, drawableRes(video.findViewById(R.id.img_item_feed_like)));

        View carousel = row(position("AliceCarou1"));
        TextView index = carousel.findViewById(R.id.tv_item_feed_index);
        // The index is one-based page over total: item 0 of 3 reads 1/3, and moving the pager to
        // item 1 reads 2/3.
        assertEquals("1/3", index.getText().toString());
        ((ViewPager) carousel.findViewById(R.id.vp_item_feed_media)).setCurrentItem(1);
        assertEquals("2/3", index.getText().toString());

        View noCaption = row(position("BobNoCapt01"));
        // With no caption the copy button is hidden.
        assertEquals(View.GONE, noCaption.findViewById(R.id.txtCopy).getVisibility());
        noCaption.findViewById(R.id.lin_item_feed_user).performClick();
        // Tapping the user strip opens ActivityStory with that post owner's username and id.
        Intent story = shadowOf(timeline).getNextStartedActivity();
        assertEquals(ActivityStory.class.getName(), story.getComponent().getClassName());
        assertEquals("bob_cooks", story.getStringExtra("username"));
        assertEquals("2002", story.getStringExtra("userid"));
    }

    @Test
    public void scrollingPagesThroughTheFeedUntilNoNextPage() {
        logIn();
        openTimeline();
        // Pages hold 12, 12 and 11 posts: 13 items, then 25, then 35 once the last page drops the
        // loading row.
        scrollToEndUntil(25);
        scrollToEndUntil(35);
        assertEquals(35, postIds().size());
        assertNull(errorRow());
        // Binding the last post again must not start another load, since there is no next page.
        row(34);
        assertFalse(timeline.isLoading());
        assertEquals(35, adapter.getItemCount());
    }

    @Test
    public void pullToRefreshLoadsTheFirstPageAgain() throws Exception {
        logIn();
        openTimeline();
        scrollToEndUntil(25);
        SwipeRefreshLayout swipe = timeline.findViewById(R.id.swiperefresh);
        swipe.setRefreshing(true);
        // The listener is read from the private mListener field by reflection and called directly,
        // as a pull gesture would, after setRefreshing(true).
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        // Refreshing is turned off once the reloaded first page arrives.
        waitFor("the refreshed page", () -> !swipe.isRefreshing());
        // The refresh replaces the 24 loaded posts with the first 12 plus the loading row and
        // resets the cursor to 12.
        assertEquals(13, adapter.getItemCount());
        assertEquals("12", timeline.getCursor());
        scrollToEndUntil(25);
        // 24 distinct ids show page two was appended once after the refresh, not doubled.
        assertEquals(24, postIds().size());
    }

    @Test
    public void failedLoadsShowTheErrorRowWhoseRetryLoadsThePage() {
        logIn();
        // An unknown session id makes the server refuse feed requests until DEMO_SID is set back.
        InstaExtraHelper.setSessionId("expired");
        openTimeline();
        // Only the error row is listed after the refused first page.
        assertEquals(1, adapter.getItemCount());
        InstaExtraHelper.setSessionId(DEMO_SID);
        errorRow().findViewById(R.id.loadmore_retry).performClick();
        waitFor("the first page", () -> adapter.getItemCount() == 13);

        InstaExtraHelper.setSessionId("expired");
        // Binding the last row asks for page two, which fails; the 12 posts stay and the loading
        // row turns into the error row showing R.string.error_msg.
        row(adapter.getItemCount() - 1);
        waitFor("the error row", () -> errorRow() != null);
        assertEquals(13, adapter.getItemCount());
        assertEquals(context().getString(R.string.error_msg),
                ((TextView) errorRow().findViewById(R.id.loadmore_errortxt)).getText().toString());

        InstaExtraHelper.setSessionId(DEMO_SID);
        errorRow().findViewById(R.id.loadmore_retry).performClick();
        // Retry asks for the same page two, giving 24 posts plus the loading row.
        waitFor("the retried page", () -> adapter.getItemCount() == 25);
        assertEquals(24, postIds().size());
    }

    @Test
    public void downloadQueuesEveryMediaOfThePost() {
        logIn();
        openTimeline();
        int pos = position("AliceCarou1");
        ModelFeedTwo post = adapter.getItem(pos);
        // A three-slide carousel queues one request per slide in slide order; each destination is
        // the username followed by the slide id, .jpg for images and .mp4 for the video slide,
        // whose request URI is its source URL.
        row(pos).findViewById(R.id.img_download).performClick();
        assertEquals("Download Started", ShadowToast.getTextOfLatestToast());
        assertEquals(3, downloads().getRequestCount());
        String folder = "/Download/" + context().getString(R.string.app_name) + "/alice.travels";
        assertTrue(destination(0).endsWith(folder + post.getFeedNodeModel().get(0).getId() + ".jpg"));
        assertTrue(destination(1).endsWith(folder + post.getFeedNodeModel().get(1).getId() + ".mp4"));
        assertEquals(Uri.parse(post.getFeedNodeModel().get(1).getSourceUrl()),
                shadowOf(downloads().getRequest(1)).getUri());
    }

    @Test
    public void shareDownloadsFirstAndRepostHandsTheSavedFileToInstagram() throws Exception {
        logIn();
        openTimeline();
        int pos = position("AlicePhoto1");
        View photo = row(pos);
        // Share first queues the photo's download and shows a waiting dialog; nothing is started
        // before that download completes.
        photo.findViewById(R.id.img_share).performClick();
        assertEquals(1, downloads().getRequestCount());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(timeline).getNextStartedActivity());

        // Creating the saved file and broadcasting completion for request 0 lets the share go on.
        downloaded(pos, "alice.travels", 0);
        Intent share = shadowOf(timeline).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/*", share.getType());
        assertNull(share.getPackage());
        assertEquals("content", ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());

        // Repost uses the file the share already saved, so no second download is queued, and its
        // send Intent targets com.instagram.android.
        photo.findViewById(R.id.img_zf).performClick();
        Intent repost = shadowOf(timeline).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.instagram.android", repost.getPackage());
        assertEquals(1, downloads().getRequestCount());
    }

    @Test
    public void shareAfterASaveWaitsForItsOwnDownload() throws Exception {
        logIn();
        openTimeline();
        row(position("AlicePhoto1")).findViewById(R.id.img_download).performClick();
        int pos = position("BobNoCapt01");
        // The share queues request 1 after the save's request 0, so only completion of id 1 may
        // finish the share.
        row(pos).findViewById(R.id.img_share).performClick();
        complete(0);  // the save's
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        assertNull(shadowOf(timeline).getNextStartedActivity());
        // Request 1's completion with its file on disk is what starts the chooser.
        downloaded(pos, "bob_cooks", 1);
        assertEquals("image/*", shadowOf(timeline).getNextStartedActivity().<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getType());
    }

    @Test
    public void shareWithTheDownloadAppDisabledShowsNoSpinner() {
        logIn();
        openTimeline();
        // Disabling the download provider package leaves the share unable to queue a request.
        context().getPackageManager().setApplicationEnabledSetting("com.android.providers.downloads",
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, 0);
        row(position("AlicePhoto1")).findViewById(R.id.img_share).performClick();
        // No request is queued, so no waiting spinner is shown.
        assertEquals(0, downloads().getRequestCount());
        assertTrue(ShadowDialog.getLatestDialog() instanceof AlertDialog);  // the prompt to enable it
        assertEquals("Try Again Or Later, Can't share! Error!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aRecycledRowReleasesItsPlayerAndSharesFromTheFirstSlide() {
        logIn();
        openTimeline();
        Intent volume = new Intent("android.media.VOLUME_CHANGED_ACTION");  // one receiver per live player
        RecyclerView.ViewHolder holder = list.getChildViewHolder(row(position("AliceVideo1")));
        // Counts volume receivers while the video row is bound; rebinding the same holder to the
        // reel must release the old player, so the count does not grow.
        int players = shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(volume).size();
        adapter.bindViewHolder(holder, position("AliceReel01"));
        assertEquals(players, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(volume).size());

        holder = list.getChildViewHolder(row(position("AliceCarou1")));
        ((ViewPager) holder.itemView.findViewById(R.id.vp_item_feed_media)).setCurrentItem(2);
        int other = position("BobLongCap1");  // two slides
        adapter.bindViewHolder(holder, other);
        holder.itemView.findViewById(R.id.img_share).performClick();
        assertEquals(Uri.parse(adapter.getItem(other).getFeedNodeModel().get(0).getSourceUrl()),
                shadowOf(downloads().getRequest(0)).getUri());
    }

    @Test
    public void leavingDuringTheFirstFetchLeavesTheListAlone() {
        logIn();
        // create() alone starts the first fetch; destroying before it answers must keep the late
        // response out of this list.
        ActivityController<TimelineAcitivity> left = Robolectric.buildActivity(TimelineAcitivity.class).create();
        RecyclerView leftList = left.get().findViewById(R.id.userListRecyclerView);
        left.destroy();
        openTimeline();  // its first page comes after the left screen's fetch
        assertEquals(0, leftList.getAdapter().getItemCount());
    }
}
