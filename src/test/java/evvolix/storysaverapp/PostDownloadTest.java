/*
 * Drives the link-download page on HomeActivity's first tab, both in its form without a login and
 * after logIn(). The tests type or paste links, tap Download and pick a method in the dialog that
 * follows. Results are read from Robolectric's shadow DownloadManager, whose recorded requests
 * give each source URI, title and destination, and also from toasts, dialogs and the caption
 * views. The home field holds the page the last start built, and every helper acts on that page.
 */
package evvolix.storysaverapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;

/** J2-J6: page 0 of HomeActivity saves the media of a pasted or shared post link. */
public class PostDownloadTest extends StandInTest {

    /**
     * Compared whole through message(), so any change to the app's wording must be copied here.
     */
    private static final String PRIVATE_MEDIA =
            "If you are trying to download photo/video of private account, you need to LOGIN for that if you are not login.";

    /**
     * Set by start() and reassigned in the lifecycle test. click, text and the download helpers
     * all read it, so they act on the latest page.
     */
    private HomeActivity home;

    @Test
    public void sharedLinkLandsOnPage0AndStartsTheDownloadWithoutLogin() {
        // An ACTION_SEND text intent is how another app shares a link. The page must take the link
        // without a tap and open the method dialog.
        start(new Intent(context(), HomeActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, origin() + "reel/AliceReel01/?igsh=x&ref=instagram.com"));
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DownloaderWihtoutLogin);
        AlertDialog methods = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Select Download Method", shadowOf(methods).getTitle().toString());
        // The negative button picks the second method; the reel then gives exactly one request.
        methods.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the reel's download", () -> downloads().getRequestCount() == 1);
        assertEquals(origin() + "media/clip.mp4", request(0).getUri().toString());
        // The not-logged-in page prefixes the file with the owner's name and an underscore, under
        // Download/StoryFiles.
        assertEquals(List.of("Download/StoryFiles/alice.travels_clip.mp4"), saved());
    }

    @Test
    public void pastedCarouselIsSavedByMethod1AndTheSnackbarOpensTheDownloads() {
        start(new Intent(context(), HomeActivity.class));
        // Paste reads the primary clip into the link field.
        clipboard().setPrimaryClip(ClipData.newPlainText("link", origin() + "p/AliceCarou1/?ref=instagram.com"));
        click(R.id.btnPaste);
        click(R.id.btnDownload);
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // A carousel queues one request per item, three here. Request ids run from 0 in queue
        // order, so request 1 is the clip.
        waitFor("the carousel's downloads", () -> downloads().getRequestCount() == 3);
        assertEquals(List.of("Download/StoryFiles/alice.travels_blue.png",
                "Download/StoryFiles/alice.travels_clip.mp4",
                "Download/StoryFiles/alice.travels_tall.png"), saved());
        assertEquals(origin() + "media/clip.mp4", request(1).getUri().toString());

        // No real download runs, so the completion broadcast is sent by hand; idle() delivers it
        // so the snackbar appears.
        home.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Download Completed",
                text(com.google.android.material.R.id.snackbar_text));
        click(com.google.android.material.R.id.snackbar_action);
        assertEquals(ActivitySavedPost.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void afterLoggingInBothMethodsUseTheLoginAndAnUnknownPostEndsAsPrivate() {
        start(new Intent(context(), HomeActivity.class));
        logIn();
        // Once logged in, method 1 fetches the private post and method 2 the video. An unknown
        // post then ends with the private-media alert rather than a toast.
        download("p/AlicePriv01/", AlertDialog.BUTTON_POSITIVE);
        waitFor("the private post's download", () -> downloads().getRequestCount() == 1);
        download("p/AliceVideo1/", AlertDialog.BUTTON_NEGATIVE);
        waitFor("the video's download", () -> downloads().getRequestCount() == 2);
        assertEquals(List.of("Download/StoryFiles/alice.travels_green.png",
                "Download/StoryFiles/alice.travels_clip.mp4"), saved());
        download("p/NoSuchPost1/", AlertDialog.BUTTON_POSITIVE);
        waitFor("the private-media alert", () -> PRIVATE_MEDIA.equals(message()));
    }

    @Test
    public void withoutLoginEachFailureGivesItsMessage() {
        start(new Intent(context(), HomeActivity.class));
        click(R.id.btnDownload);
        // An empty field only gives a toast.
        assertEquals("Please paste link on above box", ShadowToast.getTextOfLatestToast());
        ((EditText) home.findViewById(R.id.edMainLink)).setText(origin() + "p/AlicePhoto1/");
        click(R.id.btnDownload);
        // This link lacks the query that download() appends, and the page opens no method dialog
        // for it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        download("p/AlicePriv01/", AlertDialog.BUTTON_POSITIVE);
        waitFor("the login alert", () -> ShadowDialog.getLatestDialog().findViewById(R.id.txt_login) != null);
        // The same unknown post fails differently per method: method 1 shows the private-media
        // alert, method 2 a generic toast. Neither one queues a download.
        download("p/NoSuchPost1/", AlertDialog.BUTTON_POSITIVE);
        waitFor("the private-media alert", () -> PRIVATE_MEDIA.equals(message()));
        download("p/NoSuchPost1/", AlertDialog.BUTTON_NEGATIVE);
        waitFor("the failure toast", () -> "Something went wrong. Please try again later."
                .equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, downloads().getRequestCount());
    }

    @Test
    public void withoutLoginOnlyAnInstagramLinkIsTakenAndOutOfTheTextAroundIt() {
        start(new Intent(context(), HomeActivity.class).setAction(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, "Quick reel from the ferry " + origin() + "reel/AliceReel01/?ref=instagram.com"));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        waitFor("the reel's download", () -> downloads().getRequestCount() == 1);
        // Clearing the recorded dialogs lets the final assertNull show that the last link opened
        // none.
        ShadowAlertDialog.reset();
        click(R.id.btnPaste);
        // The clipboard holds nothing here, so paste leaves the field empty.
        assertEquals("", text(R.id.edMainLink));
        typeAndDownload("not a link");
        assertEquals("Please enter a valid link", ShadowToast.getTextOfLatestToast());
        // A foreign host is refused even with the same query that other links carry, so no dialog
        // opens.
        typeAndDownload("https://example.com/p/AlicePhoto1/?ref=instagram.com");
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void loggedInPageFetchesOnlyInstagramLinksAndSaysWhenAFetchFails() {
        // A login the stand-in no longer knows: it sends the private post's link to its login page.
        Utils.setStringPrefernce(context(), DEMO_PK, "userid");
        // With this session, the private post's fetch fails. The page shows a retry toast and
        // closes the dialog it had showing.
        Utils.setStringPrefernce(context(), "sid-expired", "sessionid");
        start(new Intent(context(), HomeActivity.class));
        typeAndDownload("https://example.com/p/AlicePhoto1/");
        // The logged-in page reports a foreign host as the field's error instead of a toast.
        assertEquals("This link is not valid for download",
                String.valueOf(((EditText) home.findViewById(R.id.edMainLink)).getError()));
        typeAndDownload(origin() + "p/AlicePriv01/");
        waitFor("the try-again toast", () -> "Please try again".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutTheDownloadAppTheLoggedInPageAsksToEnableIt() {
        // Removing the downloads provider package makes the page treat the system download app as
        // disabled.
        shadowOf(context().getPackageManager()).removePackage("com.android.providers.downloads");
        logIn();
        start(new Intent(context(), HomeActivity.class));
        typeAndDownload(origin() + "p/AlicePhoto1/");
        waitFor("the download app alert", () -> "Download Manager Is Disable, Enable It To Download".equals(message()));
    }

    @Test
    public void leavingAPageWhileItsFetchIsPendingNeitherCrashesNorFetchesAgain() {
        // The controller is kept so the page can be taken through pause, stop and destroy while
        // its fetch is still pending.
        ActivityController<HomeActivity> page = Robolectric.buildActivity(HomeActivity.class).setup();
        home = page.get();
        // The first page's fragment is kept past its destruction. Its username field is how the
        // test sees that answer arrive later.
        DownloaderWihtoutLogin withoutLogin = (DownloaderWihtoutLogin) home.getSupportFragmentManager().getFragments().get(0);
        // The method button's click runs on the main looper: it starts the fetch, then the page goes.
        download("p/AlicePhoto1/", AlertDialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop().destroy();
        // A login the stand-in no longer knows: method 2 gets its login page, which is no post.
        page = Robolectric.buildActivity(HomeActivity.class).setup();
        home = page.get();
        Utils.setStringPrefernce(context(), DEMO_PK, "userid");
        Utils.setStringPrefernce(context(), "sid-expired", "sessionid");
        download("p/AlicePriv01/", AlertDialog.BUTTON_NEGATIVE);
        shadowOf(Looper.getMainLooper()).idle();
        page.pause().stop().destroy();
        // The destroyed fragment must receive the answer without crashing.
        waitFor("the photo's answer", () -> !withoutLogin.getMyInstaUsername().isEmpty());
        // A fetch of the link again would set the owner's name again.
        withoutLogin.setMyInstaUsername("");
        // A one-second wait gives any repeated fetch time to answer; the name must still be empty
        // afterwards.
        long second = System.currentTimeMillis() + 1000;
        waitFor("a second", () -> System.currentTimeMillis() > second);
        assertEquals("", withoutLogin.getMyInstaUsername());

        logIn();
        page = Robolectric.buildActivity(HomeActivity.class).setup();
        home = page.get();
        TextView caption = home.findViewById(R.id.txtCaption);
        typeAndDownload(origin() + "reel/AliceReel01/");
        page.pause().stop().destroy();
        // The destroyed page's caption view still gets the reel's caption, so a late answer lands
        // without a crash.
        waitFor("the reel's caption", () -> caption.getText().toString().equals("Quick reel from the ferry"));
    }

    @Test
    public void loggedInPageKeepsTheAutoDownloadSwitchOffAndSaysNotInstalledOnce() {
        logIn();
        start(new Intent(context(), HomeActivity.class));
        SwitchCompat autoDownload = home.findViewById(R.id.switchButton);
        autoDownload.setChecked(true);
        // Switching on and then off shows no toast; the single counted toast comes from the menu
        // item. The next start must find the switch off.
        autoDownload.setChecked(false);
        shadowOf(home).clickMenuItem(R.id.action_inst);
        assertEquals(1, ShadowToast.shownToastCount());
        start(new Intent(context(), HomeActivity.class));
        assertFalse(((SwitchCompat) home.findViewById(R.id.switchButton)).isChecked());
    }

    @Test
    public void loggedInDownloadShowsThumbnailAndCaptionAndCopiesTheCaption() {
        logIn();
        start(new Intent(context(), HomeActivity.class));
        // With a login stored, page 0 is DownloaderFragment rather than DownloaderWihtoutLogin.
        assertTrue(home.getSupportFragmentManager().getFragments().get(0) instanceof DownloaderFragment);
        clipboard().setPrimaryClip(ClipData.newPlainText("link", origin() + "reel/AliceReel01/?igsh=x"));
        click(R.id.btnPaste);
        ImageView thumb = home.findViewById(R.id.imgThumb);
        // The drawable is kept so that a change of reference shows the thumbnail was replaced.
        Drawable before = thumb.getDrawable();
        click(R.id.btnDownload);
        waitFor("the caption and thumbnail", () -> text(R.id.txtCaption).equals("Quick reel from the ferry")
                && thumb.getDrawable() != before);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cardCaption).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_video).getVisibility());
        assertEquals(origin() + "media/clip.mp4", request(0).getUri().toString());
        assertEquals("alice.travels's video", request(0).getTitle().toString());
        // This page saves under the original file name, with no owner prefix, and titles the
        // request with the owner's name.
        assertEquals(List.of("Download/StoryFiles/clip.mp4"), saved());

        click(R.id.txtCopy);
        assertEquals("Quick reel from the ferry", clipboard().getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("Caption Copied", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loggedInPageAnswersA404ByTheLoginItHolds() {
        logIn();
        start(new Intent(context(), HomeActivity.class));
        // A 404 under a held login gives the not-followed toast. With the helper's ids cleared,
        // the same link leads to the private-media alert instead.
        typeAndDownload(origin() + "p/NoSuchPost1/");
        waitFor("the not-followed toast", () -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("This media is not from the account you following"));
        // The logout paths (account removal, "No Story" login) leave the helper's ids empty.
        InstaExtraHelper.setDsUserId("");
        InstaExtraHelper.setSessionId("");
        typeAndDownload(origin() + "p/NoSuchPost1/");
        waitFor("the private-account alert", () -> PRIVATE_MEDIA.equals(message()));
    }

    @Test
    public void instagramItemOpensTheAppOrElseItsStorePage() {
        start(new Intent(context(), HomeActivity.class));
        // clickMenuItem returns whether the item was handled. With no activity for that package's
        // launcher intent, the store page opens and one toast is shown.
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_inst));
        assertEquals("market://details?id=com.instagram.android",
                shadowOf(home).getNextStartedActivity().getDataString());
        assertEquals("Instagram not installed", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());

        // Registering a ResolveInfo with package and class for that launcher intent lets the
        // package manager find the app, so the same item now starts its main activity.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.instagram.android";
        launcher.activityInfo.name = "com.instagram.android.Main";
        shadowOf(context().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), launcher);
        assertTrue(shadowOf(home).clickMenuItem(R.id.action_inst));
        assertEquals("com.instagram.android.Main",
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void howToDownloadOpensItsDialog() {
        start(new Intent(context(), HomeActivity.class));
        click(R.id.txt_how_to_use);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("How To Download",
                ((TextView) dialog.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
    }

    private void start(Intent intent) {
        // Each call builds a new page into home; the earlier page is not destroyed here.
        home = Robolectric.buildActivity(HomeActivity.class, intent).setup().get();
    }

    private void click(int id) {
        home.findViewById(id).performClick();
    }

    private String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private void typeAndDownload(String link) {
        ((EditText) home.findViewById(R.id.edMainLink)).setText(link);
        click(R.id.btnDownload);
    }

    /** Types a link to a post of the stand-in, taps Download and picks a method in the dialog. */
    private void download(String path, int method) {
        // The ref query is added to every path; the not-logged-in page opens its method dialog
        // only for such links.
        typeAndDownload(origin() + path + "?ref=instagram.com");
        // getButton takes the BUTTON_POSITIVE or BUTTON_NEGATIVE constant. If no dialog opened,
        // the latest one is null and this throws.
        ShadowAlertDialog.getLatestAlertDialog().getButton(method).performClick();
    }

    /** The message of the latest dialog, if it has one. */
    private static String message() {
        // A dialog without a message view gives null here. The latest dialog itself must exist, or
        // this line throws.
        TextView message = ShadowDialog.getLatestDialog().findViewById(android.R.id.message);
        return message == null ? null : message.getText().toString();
    }

    private static ClipboardManager clipboard() {
        return (ClipboardManager) context().getSystemService(Context.CLIPBOARD_SERVICE);
    }

    private static ShadowDownloadManager downloads() {
        return shadowOf((DownloadManager) context().getSystemService(Context.DOWNLOAD_SERVICE));
    }

    private static ShadowDownloadManager.ShadowRequest request(long id) {
        // Looks up a recorded request by its queue id and wraps it in its shadow, which exposes
        // URI, title and destination.
        return shadowOf(downloads().getRequest(id));
    }

    /** Where each queued request saves, from the public Download folder down. */
    private static List<String> saved() {
        // Example: a destination ending in Download/StoryFiles/clip.mp4 gives
        // "Download/StoryFiles/clip.mp4". A destination with fewer than three path segments makes
        // subList throw.
        return java.util.stream.LongStream.range(0, downloads().getRequestCount()).mapToObj(id -> {
            List<String> segments = request(id).getDestination().getPathSegments();
            return String.join("/", segments.subList(segments.size() - 3, segments.size()));
        }).toList();
    }
}
