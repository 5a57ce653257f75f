/*
 * Pages full-screen through the saved media in the static ActivitySavedPost.imageList, starting at
 * the index sent as the "position" extra. The ViewPager2 adapter builds one fragment per path. A
 * page-change callback keeps mPosition and the "n/total" label in step with the visible page.
 * Delete, share and repost all act on the path at mPosition. A delete removes the file, then the
 * list entry, then refreshes the pager, and closes the screen once the list is empty.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager2.adapter.FragmentStateAdapter;
import androidx.viewpager2.widget.ViewPager2;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.ortiz.touchview.TouchImageView;

import java.io.File;
import java.util.ArrayList;

import evvolix.storysaverapp.R;
import evvolix.storysaverapp.Utils;

public class SavedPostPager extends AppCompatActivity {
    TouchImageView mImgFull;
    ProgressBar mProgressBar;
    ViewPager2 mViewPager;
    Toolbar mToolbar;
    TextView txtDelete, txtRepost, txtSave, txtShare, txtBackArrow, mTxtPageNumber;
    AdView mAdMobAdView;
    CustomPagerAdapter pagerAdapter;
    /**
     * Zero-based index into ActivitySavedPost.imageList of the page on screen; the label shows it
     * plus one.
     */
    int mPosition = 0;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fulllimage);
        if (getIntent().getExtras() != null) {
            // A missing key also yields 0, the first item.
            mPosition = getIntent().getIntExtra("position", 0);
        }
        // initDownloads must run before setClickEvent, because the listeners attach to views that
        // initDownloads looks up.
        initDownloads();
        setClickEvent();
        if (Utils.toShowAd(this)) loadAd();
    }

    private void initDownloads() {
        txtSave = findViewById(R.id.txt_download);
        // The layout is shared: its save button is hidden here and the delete button is shown.
        txtSave.setVisibility(View.GONE);
        txtDelete = findViewById(R.id.txt_delete);
        txtDelete.setVisibility(View.VISIBLE);
        txtShare = findViewById(R.id.txt_share);
        txtRepost = findViewById(R.id.txt_repost);
        txtBackArrow = findViewById(R.id.txt_back);
        mTxtPageNumber = findViewById(R.id.txt_page_number);
        mImgFull = findViewById(R.id.full_image);
        mProgressBar = findViewById(R.id.progressbar_image);
        mViewPager = findViewById(R.id.viewpager);
        // The adapter keeps this same static list object, so removals made in callBroadCast reach
        // the pager directly.
        pagerAdapter = new CustomPagerAdapter(this, ActivitySavedPost.imageList, SavedPostPager.this);
        mViewPager.setAdapter(pagerAdapter);
        // false jumps straight to the page without a scroll animation. Example: a tap on the third
        // of five thumbnails gives mPosition 2 and the label "3/5".
        mViewPager.setCurrentItem(mPosition, false);
        mTxtPageNumber.setText((mPosition + 1) + "/" + ActivitySavedPost.imageList.size());

        mViewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Keeping mPosition current makes the delete, share and repost actions target the
                // page the user sees.
                mPosition = position;
                mTxtPageNumber.setText((mPosition + 1) + "/" + ActivitySavedPost.imageList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void setClickEvent() {
        txtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDeleteAlert();
            }
        });

        txtShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareVideo();
            }
        });

        txtRepost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                repostVideo();
            }
        });

        txtBackArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void showDeleteAlert() {
        AlertDialog.Builder alert = new AlertDialog.Builder(SavedPostPager.this);
        alert.setTitle("Delete");
        alert.setMessage("Are you sure you want to delete?");
        alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
                // The path is looked up when the user confirms, using mPosition at that moment.
                File file = new File(ActivitySavedPost.imageList.get(mPosition));
                deleteStatus(file);
            }
        });
        alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        alert.create().show();
    }

    public void deleteStatus(File file) {
        // A missing file, or one that delete() cannot remove, leaves the list untouched and only
        // shows the toast. callBroadCast runs only once the file is gone.
        boolean deleted = false;
        if (file.exists()) {
            try {
                // delete() can return false or throw, and either outcome leaves deleted false.
                deleted = file.delete();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (deleted) {
            callBroadCast(file);
        } else {
            Utils.showToast(this, "Problem Occured While Deleting", Toast.LENGTH_LONG);
        }
    }

    public void callBroadCast(File file) {
        // Scans the now-missing path so the media store can drop its entry. The null MIME array
        // lets the scanner infer the type, and the completion callback does nothing.
        MediaScannerConnection.scanFile(this, new String[]{file.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
            @Override
            public void onScanCompleted(String url, Uri uri) {

            }
        });

        Utils.showToast(this, "Deleted", Toast.LENGTH_SHORT);
        // Removal comes before notifyDataSetChanged so the adapter sees the shorter list. Example:
        // deleting index 1 of 3 leaves 2 items and the label "2/2", and the path that was at index
        // 2 now sits at index 1.
        ActivitySavedPost.imageList.remove(mPosition);
        mTxtPageNumber.setText((mPosition + 1) + "/" + ActivitySavedPost.imageList.size());
        // With the stable ids from getItemId and containsItem, FragmentStateAdapter drops the
        // deleted path's fragment and keeps the fragments for the other paths.
        pagerAdapter.notifyDataSetChanged();
        // An empty list leaves the pager no page to show, so the screen closes.
        if (ActivitySavedPost.imageList.size() == 0) {
            onBackPressed();
        }

    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's Up button behaves like Back.
        if (android.R.id.home == item.getItemId()) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        try {
            // Plays the reverse of the pair AdapterDownloads uses to open this screen.
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception ignored) {
        }
    }

    private void shareVideo() {
        try {
            File fileUrl = new File(ActivitySavedPost.imageList.get(mPosition));
            if (fileUrl.exists()) {
                // The authority must match a FileProvider declared for this package name plus
                // ".provider"; otherwise getUriForFile throws, and the catch below shows the
                // toast.
                Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileUrl);
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                // The MIME type comes from a substring test on the path. Anything without ".mp4"
                // or ".webm", in any case, is shared as an image.
                if (ActivitySavedPost.isVideoPath(ActivitySavedPost.imageList.get(mPosition))) {
                    shareIntent.setType("video/*");
                } else {
                    shareIntent.setType("image/*");
                }
                shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                // Without this read grant, the receiving app could not open the content URI.
                shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                startActivity(Intent.createChooser(shareIntent, "Share"));
            } else {
                Utils.showToast(this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
            }
        } catch (Exception ignore) {
            Utils.showToast(this, "Try Again Or Later, Can't share! Error!", Toast.LENGTH_LONG);
        }
    }

    /**
     * Works like shareVideo, except setPackage limits the chooser's targets to one app package.
     */
    private void repostVideo() {
        try {
            File fileUrl = new File(ActivitySavedPost.imageList.get(mPosition));
            if (fileUrl.exists()) {
                Uri contentUri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", fileUrl);
                if (contentUri != null) {
                    Intent shareIntent = new Intent();
                    shareIntent.setAction(Intent.ACTION_SEND);
                    if (ActivitySavedPost.isVideoPath(ActivitySavedPost.imageList.get(mPosition))) {
                        shareIntent.setType("video/*");
                    } else {
                        shareIntent.setType("image/*");
                    }
                    shareIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    shareIntent.setPackage("com.instagram.android");
                    shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    startActivity(Intent.createChooser(shareIntent, "Share To Instagram."));
                }
            } else {
                Utils.showToast(this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
            }
        } catch (Exception ignore) {
            Utils.showToast(this, "Try Again Or Later, Can't share to Instagram! Error!", Toast.LENGTH_LONG);
        }
    }

    private void loadAd() {
        // When the "inappads" flag from Utils is true, no banner is requested and the container is
        // hidden. Otherwise the ad unit id comes from the "key_banner" preference.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdMobAdView = new AdView(this);
        RelativeLayout rlAdvertisement = findViewById(R.id.admob_adview_home);
        if (!Utils.getBooleanInApp(this, "inappads")) {
            mAdMobAdView.setAdSize(AdSize.BANNER);
            mAdMobAdView.setAdUnitId(Utils.getStringPrefAds(this, "key_banner"));
            mAdMobAdView.loadAd(adRequest);
            try {
                // Clearing the container first leaves it holding only this banner.
                rlAdvertisement.removeAllViews();
                rlAdvertisement.addView(mAdMobAdView);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            mAdMobAdView.setAdListener(new AdListener() {
                public void onAdFailedToLoad(final LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    // A failed load hides the container so no empty space remains.
                    rlAdvertisement.setVisibility(View.GONE);
                }
            });
        } else {
            rlAdvertisement.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a VideoFragment for ".mp4" or ".webm" paths, in any case, and an ImageFragment for
     * any other path, passing the path as "vidurl" or "picurl".
     */
    public class CustomPagerAdapter extends FragmentStateAdapter {
        private Context mContext;
        /**
         * This is the same list object as ActivitySavedPost.imageList, passed in by initDownloads.
         */
        ArrayList<String> dataList;

        LayoutInflater inflater;

        public CustomPagerAdapter(Context context, ArrayList<String> dataList, FragmentActivity fragmentActivity) {
            super(fragmentActivity);
            mContext = context;
            this.dataList = dataList;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @NonNull
        @Override
        public Fragment createFragment(int position) {
            if (ActivitySavedPost.isVideoPath(dataList.get(position))) {
                String vidUrl = dataList.get(position);
                Bundle args = new Bundle();
                args.putString("vidurl", vidUrl);
                VideoFragment fragment = new VideoFragment();
                fragment.setArguments(args);
                return fragment;
            } else {
                String picUrl = dataList.get(position);
                Bundle args = new Bundle();
                args.putString("picurl", picUrl);
                ImageFragment fragment = new ImageFragment();
                fragment.setArguments(args);
                return fragment;
            }
        }

        @Override
        public int getItemCount() {
            return dataList.size();
        }

        @Override
        public long getItemId(int position) {
            // Uses the path's hashCode, an int widened to long, as the stable id, so two paths
            // with equal hashes would share one id. containsItem widens the same way when it
            // compares.
            return dataList.get(position).hashCode();
        }

        @Override
        public boolean containsItem(long itemId) {
            // Must match getItemId: an id is present while some path in the list hashes to it.
            for (String path : dataList) {
                if (path.hashCode() == itemId) return true;
            }
            return false;
        }
    }
}
