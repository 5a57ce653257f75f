/*
 * Plays a video handed in by intent and lets the user save, share or repost it. For the "igtv"
 * type the playable URL is first fetched from a media-info endpoint with the stored cookies and
 * then passed to the same player setup; other types play the "url" extra directly. Save, share and
 * repost all enqueue a system download to the public Downloads folder under the app-name
 * subfolder, named by getVideoFileName. The three boolean flags record which button asked, so the
 * download-complete receiver can choose between a snackbar, the share chooser and the repost
 * chooser. When the file already exists, share and repost skip the download and act at once.
 */
package evvolix.storysaverapp;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.util.List;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.activityigtvpost.HashTagAcivity;
import evvolix.storysaverapp.modeligtv.IgtvMedia;

public class ActivityVideoPlayer extends AppCompatActivity {

    /**
     * Stays null until a URL is known, and every button checks it first, so for "igtv" the buttons
     * refuse until the info request has succeeded.
     */
    public String vidUrl;
    public String strTitle, id;
    /**
     * Defaults to empty so the equals checks on the type work when the intent carries no "type"
     * extra.
     */
    public String strType = "";
    ProgressDialog pDialog;
    TextView txtShare, txtSave, txtRepost, txtBackArrow, txtDesc;

    PlayerView videoFullScreenPlayer = null;
    SimpleExoPlayer player;
    String strCaption;
    ProgressBar progressBar;
    /**
     * Each button sets exactly one of these to true before enqueueing; onComplete reads them to
     * pick the follow-up action.
     */
    boolean isSave = false, isShare = false, isRepost = false;
    /** Id of the download queued last; onComplete acts only on its broadcast. */
    long downloadId = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vid_player);
        // Registered before any download can be enqueued and unregistered in onDestroy, so
        // completions are handled only while this activity exists.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        if (player == null) {
            player = new SimpleExoPlayer.Builder(this).build();
        }
        String url = getIntent().getStringExtra("url");
        strTitle = getIntent().getStringExtra("username");
        strCaption = getIntent().getStringExtra("caption");
        if (getIntent().hasExtra("type"))
            strType = getIntent().getStringExtra("type");
        id = getIntent().getStringExtra("id");
        pDialog = new ProgressDialog(this);

        // For "igtv" the "url" extra is ignored; vidUrl is filled in later by getMediaIgtv.
        if (!strType.equals("igtv"))
            vidUrl = url;
        initVideo();
        setClickEvent();

        // The rate prompt is shown only when "dontshowagain" is not "true" and "israte" is "true".
        if (!Utils.getStringPref(this, "dontshowagain").equals("true")) {
            if (Utils.getStringPref(this, "israte").equals("true"))
                HomeActivity.showRateAlert(this, false);
        }
    }

    /**
     * Serves both the "already saved" and the "download completed" messages; its VIEW action opens
     * the saved-posts screen with the left-slide transition.
     */
    public void showSnackBar(String message) {
        final Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG)
                .setAction("VIEW", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent(ActivityVideoPlayer.this, ActivitySavedPost.class);
                        startActivity(intent);

                        overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.color_pink));
        View mView = snackbar.getView();
        TextView textView = (TextView) mView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.clr_white_snackbar));
        snackbar.show();
    }

    //Initialize Video Player
    private void initVideo() {
        txtSave = findViewById(R.id.txt_download);
        txtShare = findViewById(R.id.txt_share);
        txtRepost = findViewById(R.id.txt_repost);
        txtBackArrow = findViewById(R.id.txt_back);
        progressBar = findViewById(R.id.progressbar_video);
        videoFullScreenPlayer = findViewById(R.id.videoFullScreenPlayer);
        txtDesc = findViewById(R.id.imgCaption);

        // The caption view is made visible only when the caption has non-whitespace text;
        // otherwise it keeps the visibility set by the layout.
        if (strCaption != null && !strCaption.trim().equals("")) {
            txtDesc.setVisibility(View.VISIBLE);
        }
        txtDesc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ActivityVideoPlayer.this, HashTagAcivity.class);
                intent.putExtra("caption", strCaption);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);
            }
        });
        if (!strType.equals("igtv")) {
            initVideoPlayer(vidUrl);
        } else {
            getMediaIgtv();
        }
    }

    private void initVideoPlayer(String strURL) {


        // With a null URL no player is attached and the progress bar stays visible.
        if (strURL == null) {
            return;
        }
        initializePlayer();

    }

    /**
     * Reads vidUrl rather than the argument given to initVideoPlayer; both callers pass vidUrl, so
     * the two match. The progress bar is hidden right after prepare, without waiting for
     * buffering.
     */
    private void initializePlayer() {
        videoFullScreenPlayer.setPlayer(player);
        MediaItem mediaItem = MediaItem.fromUri(vidUrl);
        player.addMediaItem(mediaItem);
        player.prepare();
        player.setPlayWhenReady(true);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * The reference is cleared after release so that pausePlayer and later calls skip the released
     * player.
     */
    private void releasePlayer() {
        if (player != null) {
            player.release();
            player = null;
        }
    }

    private void pausePlayer() {
        if (player != null) {
            player.setPlayWhenReady(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Playback is only paused here; the player itself is released in onDestroy.
        pausePlayer();
    }

    private void setClickEvent() {
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vidUrl != null) {
                    if (Utils.isNetworkAvailable(ActivityVideoPlayer.this)) {
                        // This path has to match the destination set in downloadFromLink, or the
                        // exists check would never see saved videos. Example: title "anna" and id
                        // "55" give Downloads/<app name>/anna55.mp4.
                        String strDownload = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getVideoFileName();
                        if (new File(strDownload).exists()) {
                            showSnackBar("Video Is Already Saved");
                        } else {
                            isSave = true;
                            isShare = false;
                            isRepost = false;

                            // Save enqueues directly on the UI thread, while share and repost go
                            // through AsyncTasks that also show the progress dialog.
                            downloadFromLink(vidUrl);
                            Utils.showToast(ActivityVideoPlayer.this, "Download Started", Toast.LENGTH_LONG);

                        }
                    } else {
                        Utils.showToast(ActivityVideoPlayer.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ActivityVideoPlayer.this, "Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vidUrl != null) {
                    if (Utils.isNetworkAvailable(ActivityVideoPlayer.this)) {
                        String strDownload = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getVideoFileName();
                        if (new File(strDownload).exists()) {
                            shareVideo();
                        } else {
                            isSave = false;
                            isShare = true;
                            isRepost = false;
                            // The progress dialog opened by this task stays up until onComplete
                            // calls shareVideo.
                            new VideoShare().execute();
                        }

                    } else {
                        Utils.showToast(ActivityVideoPlayer.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ActivityVideoPlayer.this, "Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }

            }
        });
        txtRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (vidUrl != null) {
                    if (Utils.isNetworkAvailable(ActivityVideoPlayer.this)) {
                        String strDownload = Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getVideoFileName();
                        if (new File(strDownload).exists()) {
                            repostVideo();
                        } else {
                            isSave = false;
                            isShare = false;
                            isRepost = true;
                            // Works like the share path, but onComplete then calls repostVideo,
                            // which also dismisses the dialog.
                            new VideoRepost().execute();
                        }
                    } else {
                        Utils.showToast(ActivityVideoPlayer.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ActivityVideoPlayer.this, "Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }
        });
        txtBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    /**
     * Only enqueues the download. The dialog shown here is dismissed by shareVideo when onComplete
     * runs, not in onPostExecute, or at once when enqueueing throws.
     */
    private class VideoShare extends AsyncTask<String, String, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.setMessage("Sharing the video, Please wait...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        @Override
        protected List<String> doInBackground(String... strings) {

            try {
                downloadFromLink(vidUrl);
            } catch (Exception e) {
                // Nothing was queued, so no broadcast will come to end the dialog.
                Utils.showDownloadFailed(ActivityVideoPlayer.this, pDialog);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> urlList) {


        }
    }

    /**
     * Mirrors VideoShare with a repost message; if enqueueing throws, Utils.showDownloadFailed
     * ends the dialog, since no broadcast will arrive.
     */
    private class VideoRepost extends AsyncTask<String, String, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pDialog.setMessage("Reposting the video, Please Wait...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }


        @Override
        protected List<String> doInBackground(String... strings) {
            try {
                downloadFromLink(vidUrl);
            } catch (Exception e) {
                Utils.showDownloadFailed(ActivityVideoPlayer.this, pDialog);
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> urlList) {


        }
    }

    /**
     * First closes any dialog left by VideoShare. It then wraps the file in a content URI from the
     * "<package>.provider" FileProvider authority and grants read access, so the chosen app can
     * open the file without a raw path. A missing file and any exception both give the same toast.
     */
    private void shareVideo() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        try {
            File media = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getVideoFileName());
            if (media.exists()) {
                Uri uri = FileProvider.getUriForFile(ActivityVideoPlayer.this, getApplicationContext().getPackageName() + ".provider", media);
                Intent intent = new Intent(Intent.ACTION_SEND);
                intent.setType("video/*");
                intent.putExtra(Intent.EXTRA_STREAM, uri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share video"));
            } else {
                Utils.showToast(ActivityVideoPlayer.this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.showToast(ActivityVideoPlayer.this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Same steps as shareVideo, but the send intent is limited to the package
     * com.instagram.android; when the URI is null nothing is started and no toast is shown.
     */
    private void repostVideo() {
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        try {
            File media = new File(Environment.getExternalStorageDirectory() + "/" + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + getVideoFileName());
            if (media.exists()) {
                Uri uri = FileProvider.getUriForFile(ActivityVideoPlayer.this, getApplicationContext().getPackageName() + ".provider", media);
                if (uri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    intent.setType("video/*");
                    intent.setPackage("com.instagram.android");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share this story to Instagram."));
                }
            } else {
                Utils.showToast(ActivityVideoPlayer.this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
            }
        } catch (Exception e) {
            Utils.showToast(ActivityVideoPlayer.this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Acts only on the download queued last, whose failure asks to try again. Otherwise it acts on
     * whichever flag the last button set, and isSave is checked first.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        public void onReceive(Context ctxt, Intent intent) {
            // Broadcasts for any other download id, including earlier downloads from this screen,
            // are ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            if (!Utils.isDownloadSuccessful(ctxt, downloadId)) {
                Utils.showDownloadFailed(ActivityVideoPlayer.this, pDialog);
            } else if (isSave) {
                showSnackBar("Download Completed");
            } else if (isShare) {
                shareVideo();
            } else if (isRepost) {
                repostVideo();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The receiver is unregistered here because it was registered in onCreate. The dialog is
        // dismissed so it does not outlive its window.
        unregisterReceiver(onComplete);
        if (pDialog != null && pDialog.isShowing()) {
            pDialog.dismiss();
        }
        releasePlayer();
    }

    /**
     * Requests the media info for id with the session cookie and a fixed User-Agent header. The
     * first item's first video version supplies vidUrl, and the player starts from it. Empty lists
     * or missing fields throw inside the try and end in the same toast as a network error, while a
     * null item list leaves the progress bar showing.
     */
    private void getMediaIgtv() {
        progressBar.setVisibility(View.VISIBLE);
        AndroidNetworking.get(InstaExtraHelper.BASEURL + "media/" + id + "/info/")
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(ActivityVideoPlayer.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(IgtvMedia.class, new ParsedRequestListener<IgtvMedia>() {
                    @Override
                    public void onResponse(IgtvMedia media) {

                        try {
                            if (media.getItems() != null) {
                                vidUrl = media.getItems().get(0).getVideoVersions().get(0).getUrl();

                                initVideoPlayer(vidUrl);
                            }
                        } catch (Exception e) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ActivityVideoPlayer.this, "Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ActivityVideoPlayer.this, "Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    private String getVideoFileName() {
        // Path separators become '_' so the name cannot create subfolders. Example: "a/b" plus "7"
        // gives "a_b7.mp4". A null title or id is concatenated as the text "null".
        return (strTitle + id).replace('/', '_').replace('\\', '_') + ".mp4";
    }

    /**
     * When Utils.checkDownloadManager allows it, the request is enqueued and its id stored in
     * downloadId, so the newest request replaces the older one as the one onComplete acts on.
     * Otherwise Utils.openDownloadManager is called and nothing is enqueued.
     */
    public void downloadFromLink(String link) {
        if (Utils.checkDownloadManager(this)) {
            DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(link));
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(id);
            String strFileName = getVideoFileName();
            // Replaces the id title set a few lines above, so the notification shows the user's
            // name.
            request.setTitle(strTitle + "\'s" + " video");
            // Destination relative to the public Downloads folder; the exists checks in the click
            // handlers rebuild this same path.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + "/" + strFileName);

            request.setDescription(getString(R.string.app_name) + "/" + strFileName);

            downloadId = dm.enqueue(request);
        } else {
            Utils.openDownloadManager(this);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The transition override runs after the back navigation, and any exception it throws is
        // ignored.
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception ignored) {

        }
    }

}
