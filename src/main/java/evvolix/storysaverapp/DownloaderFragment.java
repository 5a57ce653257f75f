/*
 * Lets the user paste an Instagram post link, fetch that post's media data with the stored login
 * cookies, and queue each photo or video in it with the system DownloadManager. A tap on the
 * download button checks the link and strips its query. It then calls getUsersInfoWithLoginCookie,
 * whose Retrofit callback queues the downloads. After that it posts work to the main thread that
 * closes the shared progress dialog and fills the caption card and thumbnail. The caption, copy
 * and thumbnail taps and the snackbar's VIEW action each set isCaptionClick or isCaptionCopy and
 * go through showAdOrGoNext. That method may show a full-screen ad first; the flags decide what
 * runs when the ad closes. A receiver for finished downloads is registered only between onResume
 * and onPause.
 */
package evvolix.storysaverapp;

import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.core.view.MenuProvider;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;

import com.bumptech.glide.Glide;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URL;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.extras.RetrofitClient;
import evvolix.storysaverapp.modelinsta.instawithlogin.Candidate;
import evvolix.storysaverapp.modelinsta.instawithlogin.CarouselMedia;
import evvolix.storysaverapp.modelinsta.instawithlogin.Item;
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaWithLogin;
import evvolix.storysaverapp.modelinsta.instawithlogin.VideoVersion;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Expects arguments with a non-null "message" string, read in onCreateView and tested in init
 * before any view is wired.
 */
public class DownloaderFragment extends Fragment {

    /**
     * Small video badge over the thumbnail, shown only when the thumbnail comes from a video's
     * still image.
     */
    ImageView imgVideo;
    public EditText edtLink;
    TextView txtDownload;
    TextView txtPaste;
    String strCopiedLink;
    TextView txtHowUse;
    String link;
    String urlMedia;

    /**
     * These two flags name the action to run after the ad gate: a true isCaptionClick opens the
     * saved-post screen and a true isCaptionCopy copies the caption. When both are false, nothing
     * runs.
     */
    boolean isCaptionClick = false;
    boolean isCaptionCopy = false;
    RelativeLayout relThumb;
    ImageView imgThumb;
    TextView txtCaption;
    TextView txtCopy;
    SwitchCompat switchCompat;
    /**
     * One progress dialog shared by link checking and the ad delay, so each path checks isShowing
     * before it dismisses it.
     */
    private ProgressDialog dialogbox;

    CardView cardCaption;

    /**
     * When true, showAdOrGoNext never shows the full-screen ad; it is re-read from preferences
     * each time the view is created.
     */
    private boolean inAppFlag = false;


    /**
     * Hold the media URL being queued and are reset to "" right after each startDownload call.
     */
    private String photoUrl;
    private String videoUrl;
    /**
     * Set false before each request and true only when the server answers 200. The main-thread
     * runnable reads it to decide whether the request counts toward the ad counter.
     */
    private boolean isResponseAvailable = false;
    ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper so the UI updates after a response run on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Thumbnail sources for the last parsed response. The runnable posted from onResponse resets
     * both to "", so each response picks its own thumbnail.
     */
    String photoUrlTemp = "";
    String videoUrlTemp = "";

    /**
     * First item of the most recent response that parsed. A later request does not clear it.
     */
    Item modelGetEdgetoNodeItem = null;



    public DownloaderFragment() {
        // Required empty public constructor
    }

    /**
     * Sets no arguments; a caller must supply a Bundle with "message" before the view is created.
     */
    public static DownloaderFragment newInstance() {
        DownloaderFragment fragment = new DownloaderFragment();
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // init must run before setClickEvent because the listeners are attached to the views it
        // finds. setupMenu needs the view lifecycle owner, which exists only once the view is
        // created.
        super.onViewCreated(view, savedInstanceState);


        init(view);
        setClickEvent();
        setupMenu();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // getArguments() and its "message" entry must both be present, since init calls isEmpty()
        // on the stored string.
        Bundle bundle = getArguments();
        strCopiedLink = bundle.getString("message");

        View view = inflater.inflate(R.layout.activity_photovid_save, container, false);
        return view;
    }

    private void setClickEvent() {


        txtDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                // Hides the keyboard from whichever view holds focus; the activity may have no
                // focused view, which the null check covers.
                View viewInput = requireActivity().getCurrentFocus();
                if (viewInput != null) {
                    InputMethodManager inputMethodManager = (InputMethodManager) requireActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    inputMethodManager.hideSoftInputFromWindow(viewInput.getWindowToken(), 0);
                }

                link = edtLink.getText().toString().trim();

                // Checked in order: network, then a non-empty link, then one containing "http" whose
                // host is Instagram's (or the configured origin's), as the login cookies go with
                // it. Each failure shows its own message and stops.
                if (Utils.isNetworkAvailable(requireActivity())) {
                    if (!link.equals("")) {
                        if (link.contains("http") && InstaExtraHelper.isInstagramLink(link)) {
                            urlMedia = getUrlWithoutParameters(link);
                            // Clears the field once the URL is saved in urlMedia, so the next
                            // paste starts empty.
                            edtLink.getText().clear();
                            try {
                                // The request is made only when both the "userid" and "sessionid"
                                // preferences are non-empty; otherwise the tap ends here without a
                                // message.
                                if (!Utils.getStringPref(requireActivity(), "userid").equals("") &&
                                        !Utils.getStringPref(requireActivity(), "sessionid").equals("")) {

                                    // Fills the helper's in-memory values from preferences only
                                    // when they are null, so a value already set in memory is
                                    // kept.
                                    if (InstaExtraHelper.getDs_userId() == null) {
                                        InstaExtraHelper.setDsUserId(Utils.getStringPref(requireActivity(), "userid"));
                                    }
                                    if (InstaExtraHelper.getSessionid() == null) {
                                        InstaExtraHelper.setSessionId(Utils.getStringPref(requireActivity(), "sessionid"));
                                    }

                                    String cookies = "ds_user_id=" + InstaExtraHelper.getDs_userId() + "; " +
                                            "sessionid=" + InstaExtraHelper.getSessionid() + ";";

                                    // Reset before every request so a success from an earlier link
                                    // cannot count for this one.
                                    isResponseAvailable = false;

                                    getUsersInfoWithLoginCookie(urlMedia, cookies);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            edtLink.setError("This link is not valid for download");
                        }
                    } else {
                        edtLink.setError("Please enter the link");
                    }

                } else {
                    Toast.makeText(requireActivity(), "Internet is not working, Make sure that you have active internet connection", Toast.LENGTH_LONG).show();
                }


            }
        });
        txtPaste.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pasteData();
            }
        });
        txtHowUse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                howTodownload();
            }
        });

        txtCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the copy action raises the ad counter here; the caption and thumbnail taps
                // go to the gate without raising it.
                Utils.adCounterStory++;

                isCaptionClick = false;
                isCaptionCopy = true;

                showAdOrGoNext();

            }
        });
        txtCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isCaptionClick = true;
                isCaptionCopy = false;


                showAdOrGoNext();
            }
        });

        relThumb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isCaptionClick = true;
                isCaptionCopy = false;

                showAdOrGoNext();
            }
        });
    }

    /**
     * Shows the ad after a short "Loading..." pause when an ad is loaded, in-app mode is off, and
     * either isAdOpenedPhoto is set or the counter has reached adNumToShow. For example, with
     * adNumToShow 3 and a counter of 3, it waits 800 ms and then calls showBigAd. Otherwise it
     * runs the flagged action at once.
     */
    private void showAdOrGoNext() {
        if ((Utils.isAdOpenedPhoto || Utils.adCounterStory >= Utils.adNumToShow) && Utils.mBigAd != null && !inAppFlag) {
            dialogbox.setMessage("Loading...");
            dialogbox.setCanceledOnTouchOutside(false);
            dialogbox.show();
            // The 800 ms delay keeps the loading dialog on screen before the ad. During that delay
            // the ad reference may be cleared, which showBigAd handles itself.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {

                    if (dialogbox != null && dialogbox.isShowing()) {
                        dialogbox.dismiss();
                    }

                    showBigAd();
                }
            }, 800);
        } else {
            if (isCaptionClick) {
                startActivity(new Intent(requireActivity(), ActivitySavedPost.class));
                requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
            } else if (isCaptionCopy) {
                ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("Caption", txtCaption.getText().toString());
                clipboard.setPrimaryClip(clip);
                Toast.makeText(requireActivity(), "Caption Copied", Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Rebuilds the URI with a null query. If the link does not parse, it shows a toast and returns
     * "", and the caller still goes on with that empty string.
     */
    private String getUrlWithoutParameters(String myUrl) {
        try {

            URI uri = new URI(myUrl);
            return new URI(uri.getScheme(), uri.getAuthority(), uri.getPath(), null, uri.getFragment()).toString();
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showToast(requireActivity(), getResources().getString(R.string.try_again), Toast.LENGTH_SHORT);
            return "";
        }
    }

    /**
     * Takes the text of the first clip item. A clip with no text makes toString throw, which is
     * ignored, so the field is set to "". The field is overwritten even when the clipboard is
     * empty.
     */
    public void pasteData() {
        String pasteData = "";
        ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard.hasPrimaryClip()) {
            ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
            try {
                pasteData = item.getText().toString();
            } catch (Exception ignored) {
            }

        }
        edtLink.setText(pasteData);
    }


    public void init(View view) {
        edtLink = view.findViewById(R.id.edMainLink);

        // Pre-fills the link field with the link passed in through the fragment arguments, if any.
        if (!strCopiedLink.isEmpty()) {
            edtLink.setText(strCopiedLink);
        }

        txtDownload = view.findViewById(R.id.btnDownload);
        txtPaste = view.findViewById(R.id.btnPaste);
        txtHowUse = view.findViewById(R.id.txt_how_to_use);
        switchCompat = view.findViewById(R.id.switchButton);

        imgThumb = view.findViewById(R.id.imgThumb);
        txtCaption = view.findViewById(R.id.txtCaption);
        txtCopy = view.findViewById(R.id.txtCopy);
        relThumb = view.findViewById(R.id.relThumb);
        imgVideo = view.findViewById(R.id.img_video);
        cardCaption = view.findViewById(R.id.cardCaption);

        // Created here, after the fragment is attached, because it needs the activity context;
        // every later show or dismiss uses this one instance.
        dialogbox = new ProgressDialog(requireActivity());

        inAppFlag = Utils.getBooleanInApp(requireActivity(), "inappads");

        // Restores the switch from the "service" preference; the listener is attached afterwards,
        // so this setChecked call does not write the preference back.
        if (Utils.getBooleanPref(requireActivity(), "service")) {
            switchCompat.setChecked(true);
        } else {
            switchCompat.setChecked(false);
        }

        switchCompat.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                // Both states are written to the "service" pref, so the switch shows its last state.
                Utils.setbooleanSp(requireActivity(), isChecked, "service");
            }
        });



    }

    /**
     * Uses the app theme for a full-screen style dialog. Failures from show() are ignored, so a
     * tap while the activity is going away does not crash.
     */
    public void howTodownload() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity(), R.style.AppTheme);
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_how_to, null);
        dialogBuilder.setView(dialogView);
        dialogBuilder.setTitle("How To Download");
        dialogBuilder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();

        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }

    /**
     * The progress dialog opened here is closed on the login prompt path, by the runnable posted at
     * the end of onResponse, or in onFailure.
     */
    private void getUsersInfoWithLoginCookie(String url, String cookie) {
        dialogbox.setMessage("Checking link, please wait.");
        dialogbox.show();

        // Reel and TV links are rewritten to the /p/ form before the query is added. For example,
        // ".../reel/ABC/" becomes ".../p/ABC/?__a=1&__d=dis".
        if (url.contains("/reel/")) {
            url = url.replace("/reel/", "/p/");
        }
        if (url.contains("/tv/")) {
            url = url.replace("/tv/", "/p/");
        }

        String newUrl = url + "?__a=1&__d=dis";


        // Sends the cookies held by InstaExtraHelper.getCookies and the first entry of its
        // user-agent list; the response is parsed into ModelInstaWithLogin.
        RetrofitClient.getClient().loadMediaData(newUrl, InstaExtraHelper.getCookies(requireActivity()), InstaExtraHelper.UserAgentsList[0]).enqueue(new Callback<ModelInstaWithLogin>() {
            @Override
            public void onResponse(@NonNull Call<ModelInstaWithLogin> call, Response<ModelInstaWithLogin> response) {
                try {
                    // For a successful response the check stops at isSuccessful, so the error body
                    // is read only on failure. A failure whose body mentions "login" shows the
                    // login prompt; any other failure falls through to the status code checks.
                    if (!response.isSuccessful() && response.errorBody().string().contains("login")) {

                        if (dialogbox != null && dialogbox.isShowing()) {
                            dialogbox.dismiss();
                        }

                        loginBox();

                    } else if ((response.code() == 200)) {

                        isResponseAvailable = true;
                        ModelInstaWithLogin responseModel = response.body();

                        // Only the first item of the response is used; an empty list throws, and
                        // the outer catch marks the response as unavailable.
                        modelGetEdgetoNodeItem = responseModel.getItems().get(0);
                        String usernameTemp = String.valueOf(modelGetEdgetoNodeItem.getUser().getUsername());

                        // Type 8 is handled through its carousel list. Each child of type 2 is
                        // saved as a video and every other child as a photo, with the username in
                        // the notification title.
                        if (responseModel.getItems().get(0).getMediaType() == 8) {

                            List<CarouselMedia> carouselMedia = modelGetEdgetoNodeItem.getCarouselMedia();
                            // Each child has its own try, so a child without the expected versions
                            // is skipped while the rest are still queued.
                            for (int i = 0; i < carouselMedia.size(); i++) {
                                if (carouselMedia.get(i).getMediaType() == 2) {
                                    try {
                                        videoUrl = carouselMedia.get(i).getVideoVersions().get(0).geturl();
                                        startDownload(videoUrl, "/" + getString(R.string.app_name) + "/", usernameTemp + "'s video", getVideoFilenameFromURL(videoUrl));
                                        // For a video, the thumbnail source is the child's first
                                        // still image, not the video URL.
                                        videoUrlTemp = carouselMedia.get(i).getImageVersions2().getCandidates().get(0).geturl();
                                    } catch (Exception ignored) {
                                    }
                                    videoUrl = "";
                                } else {
                                    try {
                                        photoUrl = carouselMedia.get(i).getImageVersions2().getCandidates().get(0).geturl();
                                        startDownload(photoUrl, "/" + getString(R.string.app_name) + "/", usernameTemp + "'s photo", getImageFilenameFromURL(photoUrl));
                                        // Records the last photo seen. Because the main-thread
                                        // runnable prefers photoUrlTemp, a carousel of [video,
                                        // photo, video] shows the photo as its thumbnail with the
                                        // video badge hidden.
                                        photoUrlTemp = photoUrl;
                                    } catch (Exception ignored) {
                                    }
                                    photoUrl = "";
                                }
                            }
                        } else {
                            // A single item of type 2 is saved from its first video version;
                            // anything else is saved from its first image candidate.
                            if (modelGetEdgetoNodeItem.getMediaType() == 2) {

                                videoUrl = modelGetEdgetoNodeItem.getVideoVersions().get(0).geturl();
                                startDownload(videoUrl, "/" + getString(R.string.app_name) + "/", usernameTemp + "'s video", getVideoFilenameFromURL(videoUrl));
                                videoUrlTemp = modelGetEdgetoNodeItem.getImageVersions2().getCandidates().get(0).geturl();

                                videoUrl = "";
                            } else {
                                photoUrl = modelGetEdgetoNodeItem.getImageVersions2().getCandidates().get(0).geturl();
                                startDownload(photoUrl, "/" + getString(R.string.app_name) + "/", usernameTemp + "'s photo", getImageFilenameFromURL(photoUrl));

                                photoUrlTemp = photoUrl;
                                photoUrl = "";
                            }
                        }

                    } else if (response.code() == 404) {
                        // A 404 with no stored user id leads to the private-account prompt; with a
                        // user id, the user gets a toast about following the account.
                        if (InstaExtraHelper.getDs_userId() == null || InstaExtraHelper.getDs_userId().equals("")) {

                            privateAccountAlert();
                        } else {
                            requireActivity().runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(requireActivity(), "This media is not from the account you following, you can download it from the account you following", Toast.LENGTH_LONG);

                                }
                            });
                        }
                    } else {
                        requireActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Utils.showToast(requireActivity(), getString(R.string.try_again), Toast.LENGTH_LONG);

                            }
                        });
                    }
                } catch (Exception e) {
                    // Any exception while parsing or queuing, for example a missing field or an
                    // empty item list, clears the flag. The runnable below still runs, so the
                    // dialog always closes.
                    isResponseAvailable = false;
                    e.printStackTrace();
                }


                // Runs after every response, whatever branch was taken, so the progress dialog is
                // closed even after the login prompt or an error toast.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dialogbox != null && dialogbox.isShowing()) {
                            dialogbox.dismiss();
                        }
                        if (isResponseAvailable) {
                            // Each successful fetch counts once toward the ad threshold and clears
                            // any pending caption action.
                            Utils.adCounterStory++;
                            isCaptionClick = false;
                            isCaptionCopy = false;
                        }
                        if (modelGetEdgetoNodeItem != null) {
                            // A post without a caption hides the whole card, thumbnail included,
                            // and skips the thumbnail load.
                            if (modelGetEdgetoNodeItem.getCaption() == null) {
                                cardCaption.setVisibility(View.GONE);
                            } else {

                                // An empty photoUrlTemp means the response held no photo, so the
                                // video still is used and the badge is shown.
                                if (photoUrlTemp.equals("")) {
                                    imgVideo.setVisibility(View.VISIBLE);
                                    // Glide refuses to load into a finishing or destroyed
                                    // activity, so the load is skipped once the fragment is
                                    // detached or the activity is finishing.
                                    if (isAdded() && !requireActivity().isFinishing()) {
                                        Glide.with(requireActivity())
                                                .load(videoUrlTemp).centerCrop().into(imgThumb);
                                    }
                                } else {
                                    imgVideo.setVisibility(View.GONE);
                                    if (isAdded() && !requireActivity().isFinishing()) {
                                        Glide.with(requireActivity())
                                                .load(photoUrlTemp).centerCrop().into(imgThumb);
                                    }
                                }
                                // The caption text and the thumbnail shown here are what the copy
                                // and caption taps act on later.
                                String caption = modelGetEdgetoNodeItem.getCaption().getText();
                                txtCaption.setText(caption);
                                cardCaption.setVisibility(View.VISIBLE);
                            }
                        }
                        photoUrlTemp = "";
                        videoUrlTemp = "";
                    }
                });
            }

            // A failed fetch (no network, a timeout, a body that does not parse) closes the dialog
            // and asks to try again, as an unexpected answer does.
            @Override
            public void onFailure(Call<ModelInstaWithLogin> call, Throwable t) {
                if (dialogbox != null && dialogbox.isShowing()) {
                    dialogbox.dismiss();
                }
                if (isAdded()) {
                    Utils.showToast(requireActivity(), getString(R.string.try_again), Toast.LENGTH_LONG);
                }
            }
        });


        executor.execute(new Runnable() {
            @Override
            public void run() {
            }
        });
    }


    public String getImageFilenameFromURL(String url) {
        try {
            File file = new File(new URL(url).getPath());
            String fileName = file.getName();
            int pos = fileName.lastIndexOf('.');
            fileName = fileName.substring(0, pos);
            return fileName + ".jpg";

        } catch (MalformedURLException e) {
            e.printStackTrace();
            // A URL that does not parse is named after the current time in milliseconds.
            return System.currentTimeMillis() + ".png";
        }
    }

    /**
     * Keeps the last path segment with its own extension, e.g. "/v/clip.mp4" gives "clip.mp4". A
     * URL that does not parse falls back to the time in milliseconds plus ".mp4".
     */
    public String getVideoFilenameFromURL(String url) {
        try {
            File file = new File(new URL(url).getPath());
            String fileName = file.getName();
            return fileName;

        } catch (MalformedURLException e) {
            e.printStackTrace();
            return System.currentTimeMillis() + ".mp4";
        }
    }


    /**
     * Saves under the public Downloads folder at folderName plus fileName, e.g. "/<app
     * name>/clip.mp4". Each call queues a separate request, so a carousel queues one per child.
     */
    public void startDownload(String url, String folderName, String downloadingTitle, String fileName) {

        if (Utils.checkDownloadManager(requireActivity())) {
            Uri uri = Uri.parse(url);
            DownloadManager.Request request = new DownloadManager.Request(uri);
            // Allows both Wi-Fi and mobile data, and shows a notification that stays after the
            // download completes.
            request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI | DownloadManager.Request.NETWORK_MOBILE);
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(downloadingTitle);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, folderName + fileName);
            DownloadManager downloadManager = (DownloadManager) requireActivity().getSystemService(Context.DOWNLOAD_SERVICE);
            downloadManager.enqueue(request);
        } else {
            // When the check on the download manager fails, nothing is queued and the work passes
            // to Utils.openDownloadManager.
            Utils.openDownloadManager(requireActivity());
        }
    }


    /**
     * Each completion broadcast received while registered shows one snackbar, so a carousel can
     * show several in a row.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {

            showSnackBar();
        }
    };

    /**
     * Needs a view with id coordinator in the hosting activity's layout. VIEW sets the
     * caption-click flag and goes through the ad gate to the saved-post screen.
     */
    public void showSnackBar() {
        Snackbar snackbar = Snackbar
                .make(requireActivity().findViewById(R.id.coordinator), "Download Completed", Snackbar.LENGTH_LONG)
                .setAction("VIEW", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        isCaptionCopy = false;
                        isCaptionClick = true;
                        showAdOrGoNext();
                    }
                });
        snackbar.setActionTextColor(getResources().getColor(R.color.color_pink));

        View snackbarView = snackbar.getView();
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.clr_white_snackbar));

        snackbar.show();
    }


    /**
     * Shown when the server's error body asks for login. Login opens ActivityLoginPage with type
     * "instagram"; Cancel only closes the prompt.
     */
    private void loginBox() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireActivity());
        View dialogView = getLayoutInflater().inflate(R.layout.dailog_login_alert, null);
        dialogBuilder.setView(dialogView);

        TextView txtCancel = dialogView.findViewById(R.id.txt_cancel);
        TextView txtLogin = dialogView.findViewById(R.id.txt_login);

        final AlertDialog alertDialog = dialogBuilder.create();

        try {
            alertDialog.show();
        } catch (Exception ignored) {
        }


        // The listeners are attached after show, which is fine since the buttons can only be
        // tapped later.
        txtLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
                Intent intent = new Intent(requireActivity(), ActivityLoginPage.class);
                intent.putExtra("type", "instagram");
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);

            }
        });

        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                alertDialog.dismiss();
            }
        });
    }

    /**
     * Offers the same login screen as loginBox, with an explanation for media that needs a
     * logged-in session.
     */
    public void privateAccountAlert() {
        androidx.appcompat.app.AlertDialog.Builder dialogBuilder = new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
        dialogBuilder.setMessage("If you are trying to download photo/video of private account, you need to LOGIN for that if you are not login.");
        dialogBuilder.setTitle("Private Media");
        dialogBuilder.setPositiveButton("Login", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

                Intent intent = new Intent(requireActivity(), ActivityLoginPage.class);
                intent.putExtra("type", "instagram");
                startActivity(intent);
                requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);

            }
        });

        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();

            }
        });

        androidx.appcompat.app.AlertDialog dialog = dialogBuilder.create();
        try {
            dialog.show();
        } catch (Exception ignored) {
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // Paired with the unregister in onPause, so the receiver is registered only while the
        // fragment is resumed and each unregister has a matching register.
        requireActivity().registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    }

    @Override
    public void onPause() {
        super.onPause();
        requireActivity().unregisterReceiver(onComplete);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Closes the shared dialog if it is still showing so it does not outlive the fragment.
        if (dialogbox != null && dialogbox.isShowing()) {
            dialogbox.dismiss();
        }
    }

    /**
     * When called from showAdOrGoNext, an ad is loaded and in-app mode is off. The two else
     * branches run only if that state changed during the 800 ms delay, and they always open the
     * saved-post screen.
     */
    private void showBigAd() {
        if (Utils.mBigAd != null) {
            if (!inAppFlag) {
                // The ad is shown only when Utils.toShowAd allows it. The callback below then
                // handles what happens after it.
                if (Utils.toShowAd(requireActivity())) {
                    Utils.mBigAd.show(requireActivity());
                }
                Utils.mBigAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {

                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once the ad shows, the reference is dropped and both gate conditions are
                        // reset, so the counter must climb again before the next ad.
                        Utils.mBigAd = null;
                        Utils.isAdOpenedPhoto = false;
                        Utils.adCounterStory = 0;
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {

                        // Loads a new ad for the next time, then runs the action chosen by the two
                        // flags.
                        if (Utils.toShowAd(requireActivity())) {
                            Utils.loadAdBig(requireActivity());
                        }

                        if (isCaptionClick) {
                            Intent intent = new Intent(requireActivity(), ActivitySavedPost.class);
                            startActivity(intent);
                            requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
                        } else if (isCaptionCopy) {
                            ClipboardManager clipboard = (ClipboardManager) requireActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("Caption", txtCaption.getText().toString());
                            clipboard.setPrimaryClip(clip);
                            Toast.makeText(requireActivity(), "Caption Copied", Toast.LENGTH_LONG).show();
                        }
                    }
                });

            } else {
                startActivity(new Intent(requireActivity(), ActivitySavedPost.class));
                requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
            }
        } else {
            startActivity(new Intent(requireActivity(), ActivitySavedPost.class));
            requireActivity().overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
        }
    }


    public void setupMenu() {

        // Tied to the view lifecycle at RESUMED, so the menu items appear only while the fragment
        // is resumed and are removed when its view is destroyed.
        requireActivity().addMenuProvider(new MenuProvider() {
            @Override
            public void onCreateMenu(@NonNull Menu menu, @NonNull MenuInflater menuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.insta_menu, menu);
            }

            @Override
            public boolean onMenuItemSelected(@NonNull MenuItem menuItem) {
                // Handle the menu selection
                switch (menuItem.getItemId()) {

                    case R.id.action_inst:


                        try {
                            PackageManager pm = requireActivity().getPackageManager();
                            String packageName = "com.instagram.android";
                            Intent instIntent = pm.getLaunchIntentForPackage(packageName);
                            // With no launch intent, the store page opens and the thrown
                            // NameNotFoundException jumps to the "not installed" toast.
                            if (instIntent == null) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.instagram.android")));
                                throw new PackageManager.NameNotFoundException();
                            }
                            instIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                            startActivity(instIntent);


                        } catch (PackageManager.NameNotFoundException e) {

                            Utils.showToast(requireActivity(), "Instagram not installed", Toast.LENGTH_LONG);
                        }

                        // The Instagram item is always reported as handled; any other item returns
                        // false so other menu providers can take it.
                        return true;
                }
                return false;
            }
        }, getViewLifecycleOwner(), Lifecycle.State.RESUMED);
    }
}
