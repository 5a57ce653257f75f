/*
 * Lists media files saved in the app's folder under the shared Downloads directory, newest first,
 * in a three-column grid. onCreate checks storage permission and either calls getDownloadList
 * directly or leaves that to onRequestPermissionsResult once both permissions are granted.
 * getDownloadList runs fetchSavedFiles on a single background thread, then posts back to the main
 * thread to build AdapterDownloads over the static imageList. onResume only refreshes that
 * adapter; the folder is scanned again only when getDownloadList runs.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import evvolix.storysaverapp.ActivitySplash;
import evvolix.storysaverapp.R;
import evvolix.storysaverapp.Utils;
import evvolix.storysaverapp.extras.iUtils;

public class ActivitySavedPost extends AppCompatActivity {
    /**
     * Static, so it outlives this activity and can be read through the class; getDownloadList
     * replaces the whole list from its background thread.
     */
    public static ArrayList<String> imageList = new ArrayList<>();
    /**
     * The list holds video extensions (mp4, webm) as well as image ones; IsFileProper checks each
     * file's lowercased extension against it.
     */
    public static final List<String> FILE_EXTN_PHOTO = Arrays.asList("jpg", "mp4", "jpeg", "png", "webp", "gif", "webm");

    AdapterDownloads adapterDownloads;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    TextView txtNoMedia;
    /**
     * The executor runs the disk scan off the UI thread; the handler, bound to the main looper,
     * brings the result back to update views.
     */
    ExecutorService executor = Executors.newSingleThreadExecutor();
    Handler handler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Downloads");
        mRecyclerView = findViewById(R.id.recycler_view_igtvpost);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        progressBar = findViewById(R.id.progressbar);
        txtNoMedia = findViewById(R.id.txt_nomedia);
        // The runtime check runs only when iUtils.hasMarsallow returns true; otherwise the list
        // loads directly.
        if (iUtils.hasMarsallow()) {
            // The request is made only when neither permission is granted; if either one is
            // granted the list loads at once.
            if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, ActivitySplash.REQUEST_HOME_PAGE);
            } else
                getDownloadList();

        } else {
            getDownloadList();
        }

    }

    private void getDownloadList() {
        executor.execute(() -> {
            imageList = fetchSavedFiles();
            // View and adapter work is posted to the main thread, because views may only be
            // touched there.
            handler.post(() -> {
                if (imageList.size() == 0) {
                    txtNoMedia.setVisibility(View.VISIBLE);
                    txtNoMedia.setText("No Downloads");
                }
                progressBar.setVisibility(View.GONE);
                // The adapter receives the list just fetched, which is also the static imageList.
                adapterDownloads = new AdapterDownloads(this, imageList);
                mRecyclerView.setAdapter(adapterDownloads);
            });
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-binds the existing adapter to imageList when the screen returns; no files are read
        // here.
        if (adapterDownloads != null) {
            adapterDownloads.notifyDataSetChanged();
            if (imageList.size() == 0) {
                txtNoMedia.setVisibility(View.VISIBLE);
                txtNoMedia.setText("No Downloads");
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdown lets a scan already submitted finish but rejects later tasks.
        executor.shutdown();
    }

    public ArrayList<String> fetchSavedFiles() {
        ArrayList<String> pictures_sorted = new ArrayList<>();
        // The folder is <external storage>/Download/<app_name>; if it is missing or not a
        // directory, an empty list is returned.
        File folder = new File(Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DOWNLOADS + File.separator + getString(R.string.app_name));
        if (folder.isDirectory()) {
            File[] listOfFiles = folder.listFiles();
            // listFiles returns null when the directory cannot be read, which is treated as an
            // empty result.
            if (listOfFiles == null) return new ArrayList<>();
            // newest files first
            Arrays.sort(listOfFiles, new Comparator() {
                // Sorts by lastModified, descending: a later-modified file returns -1 and comes
                // first, equal times return 0.
                public int compare(Object o1, Object o2) {
                    if (((File) o1).lastModified() > ((File) o2).lastModified()) return -1;
                    if (((File) o1).lastModified() < ((File) o2).lastModified()) return 1;
                    return 0;
                }
            });
            // An empty folder only logs and returns the empty list.
            if (listOfFiles.length > 0)
                for (File listOfFile : listOfFiles) {
                    String filepath = listOfFile.getAbsolutePath();
                    if (IsFileProper(filepath)) {
                        pictures_sorted.add(filepath);
                    }
                }
            else {
                Log.d("No images", "Error");
            }
        }
        return pictures_sorted;
    }

    private boolean IsFileProper(String fp) {
        // The extension is everything after the last dot, lowercased: ".../clip.MP4" gives "mp4"
        // and is kept. With no dot, lastIndexOf returns -1, so the whole path is compared and does
        // not match.
        return FILE_EXTN_PHOTO.contains(fp.substring(fp.lastIndexOf(".") + 1, fp.length()).toLowerCase(Locale.getDefault()));
    }

    /**
     * A saved path counts as video when ".mp4" or ".webm", in any case, appears anywhere in it, not
     * only at the end.
     */
    static boolean isVideoPath(String path) {
        // Locale.ROOT keeps the lowercasing independent of the device language, unlike the default
        // locale used in IsFileProper.
        String lowerPath = path.toLowerCase(Locale.ROOT);
        return lowerPath.contains(".mp4") || lowerPath.contains(".webm");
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
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Both results must be granted, at indexes 0 and 1 in the order requested; otherwise a
            // toast is shown and the screen closes. If grantResults has fewer than two entries, as
            // when the request is cancelled, the index error goes to the catch, which only shows a
            // toast.
            if (requestCode == ActivitySplash.REQUEST_HOME_PAGE) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                    getDownloadList();
                } else {
                    Utils.showToast(this, "Please allow permission to enjoy this app", Toast.LENGTH_LONG);
                    finish();
                }
            }
        } catch (Exception e) {
            Utils.showToast(this, "Please allow permission to enjoy this app, try later or restart app", Toast.LENGTH_LONG);
        }
    }
}
