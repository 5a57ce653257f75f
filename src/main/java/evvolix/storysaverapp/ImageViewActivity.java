/*
 * Shows one profile photo, one post image, or a swipeable pager of story or post items, and lets
 * the user save, share or repost the item on screen. Each action first resolves the current item's
 * URL and id through getUrlAndPostId, builds the path Downloads/<app_name>/<username><postId> with
 * .mp4 or .jpg, and either acts on a file already there or queues a DownloadManager download. The
 * onComplete receiver then runs whichever of isSave, isShare or isRepost was set, either directly
 * or after an interstitial, using ad counters and an interstitial held in static Utils fields.
 * Setup runs in the order initial, setClickEvent, then loadAd, either straight from onCreate or
 * after the storage permission result.
 */
package evvolix.storysaverapp;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.DownloadManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.material.snackbar.Snackbar;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.activityigtvpost.ActivitySavedPost;
import evvolix.storysaverapp.activityigtvpost.HashTagAcivity;
import evvolix.storysaverapp.activityigtvpost.ImageFragment;
import evvolix.storysaverapp.activityigtvpost.VideoFragment;
import evvolix.storysaverapp.extras.iUtils;
import evvolix.storysaverapp.modeligtv.Edge;
import evvolix.storysaverapp.modelinsta.ModelUser;
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaItem;

/**
 * The display mode is fixed in initial() from the launching intent: isDp shows the profile photo,
 * hasMoreMedia shows the pager, and neither shows the single image from the url extra.
 */
public class ImageViewActivity extends AppCompatActivity {


    ViewPager2 mViewPager;
    CustomPagerAdapter pagerAdapter;
    AdView mAdMobAdView;
    ProgressDialog pDialog;
    RelativeLayout relDP;

    TouchImageView mImgFull;
    ProgressBar mProgressBar;
    TextView txtSave, txtShare, txtRepost, txtBackArrow, mTxtPageNumber;
    TextView txtCaption;
    CardView cardPageNum;
    Bitmap mBitmap;
    /**
     * postId and mDownloadURL describe the item the next action will save. Outside pager mode
     * postId starts from the id extra and mDownloadURL from the url extra. DP mode replaces both
     * from the profile response, and pager mode replaces them from the current page. strUsername
     * prefixes every file name.
     */
    public String postId, mDownloadURL, strUsername, userid, strTitle;
    String strCaption;
    boolean isSave = false, isShare = false, isRepost = false, isDp = false, hasMoreMedia = false, isStory = false, isVideo = false;

    /**
     * Both lists stay empty unless the mylist extra fills one of them; the pager's item count and
     * the page label read whichever list isStory selects.
     */
    private List<Edge> postTvList = new ArrayList<>();
    private List<ModelInstaItem> storyList = new ArrayList<>();

    /**
     * Index of the visible page, first taken from the position extra and then updated by
     * onPageSelected; getUrlAndPostId reads it to pick the item to save.
     */
    int mPosition = 0;
    /**
     * Read from the inappads preference; when true the banner is hidden, every ad gate below
     * passes, and no interstitial is shown.
     */
    private boolean inAppFlag = false;
    /** Id of the download queued last; onComplete acts only on its broadcast. */
    long downloadId = -1;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fulllimage);

        // The runtime storage permission is checked only when iUtils.hasMarsallow reports true;
        // otherwise setup runs at once.
        if (iUtils.hasMarsallow()) {
            // The request goes out only when neither read nor write permission is granted; if
            // either one is already granted, setup runs without asking. After a request, setup
            // waits for onRequestPermissionsResult.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(this, permissions, ActivitySplash.REQUEST_HOME_PAGE);
            } else {
                initial();
                setClickEvent();
                if (Utils.toShowAd(ImageViewActivity.this)) {
                    loadAd();
                }
            }
        } else {
            initial();
            setClickEvent();
            if (Utils.toShowAd(ImageViewActivity.this)) {
                loadAd();
            }
        }
    }

    /**
     * Reads the intent extras, binds views, picks the display mode and starts the first image
     * load. It must run before setClickEvent, which uses the views bound here, and
     * onRequestPermissionsResult calls it when setup had to wait for permission.
     */
    private void initial() {
        // Registered first so that the completion broadcast for a download queued from this screen
        // reaches onComplete; onDestroy unregisters it.
        registerReceiver(onComplete, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

        String url = getIntent().getStringExtra("url");
        userid = getIntent().getStringExtra("userid");
        strUsername = getIntent().getStringExtra("username");
        strTitle = getIntent().getStringExtra("title");
        strCaption = getIntent().getStringExtra("caption");
        isDp = getIntent().getBooleanExtra("isDp", false);
        isStory = getIntent().getBooleanExtra("isStory", false);
        mPosition = getIntent().getIntExtra("position", 0);
        // hasMoreMedia keeps its false default when the extra is absent.
        if (getIntent().hasExtra("hasMoreMedia")) {
            hasMoreMedia = getIntent().getBooleanExtra("hasMoreMedia", false);
        }
        // In pager mode the id comes from the current item later, so the id extra is read only for
        // the single-item and DP cases.
        if (!hasMoreMedia) {
            postId = getIntent().getStringExtra("id");
        }
        // The one mylist extra feeds either storyList or postTvList, chosen by isStory. This must
        // happen before the adapter is built below, because the adapter keeps the list references
        // it is given.
        if (getIntent().hasExtra("mylist")) {
            if (isStory)
                storyList = getIntent().getParcelableArrayListExtra("mylist");
            else
                postTvList = getIntent().getParcelableArrayListExtra("mylist");
        }
        // Starting value of the download URL; pager mode overwrites it per page, and DP mode
        // overwrites it with the HD profile URL once the profile request returns.
        mDownloadURL = url;

        inAppFlag = Utils.getBooleanInApp(this, "inappads");

        pDialog = new ProgressDialog(this);

        txtCaption = findViewById(R.id.imgCaption);
        // The caption bar is made visible only when the caption has non-blank text; because of
        // trim, a whitespace-only caption counts as empty.
        if (strCaption != null && !strCaption.trim().equals("")) {
            txtCaption.setVisibility(View.VISIBLE);
        }

        // Tapping the caption opens HashTagAcivity with the full caption text, sliding it up over
        // this screen.
        txtCaption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(ImageViewActivity.this, HashTagAcivity.class);
                intent.putExtra("caption", strCaption);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_up, R.anim.stay);

            }
        });

        txtSave = findViewById(R.id.txt_download);
        txtShare = findViewById(R.id.txt_share);
        txtRepost = findViewById(R.id.txt_repost);
        txtBackArrow = findViewById(R.id.txt_back);
        txtBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        mTxtPageNumber = findViewById(R.id.txt_page_number);
        cardPageNum = findViewById(R.id.cardPageNumber);

        relDP = findViewById(R.id.rel_dp);
        mImgFull = findViewById(R.id.full_image);
        mProgressBar = findViewById(R.id.progressbar_image);
        mViewPager = findViewById(R.id.viewpager);

        // The adapter is set up in every mode, though it is hidden outside pager mode;
        // setCurrentItem without smooth scroll jumps straight to the page that was tapped.
        pagerAdapter = new CustomPagerAdapter(this, postTvList, storyList, this);
        mViewPager.setAdapter(pagerAdapter);
        mViewPager.setCurrentItem(mPosition, false);
        // DP mode hides the pager and the page counter and fetches the profile record; the image
        // itself loads only after that request returns.
        if (isDp) {
            mViewPager.setVisibility(View.GONE);
            relDP.setVisibility(View.VISIBLE);
            loadProfilePhoto(userid);

            cardPageNum.setVisibility(View.GONE);
        } else {

            // Pager mode shows the ViewPager2 and keeps the page counter; the single-item case
            // hides both and shows the zoomable image.
            if (hasMoreMedia) {
                mViewPager.setVisibility(View.VISIBLE);
                relDP.setVisibility(View.GONE);

            } else {
                cardPageNum.setVisibility(View.GONE);
                mViewPager.setVisibility(View.GONE);
                relDP.setVisibility(View.VISIBLE);
            }
        }

        // Only the single-item case loads here, straight from the url extra; the pager's fragments
        // load their own media, and DP waits for loadProfilePhoto.
        if (!isDp && !hasMoreMedia)
            Glide.with(ImageViewActivity.this)
                    .asBitmap()
                    .load(mDownloadURL)
                    .into(new CustomTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                            // The bitmap is kept in mBitmap as well as shown, and the spinner is
                            // hidden only once the image is ready or the load fails.
                            mBitmap = resource;
                            mImgFull.setImageBitmap(mBitmap);
                            mProgressBar.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadCleared(Drawable placeholder) {

                        }

                        // A failed single-image load hides the spinner and asks the user to go
                        // back; mBitmap stays null.
                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            super.onLoadFailed(errorDrawable);
                            Utils.showToast(ImageViewActivity.this, "Problem Occured While Fetching Photo, Go Back And Try Again", Toast.LENGTH_LONG);
                            mProgressBar.setVisibility(View.GONE);
                        }
                    });

        // The label is one-based: opening at position 2 of a 5-item list shows 3/5.
        if (hasMoreMedia) {
            if (isStory) {
                mTxtPageNumber.setText("" + (mPosition + 1) + "/" + storyList.size());
            } else {
                mTxtPageNumber.setText("" + (mPosition + 1) + "/" + postTvList.size());
            }
        }

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping mPosition in step with the visible page lets the save, share and repost
                // buttons act on the page on screen rather than on the one first opened.
                mPosition = position;
                if (isStory) {
                    mTxtPageNumber.setText("" + (mPosition + 1) + "/" + storyList.size());
                } else {
                    mTxtPageNumber.setText("" + (mPosition + 1) + "/" + postTvList.size());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        mViewPager.setPageTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // Each page turns about its vertical axis in proportion to its offset: the centred
                // page (0) stays flat, a page one width to the right (1) turns -30 degrees, and
                // one to the left (-1) turns +30.
                page.setRotationY(position * -30);
            }
        });
    }

    /**
     * Wires the three action buttons. All three follow one shape: resolve the current item, stop
     * on a null URL or a missing network, check the target file, then act on it directly or
     * download it first and let onComplete act.
     */
    private void setClickEvent() {
        txtSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // In pager mode this refreshes mDownloadURL, postId and isVideo from the current
                // page; in other modes it keeps the values set by initial or loadProfilePhoto.
                getUrlAndPostId();

                // mDownloadURL is null when the url extra was absent and no page or profile
                // response has replaced it.
                if (mDownloadURL != null) {
                    if (Utils.isNetworkAvailable(ImageViewActivity.this)) {
                        File file;
                        if (isVideo) {
                            // This is the same path downloadFromLink writes to. For username user1
                            // and id 42, a photo lands at Downloads/<app_name>/user142.jpg under
                            // external storage, so an existing file means this item was saved
                            // before.
                            file = new File(Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".mp4");
                        } else {
                            file = new File(Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".jpg");
                        }
                        // An already saved file only shows the snackbar; no new download is
                        // queued.
                        if (file.exists()) {
                            showSnackBar("Already Saved");
                        } else {
                            // Exactly one action flag is set before queuing, so onComplete knows
                            // what to do when the download finishes.
                            isSave = true;
                            isShare = false;
                            isRepost = false;
                            // Checked on the UI thread before the hand-off and captured as final
                            // for the worker thread.
                            final boolean isDownloadManager = Utils.checkDownloadManager(ImageViewActivity.this);
                            // Ad gate: the download starts at once when no story ad is open and
                            // adCounterStory is still below adNumToShow, or in-app mode is on, or
                            // no interstitial is loaded. For example, with adCounterStory 1 and
                            // adNumToShow 3 it starts at once; otherwise a loading dialog covers a
                            // short wait. The worker thread keeps the DownloadManager call off the
                            // UI thread.
                            if ((!Utils.isAdOpenedStory && Utils.adCounterStory < Utils.adNumToShow) || inAppFlag || Utils.mBigAd == null) {
                                Thread thread = new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        downloadFromLink(mDownloadURL, isDownloadManager);
                                    }
                                });
                                thread.start();
                            } else {
                                // onComplete dismisses this dialog before showing an interstitial,
                                // and Utils.showDownloadFailed is handed it on failure.
                                pDialog.setMessage("Loading...");
                                pDialog.setCanceledOnTouchOutside(false);
                                pDialog.show();
                                // Created in a click handler, this Handler posts to the UI thread;
                                // after 500 ms it starts the same worker thread as the other
                                // branch.
                                Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Thread thread = new Thread(new Runnable() {
                                            @Override
                                            public void run() {
                                                downloadFromLink(mDownloadURL, isDownloadManager);
                                            }
                                        });
                                        thread.start();
                                    }
                                }, 500);
                            }
                        }
                    } else {
                        Utils.showToast(ImageViewActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ImageViewActivity.this, "Image/Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Share reuses a saved file when one exists; otherwise VideoShare downloads it, and
        // onComplete calls shareVideo because isShare is set.
        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getUrlAndPostId();

                if (mDownloadURL != null) {
                    if (Utils.isNetworkAvailable(ImageViewActivity.this)) {
                        File file;
                        if (isVideo) {
                            String filePath = Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".mp4";
                            file = new File(filePath);
                        } else {
                            String filePath = Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".jpg";
                            file = new File(filePath);
                        }
                        if (file.exists()) {
                            shareVideo();
                        } else {
                            isSave = false;
                            isShare = true;
                            isRepost = false;
                            new VideoShare().execute();
                        }
                    } else {
                        Utils.showToast(ImageViewActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ImageViewActivity.this, "Photo/Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Repost works like share, with repostVideo in place of shareVideo, and it targets the
        // Instagram app's package.
        txtRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                getUrlAndPostId();

                if (mDownloadURL != null) {
                    if (Utils.isNetworkAvailable(ImageViewActivity.this)) {
                        File file;
                        if (isVideo) {
                            String filePath = Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".mp4";
                            file = new File(filePath);
                        } else {
                            String filePath = Environment.getExternalStorageDirectory() + "/"
                                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                                    + "/" + strUsername + postId + ".jpg";
                            file = new File(filePath);
                        }
                        if (file.exists()) {
                            repostVideo();
                        } else {
                            isSave = false;
                            isShare = false;
                            isRepost = true;
                            new VideoRepost().execute();
                        }
                    } else {
                        Utils.showToast(ImageViewActivity.this, getString(R.string.no_internet), Toast.LENGTH_LONG);
                    }
                } else {
                    Toast.makeText(ImageViewActivity.this, "Image/Video Not Loaded, Please Try Again Later", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * Queues downloadUrl with DownloadManager into Downloads/<app_name>/<username><postId>.mp4 or
     * .jpg, the same path the existence checks build. When isDownloadManager is false, nothing is
     * queued and Utils.openDownloadManager runs on the UI thread. An exception ends the progress
     * dialog and asks to try again.
     */
    public void downloadFromLink(String downloadUrl, boolean isDownloadManager) {
        try {
            if (isDownloadManager) {
                // This runs on a worker thread, either a plain Thread or an AsyncTask's
                // doInBackground, so the UI updates below are posted with runOnUiThread.
                DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                String fileName;
                // The file name and notification title follow isVideo as last set by
                // getUrlAndPostId.
                if (isVideo) {
                    fileName = strUsername + postId + ".mp4";
                    request.setTitle(strUsername + "'s video");
                } else {
                    fileName = strUsername + postId + ".jpg";
                    request.setTitle(strUsername + "'s photo");
                }
                // The destination is relative to the public Downloads directory and matches the
                // absolute path that the click handlers and shareVideo check for existence.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + "/" + fileName);
                request.setDescription(getString(R.string.app_name) + "/" + fileName);
                // Storing the returned id lets onComplete ignore completion broadcasts from other
                // downloads; a second enqueue before the first finishes replaces it.
                downloadId = downloadManager.enqueue(request);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The start toast shows only for a save on the no-ad path; share and
                        // repost rely on their progress dialog instead.
                        if (((!Utils.isAdOpenedStory && Utils.adCounterStory < Utils.adNumToShow) || inAppFlag || Utils.mBigAd == null) && isSave) {
                            Utils.showToast(ImageViewActivity.this, "Download Started", Toast.LENGTH_SHORT);
                        }
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Utils.openDownloadManager(ImageViewActivity.this);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
            Utils.showDownloadFailed(ImageViewActivity.this, pDialog);
        }
    }

    /**
     * Fetches the user's info record with the stored session cookies, then loads the HD profile
     * picture into the zoomable image. The response also supplies postId and mDownloadURL, so the
     * action buttons save the picture under its profile picture id.
     */
    private void loadProfilePhoto(String id) {
        AndroidNetworking.get(InstaExtraHelper.BASEURL + "users/" + id + "/info/")
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(ModelUser.class, new ParsedRequestListener<ModelUser>() {
                    @Override
                    public void onResponse(ModelUser user) {
                        try {
                            // A response with no user object, or any exception while reading
                            // nested fields such as a missing HD picture entry, ends in the same
                            // toast with the spinner hidden.
                            if (user.getUser() != null) {
                                final String imgUrl = user.getUser().getHdProfilePicUrlInfo().getUrl();
                                // Set before the image loads, so save works from this URL even if
                                // the bitmap load then fails.
                                postId = user.getUser().getProfile_pic_id();
                                mDownloadURL = imgUrl;
                                Glide.with(ImageViewActivity.this)
                                        .asBitmap()
                                        .load(imgUrl)
                                        .into(new CustomTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                mBitmap = resource;
                                                mImgFull.setImageBitmap(mBitmap);
                                                mProgressBar.setVisibility(View.GONE);
                                            }

                                            @Override
                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                super.onLoadFailed(errorDrawable);
                                                // one retry before giving up
                                                Glide.with(ImageViewActivity.this)
                                                        .asBitmap()
                                                        .load(imgUrl)
                                                        .into(new CustomTarget<Bitmap>() {
                                                            @Override
                                                            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                                                                mBitmap = resource;
                                                                mImgFull.setImageBitmap(mBitmap);
                                                                mProgressBar.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onLoadFailed(@Nullable Drawable errorDrawable) {
                                                                super.onLoadFailed(errorDrawable);
                                                                Utils.showToast(ImageViewActivity.this, "Problem Occured While Fetching Dp, Go Back And Try Again", Toast.LENGTH_LONG);
                                                                mProgressBar.setVisibility(View.GONE);
                                                            }

                                                            @Override
                                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                                            }
                                                        });
                                            }

                                            @Override
                                            public void onLoadCleared(@Nullable Drawable placeholder) {
                                            }
                                        });
                            } else {
                                mProgressBar.setVisibility(View.GONE);
                                Utils.showToast(ImageViewActivity.this, "Problem Occured While Fetching Dp, Go Back And Try Again", Toast.LENGTH_LONG);
                            }
                        } catch (Exception e) {
                            mProgressBar.setVisibility(View.GONE);
                            Utils.showToast(ImageViewActivity.this, "Problem Occured While Fetching Dp, Go Back And Try Again", Toast.LENGTH_LONG);
                        }
                    }

                    // On a network or parse failure of the info request, mDownloadURL keeps the
                    // url extra.
                    @Override
                    public void onError(ANError anError) {
                        mProgressBar.setVisibility(View.GONE);
                        Utils.showToast(ImageViewActivity.this, "Problem occured while fetching dp, go back  try again", Toast.LENGTH_LONG);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //unregistering receiver
        try {
            unregisterReceiver(onComplete);
        } catch (IllegalArgumentException e) {
            // the receiver is only registered once initial() has run
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        // The transition is overridden after super, and any exception from it is ignored, so
        // leaving the screen never depends on it.
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception e) {

        }
    }

    /**
     * Shows the sharing dialog, then queues the download off the UI thread. It returns nothing and
     * onPostExecute is empty, because the share itself starts in onComplete once the file is
     * written. The dialog is later dismissed by shareVideo, before an interstitial, or through
     * Utils.showDownloadFailed.
     */
    @SuppressLint("StaticFieldLeak")
    private class VideoShare extends AsyncTask<String, String, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Sharing, Please wait...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            try {
                boolean isDownloadManager = Utils.checkDownloadManager(ImageViewActivity.this);
                // Anything thrown here is swallowed; downloadFromLink reports its own failures
                // through its catch.
                downloadFromLink(mDownloadURL, isDownloadManager);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> li) {
        }
    }

    /**
     * Same as VideoShare but with a repost message; onComplete calls repostVideo once the download
     * succeeds.
     */
    @SuppressLint("StaticFieldLeak")
    private class VideoRepost extends AsyncTask<String, String, List<String>> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog.setMessage("Reposting, Please Wait...");
            pDialog.setCanceledOnTouchOutside(false);
            pDialog.show();
        }

        @Override
        protected List<String> doInBackground(String... strings) {
            try {
                boolean isDownloadManager = Utils.checkDownloadManager(ImageViewActivity.this);
                downloadFromLink(mDownloadURL, isDownloadManager);
            } catch (Exception e) {
            }
            return null;
        }

        @Override
        protected void onPostExecute(List<String> li) {
        }
    }


    /**
     * Shares the saved file through the system chooser. It rebuilds the path used for saving,
     * wraps it in a content URI from the app's FileProvider and grants the receiving app read
     * access. A missing file or any exception, such as a path outside the provider's configured
     * roots, shows the error toast.
     */
    private void shareVideo() {
        // pDialog is null-checked and dismissed only while showing, so this closes the dialog
        // VideoShare left open and does nothing when it is called with no dialog up.
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        try {
            File file;
            if (isVideo) {
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                        + "/" + strUsername + postId + ".mp4");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                        + "/" + strUsername + postId + ".jpg");
            }
            if (file.exists()) {
                Uri fileUri = FileProvider.getUriForFile(ImageViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                Intent intent = new Intent(Intent.ACTION_SEND);
                if (isVideo) {
                    intent.setType("video/*");
                } else {
                    intent.setType("image/*");
                }
                intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(intent, "Share"));
            } else {

                Utils.showToast(ImageViewActivity.this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            Utils.showToast(ImageViewActivity.this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Like shareVideo, but the intent is limited to the Instagram package, so the chooser offers
     * only that app's share targets. A null URI shows nothing, and a missing file or an exception
     * shows the repost error toast.
     */
    private void repostVideo() {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        try {
            File file;
            if (isVideo) {
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                        + "/" + strUsername + postId + ".mp4");
            } else {
                file = new File(Environment.getExternalStorageDirectory() + "/"
                        + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name)
                        + "/" + strUsername + postId + ".jpg");
            }
            if (file.exists()) {
                Uri fileUri = FileProvider.getUriForFile(ImageViewActivity.this, getApplicationContext().getPackageName() + ".provider", file);
                if (fileUri != null) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_SEND);
                    if (isVideo) {
                        intent.setType("video/*");
                    } else {
                        intent.setType("image/*");
                    }
                    intent.putExtra(Intent.EXTRA_STREAM, fileUri);
                    intent.setPackage("com.instagram.android");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(intent, "Share To Instagram."));
                    return;
                }

            } else {
                Utils.showToast(ImageViewActivity.this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            Utils.showToast(ImageViewActivity.this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Reacts to the completion broadcast of the download queued last; a failed one asks to try
     * again. It runs the pending save, share or repost action right away, or shows an interstitial
     * first and runs the action when the ad is dismissed.
     */
    BroadcastReceiver onComplete = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Every download completion on the device is broadcast; any id other than the one
            // stored by downloadFromLink is ignored.
            if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                return;
            }
            // A failed download goes through Utils.showDownloadFailed with the dialog, and none of
            // the pending actions run.
            if (!Utils.isDownloadSuccessful(context, downloadId)) {
                Utils.showDownloadFailed(ImageViewActivity.this, pDialog);
                return;
            }

            // The counter is raised before the gate below, so the gate sees the new value. With
            // adNumToShow 3, a count of 1 becomes 2 and passes, while 2 becomes 3 and falls
            // through to the interstitial if one is loaded and in-app mode is off.
            Utils.adCounterStory++;

            // This uses the same gate as the save handler and downloadFromLink, but it is checked
            // after the increment.
            if (((!Utils.isAdOpenedStory && Utils.adCounterStory < Utils.adNumToShow) || inAppFlag) || Utils.mBigAd == null) {

                if (isSave) {
                    showSnackBar("Download Completed");

                    // The rate prompt appears after a completed save only while the israte
                    // preference holds the string true.
                    if (Utils.getStringPref(ImageViewActivity.this, "israte").equals("true")) {
                        HomeActivity.showRateAlert(ImageViewActivity.this, false);
                    }

                } else if (isShare) {
                    shareVideo();
                } else if (isRepost) {
                    repostVideo();
                }
            } else {
                // the pending action runs once the interstitial is dismissed
                if (pDialog != null && pDialog.isShowing()) {
                    pDialog.dismiss();
                }
                showBigAd();
            }
        }
    };

    /**
     * Shows a long snackbar on the coordinator layout with a VIEW action that opens the saved
     * posts screen; it is used for completed and already-saved downloads.
     */
    public void showSnackBar(String msg) {

        Snackbar mySnackbar = Snackbar.make(findViewById(R.id.coordinator),
                msg, Snackbar.LENGTH_LONG).setAction("VIEW", new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImageViewActivity.this, ActivitySavedPost.class);
                startActivity(intent);

                overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
            }
        });
        mySnackbar.setActionTextColor(getResources().getColor(R.color.color_pink));

        View sbView = mySnackbar.getView();
        // The message view is found by the Material snackbar_text id so its text can be
        // recoloured.
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(getResources().getColor(R.color.clr_white_snackbar));
        mySnackbar.show();

    }

    /**
     * In pager mode this loads mDownloadURL, postId and isVideo from the item at mPosition and
     * returns true for a video and false for a photo. In DP and single-item modes it changes
     * nothing and returns false. A story item counts as a video when it carries video versions,
     * and it uses the first version or the first image candidate; a post item uses its node's own
     * video flag.
     */
    public boolean getUrlAndPostId() {
        if (!isDp) {
            if (hasMoreMedia) {
                if (isStory) {
                    if (storyList.get(mPosition).getVideo_versions() != null) {
                        String vidUrl = storyList.get(mPosition).getVideo_versions().get(0).getUrl();
                        postId = storyList.get(mPosition).getId();
                        mDownloadURL = vidUrl;
                        isVideo = true;
                        return true;
                    } else {
                        String photoUrl = storyList.get(mPosition).getImage_versions2().getCandidates().get(0).getUrl();
                        postId = storyList.get(mPosition).getId();
                        mDownloadURL = photoUrl;
                        isVideo = false;
                    }
                } else {
                    if (postTvList.get(mPosition).getNode().getIsVideo()) {
                        String vidUrl = postTvList.get(mPosition).getNode().getVideo_url();
                        postId = postTvList.get(mPosition).getNode().getId();
                        mDownloadURL = vidUrl;
                        isVideo = true;
                        return true;
                    } else {
                        String photoUrl = postTvList.get(mPosition).getNode().getDisplayUrl();
                        postId = postTvList.get(mPosition).getNode().getId();
                        mDownloadURL = photoUrl;
                        isVideo = false;
                    }
                }
            }
        }
        return false;
    }


    /**
     * Shows the shared interstitial and defers the pending action to its callbacks. onComplete
     * reaches this only when an interstitial is loaded and in-app mode is off.
     */
    private void showBigAd() {

        if (Utils.mBigAd != null) {
            if (!inAppFlag) {
                // The ad shows only when Utils.toShowAd agrees, but the callback is registered
                // either way.
                if (Utils.toShowAd(ImageViewActivity.this))
                    Utils.mBigAd.show(ImageViewActivity.this);
                Utils.mBigAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdDismissedFullScreenContent() {
                        // Runs the action that was waiting on the download, as onComplete does on
                        // the no-ad path, but without the rate prompt.
                        if (isSave) {
                            showSnackBar("Download Completed");
                        } else if (isShare) {
                            shareVideo();
                        } else if (isRepost) {
                            repostVideo();
                        }
                        // A new interstitial is requested so that a later download can show one.
                        if (Utils.toShowAd(ImageViewActivity.this))
                            Utils.loadAdBig(ImageViewActivity.this);
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(AdError adError) {
                        // An ad that failed to show is spent: the pending action runs as on dismissal.
                        Utils.mBigAd = null;
                        onAdDismissedFullScreenContent();
                    }

                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Once an ad has shown, the static ad is cleared and the counter restarts
                        // at 1. With adNumToShow 3, the next completion raises it to 2 and passes
                        // the gate without an ad, and the one after reaches 3.
                        Utils.mBigAd = null;
                        Utils.isAdOpenedStory = false;
                        Utils.adCounterStory = 1;
                    }
                });

            }
        } else {
            showSnackBar("Download Completed");

        }

    }

    /**
     * Adds a banner to the admob_adview_home container using the unit id stored under key_banner,
     * and hides the container when in-app mode is on or the banner fails to load. It is called
     * only when Utils.toShowAd returns true.
     */
    private void loadAd() {
        AdRequest adRequest = new AdRequest.Builder().build();

        final RelativeLayout rlAdvertisement = findViewById(R.id.admob_adview_home);

        mAdMobAdView = new AdView(this);
        if (!inAppFlag) {

            mAdMobAdView.setAdSize(AdSize.BANNER);
            mAdMobAdView.setAdUnitId(Utils.getStringPrefAds(this, "key_banner"));
            mAdMobAdView.loadAd(adRequest);
            try {
                // Any earlier banner in the container is removed first, so calling this twice
                // leaves a single banner.
                rlAdvertisement.removeAllViews();
                rlAdvertisement.addView(mAdMobAdView);
            } catch (Exception e) {
                e.printStackTrace();
            }

            mAdMobAdView.setAdListener(new AdListener() {
                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    rlAdvertisement.setVisibility(View.GONE);
                }
            });
        } else {
            rlAdvertisement.setVisibility(View.GONE);
        }
    }

    /**
     * Completes the setup that onCreate deferred. grantResults follows the order of the requested
     * array, read then write, and both must be granted; a refusal closes the screen.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        try {
            if (requestCode == ActivitySplash.REQUEST_HOME_PAGE) {
                // If grantResults has fewer than two entries, the indexing throws, and the catch
                // shows its toast without finishing or setting up the screen.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    initial();
                    setClickEvent();
                    if (Utils.toShowAd(ImageViewActivity.this)) {
                        loadAd();
                    }
                } else {
                    Utils.showToast(ImageViewActivity.this, "Please allow permission to enjoy this app", Toast.LENGTH_LONG);
                    finish();
                }
            }
        } catch (Exception e) {
            Utils.showToast(ImageViewActivity.this, "Please allow permission to enjoy this app, try later or restart app", Toast.LENGTH_LONG);
        }
    }

    /**
     * Supplies one fragment per story or post item, choosing the list by the activity's isStory
     * flag. The lists are the activity's own, so the adapter sees whatever initial placed in them
     * before construction.
     */
    public class CustomPagerAdapter extends FragmentStateAdapter {

        private Context mContext;
        LayoutInflater inflater;
        List<Edge> mPostTvItems;
        List<ModelInstaItem> mStoryItems;

        public CustomPagerAdapter(Context context, List<Edge> postTvItems, List<ModelInstaItem> storyItems, FragmentActivity fa) {
            super(fa);
            mContext = context;
            mPostTvItems = postTvItems;
            mStoryItems = storyItems;

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @NonNull
        @Override
        public Fragment createFragment(int position) {

            // Video items get a VideoFragment with vidurl; photos get an ImageFragment with picurl
            // and the isstory flag. Video detection and URL choice match getUrlAndPostId, so the
            // page shown and the file saved come from the same entry.
            if (isStory) {
                if (mStoryItems.get(position).getVideo_versions() != null) {
                    String vidUrl = mStoryItems.get(position).getVideo_versions().get(0).getUrl();
                    Bundle bundle = new Bundle();
                    bundle.putString("vidurl", vidUrl);
                    VideoFragment videoFragment = new VideoFragment();
                    videoFragment.setArguments(bundle);
                    return videoFragment;
                } else {
                    String photoUrl = mStoryItems.get(position).getImage_versions2().getCandidates().get(0).getUrl();

                    Bundle bundle = new Bundle();
                    bundle.putString("picurl", photoUrl);
                    bundle.putBoolean("isstory", isStory);
                    ImageFragment imageFragment = new ImageFragment();
                    imageFragment.setArguments(bundle);
                    return imageFragment;
                }
            } else {
                if (mPostTvItems.get(position).getNode().getIsVideo()) {
                    String vidUrl = mPostTvItems.get(position).getNode().getVideo_url();
                    Bundle bundle = new Bundle();
                    bundle.putString("vidurl", vidUrl);
                    VideoFragment videoFragment = new VideoFragment();
                    videoFragment.setArguments(bundle);
                    return videoFragment;
                } else {
                    String photoUrl = mPostTvItems.get(position).getNode().getDisplayUrl();

                    Bundle bundle = new Bundle();
                    bundle.putString("picurl", photoUrl);
                    ImageFragment imageFragment = new ImageFragment();
                    bundle.putBoolean("isstory", isStory);
                    imageFragment.setArguments(bundle);
                    return imageFragment;
                }
            }
        }

        @Override
        public int getItemCount() {

            // A missing mylist extra leaves the selected list empty, so the pager has no pages.
            if (isStory) {
                return mStoryItems.size();
            } else {
                return mPostTvItems.size();
            }
        }
    }
}
