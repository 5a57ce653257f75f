/*
 * Reads its mode from the intent extras: a user's current stories together with the highlight row,
 * or one highlight's items alone. getStories fetches the reel with the stored cookies and, on
 * success, replaces storyList and builds AdapterStory over it. getHighlights fills a horizontal
 * row whose taps start this same activity in highlight mode. Download selection is a two-step
 * state kept in isSelectEnable and each item's checked flag, and downloadFromLink queues the files
 * with DownloadManager. Back and up both leave through onBackPressed, which plays the right-slide
 * transition.
 */
package evvolix.storysaverapp;

import android.app.DownloadManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;

import evvolix.storysaverapp.activityigtvpost.ActivityIGTV;
import evvolix.storysaverapp.activityigtvpost.ActivityPost;
import evvolix.storysaverapp.databinding.ActivityStoriesBinding;
import evvolix.storysaverapp.databinding.RawHighlightBinding;
import evvolix.storysaverapp.modelinsta.instawithlogin.ModelInstaItem;

/**
 * Shows a user's current stories, or the items of one highlight, in a three-column grid. For a
 * user it also lists the highlights and links to the posts and IGTV screens. "Download All" first
 * shows the checkboxes with every item ticked; the next tap downloads the ticked items.
 */
public class ActivityStory extends AppCompatActivity {

    private ActivityStoriesBinding binding;
    /**
     * reelId selects the reel that is fetched; userId drives the highlight request and is passed
     * on to the post and IGTV screens.
     */
    String strUsername, strTitle, reelId, userId;
    boolean isHighlight = false;
    /**
     * An ArrayList, because AdapterStory casts it to one when it opens the viewer.
     */
    ArrayList<ModelInstaItem> storyList = new ArrayList<>();
    AdapterStory adapterStory;
    /**
     * True while the checkboxes are shown, so the next "Download All" tap downloads.
     */
    boolean isSelectEnable = false;
    /**
     * The button's starting text, captured once in onCreate and put back after a download replaces
     * "Download Selected".
     */
    CharSequence txtDownloadLabel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityStoriesBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        strUsername = getIntent().getStringExtra("username");
        strTitle = getIntent().getStringExtra("title");
        reelId = getIntent().getStringExtra("reelId");
        userId = getIntent().getStringExtra("userid");
        // AdapterHighlight sets this to true; without the extra it is false and the user's
        // highlights are also requested.
        isHighlight = getIntent().getBooleanExtra("isHighlight", false);
        // A user's own reel id is the user id; the timeline feed sends no reelId.
        if (reelId == null) {
            reelId = userId;
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(strTitle);
        binding.gridview.setHasFixedSize(true);
        // Story items are shown three per row.
        binding.gridview.setLayoutManager(new GridLayoutManager(this, 3));
        binding.userhighlights.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        txtDownloadLabel = binding.txtDownloadAll.getText();
        setClickEvent();
        getStories();
        // A highlight has no highlights of its own, so the row is hidden and never requested.
        if (isHighlight) {
            binding.userhighlights.setVisibility(View.GONE);
        } else {
            getHighlights();
        }
    }

    private void setClickEvent() {
        binding.txtPost.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserMedia(ActivityPost.class);
            }
        });
        binding.txtIgtv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openUserMedia(ActivityIGTV.class);
            }
        });
        binding.txtDownloadAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                downloadAll();
            }
        });
    }

    private void openUserMedia(Class<?> page) {
        // username and userid are passed on so the post and IGTV screens load the same user.
        Intent intent = new Intent(ActivityStory.this, page);
        intent.putExtra("username", strUsername);
        intent.putExtra("userid", userId);
        startActivity(intent);
        overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
    }

    /**
     * Loads reels.<reelId>.items. "reels" is empty when there is no story.
     */
    private void getStories() {
        binding.progressbar.setVisibility(View.VISIBLE);
        // reel_ids takes either a user id (current stories) or a highlight id (one highlight),
        // both kept in reelId.
        AndroidNetworking.get(InstaExtraHelper.BASEURL + "feed/reels_media/?reel_ids=" + reelId)
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(ActivityStory.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(JsonObject.class, new ParsedRequestListener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // The spinner is hidden on both the success and the error path.
                        binding.progressbar.setVisibility(View.GONE);
                        ArrayList<ModelInstaItem> items = null;
                        try {
                            // The reel is looked up under the same id that was requested. A
                            // missing key gives null and no items; if reels itself is missing, the
                            // NullPointerException is caught and items stays null.
                            JsonObject reel = response.getAsJsonObject("reels").getAsJsonObject(reelId);
                            if (reel != null) {
                                // The TypeToken makes Gson build an ArrayList of ModelInstaItem
                                // instead of a list of generic JSON objects.
                                items = new Gson().fromJson(reel.getAsJsonArray("items"), new TypeToken<ArrayList<ModelInstaItem>>() {
                                }.getType());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // On an empty or failed parse adapterStory stays null, which downloadAll
                        // checks before doing anything.
                        if (items != null && items.size() > 0) {
                            // storyList is replaced rather than filled, so the adapter and
                            // downloadAll work on this same list.
                            storyList = items;
                            adapterStory = new AdapterStory(ActivityStory.this, storyList, strUsername, strTitle);
                            binding.gridview.setAdapter(adapterStory);
                        } else {
                            Utils.showToast(ActivityStory.this, "No Story Found", Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.progressbar.setVisibility(View.GONE);
                        // A 403 saying "login_required" means the stored session is no longer
                        // accepted.
                        if (anError.getErrorCode() == 403 && anError.getErrorBody() != null && anError.getErrorBody().contains("login_required")) {
                            Utils.showToast(ActivityStory.this, "Login Required, Please Login Again", Toast.LENGTH_LONG);
                        } else {
                            Utils.showToast(ActivityStory.this, getString(R.string.try_again), Toast.LENGTH_LONG);
                        }
                    }
                });
    }

    /**
     * Loads the highlight tray. Without highlights, or on an error, the row stays hidden.
     */
    private void getHighlights() {
        // Highlights are always requested by the user's id, not by reelId.
        AndroidNetworking.get(InstaExtraHelper.BASEURL + "highlights/" + userId + "/highlights_tray/")
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(ActivityStory.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(JsonObject.class, new ParsedRequestListener<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject response) {
                        // getAsJsonArray returns null when the response has no tray key, which the
                        // check below treats like an empty tray.
                        JsonArray tray = response.getAsJsonArray("tray");
                        if (tray != null && tray.size() > 0) {
                            // The adapter keeps the JsonArray as it is and reads each highlight
                            // from it on bind and on tap.
                            binding.userhighlights.setAdapter(new AdapterHighlight(tray));
                            binding.userhighlights.setVisibility(View.VISIBLE);
                        } else {
                            binding.userhighlights.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        binding.userhighlights.setVisibility(View.GONE);
                    }
                });
    }

    /**
     * The first tap shows the checkboxes with every item ticked. The next tap downloads the ticked
     * items and leaves selection mode; with nothing ticked it only asks for a selection.
     */
    private void downloadAll() {
        // adapterStory is built only after a non-empty load, so null means there is nothing to
        // select.
        if (adapterStory == null) {
            Utils.showToast(this, "No Story Found", Toast.LENGTH_SHORT);
            return;
        }
        if (!isSelectEnable) {
            // Every item starts ticked, so tapping again without changes downloads the whole reel.
            isSelectEnable = true;
            for (ModelInstaItem item : storyList) {
                item.setChecked(true);
            }
            adapterStory.setSelectedData(true, true);
            adapterStory.notifyDataSetChanged();
            // The changed label shows the user that the next tap downloads.
            binding.txtDownloadAll.setText("Download Selected");
            return;
        }
        ArrayList<ModelInstaItem> selectedList = new ArrayList<>();
        for (ModelInstaItem item : storyList) {
            if (item.isChecked()) {
                selectedList.add(item);
            }
        }
        // With nothing ticked, selection mode stays on so the user can tick items and tap again.
        if (selectedList.size() == 0) {
            Utils.showToast(this, "Select Story To Download", Toast.LENGTH_SHORT);
            return;
        }
        // When Utils.checkDownloadManager returns false, Utils.openDownloadManager is called and
        // the ticks and selection mode are kept, so the same tap can be repeated later.
        if (!Utils.checkDownloadManager(this)) {
            Utils.openDownloadManager(this);
            return;
        }
        // Each ticked item is passed on and unticked, including items downloadFromLink skips
        // because the file already exists.
        for (ModelInstaItem item : selectedList) {
            downloadFromLink(item);
            item.setChecked(false);
        }
        // Selection mode ends and the grid is redrawn before the button label is restored.
        isSelectEnable = false;
        adapterStory.setSelectedData(false, false);
        adapterStory.notifyDataSetChanged();
        binding.txtDownloadAll.setText(txtDownloadLabel);
        Utils.showToast(this, "Download Started", Toast.LENGTH_SHORT);
    }

    /**
     * Queues one item into Download/<app_name>/<username><id>.mp4 or .jpg, the path and name
     * ImageViewActivity uses, so an item saved before is skipped. Any exception is only printed.
     */
    private void downloadFromLink(ModelInstaItem item) {
        try {
            // media_type 2 is treated as video; every other value is treated as an image.
            boolean isVideo = item.getMedia_type() == 2;
            String downloadUrl;
            String fileName;
            if (isVideo) {
                // The first entry of the version list is used; an empty list throws, and the catch
                // below skips the item.
                downloadUrl = item.getVideo_versions().get(0).getUrl();
                // For example, username "abc" and item id "123" give "abc123.mp4".
                fileName = strUsername + item.getId() + ".mp4";
            } else {
                downloadUrl = item.getImage_versions2().getCandidates().get(0).getUrl();
                fileName = strUsername + item.getId() + ".jpg";
            }
            // Built from the same relative path that setDestinationInExternalPublicDir uses below,
            // so this check sees files this code saved earlier.
            File file = new File(Environment.getExternalStorageDirectory() + "/"
                    + Environment.DIRECTORY_DOWNLOADS + "/" + getString(R.string.app_name) + "/" + fileName);
            // An existing file is left alone and nothing is queued for it.
            if (file.exists()) {
                return;
            }
            DownloadManager downloadManager = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(downloadUrl));
            // The system notification is shown while the file downloads and stays after it
            // completes.
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
            request.setTitle(strUsername + (isVideo ? "'s video" : "'s photo"));
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, getString(R.string.app_name) + "/" + fileName);
            request.setDescription(getString(R.string.app_name) + "/" + fileName);
            downloadManager.enqueue(request);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The activity finishes first, then the right-slide animation is applied to that exit.
        super.onBackPressed();
        // Any failure while setting the animation is ignored, so going back never fails because of
        // it.
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception e) {
        }
    }

    /**
     * Highlight covers with their titles. A tap opens the highlight's items in a new ActivityStory.
     */
    class AdapterHighlight extends RecyclerView.Adapter<AdapterHighlight.ViewHolder> {
        /**
         * The tray array from the response, read by position on bind and again on tap.
         */
        private final JsonArray data;

        AdapterHighlight(JsonArray data) {
            this.data = data;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(RawHighlightBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // A highlight that lacks title or cover fields throws, and the row is simply left
            // unfilled.
            try {
                JsonObject highlight = data.get(position).getAsJsonObject();
                holder.row.highlightText.setText(highlight.get("title").getAsString());
                // The application context lets Glide's request outlive any single row.
                Glide.with(getApplicationContext())
                        .load(highlight.getAsJsonObject("cover_media").getAsJsonObject("cropped_image_version").get("url").getAsString())
                        .into(holder.row.highlightImage);
            } catch (Exception e) {
            }
        }

        @Override
        public int getItemCount() {
            return data.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            RawHighlightBinding row;

            ViewHolder(RawHighlightBinding row) {
                super(row.getRoot());
                this.row = row;
                row.getRoot().setOnClickListener(this);
            }

            @Override
            public void onClick(View v) {
                try {
                    // The row's current position; if it is -1, data.get throws and the catch below
                    // absorbs it.
                    JsonObject highlight = data.get(getAbsoluteAdapterPosition()).getAsJsonObject();
                    Intent intent = new Intent(ActivityStory.this, ActivityStory.class);
                    intent.putExtra("username", strUsername);
                    intent.putExtra("title", highlight.get("title").getAsString());
                    // The highlight's id becomes the new screen's reelId, so that screen fetches
                    // the highlight's items.
                    intent.putExtra("reelId", highlight.get("id").getAsString());
                    intent.putExtra("userid", userId);
                    // Hides the highlight row on the new screen and skips loading it.
                    intent.putExtra("isHighlight", true);
                    startActivity(intent);
                    overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
