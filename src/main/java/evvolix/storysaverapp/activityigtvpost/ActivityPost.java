/*
 * Shows one user's timeline posts in a three-column grid, fetched page by page from a GraphQL
 * endpoint under InstaExtraHelper.WEB_ORIGIN. onCreate takes the user id and name from the intent
 * extras and calls getPostList; the first non-empty response goes to setList, which attaches
 * AdapterPost and registers the scroll listener from initLoadMore. When the last row becomes
 * visible and more pages exist, loadMore appends a null loading row and calls getPostList again
 * with endCursor. The isLoading flag lets one response handler and one error handler tell the
 * first page from later pages.
 */
package evvolix.storysaverapp.activityigtvpost;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.AdapterPost;
import evvolix.storysaverapp.InstaExtraHelper;
import evvolix.storysaverapp.R;
import evvolix.storysaverapp.modeligtv.Edge;
import evvolix.storysaverapp.modeligtv.EdgeOwnerToTimelineMedia;
import evvolix.storysaverapp.modeligtv.MainResposne;

public class ActivityPost extends AppCompatActivity {

    private String userId;

    private String userName;
    /**
     * Rows shown in the grid; it is handed to each AdapterPost made here and its size is read
     * right after adapter add and remove calls, so the code relies on it being the adapter's data.
     */
    private List<Edge> postList = new ArrayList<>();
    AdapterPost adapterPost;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    TextView txtNoMedia;
    /**
     * Both are taken from the page info of the last response with data; the empty initial
     * endCursor makes the first request send an empty after value.
     */
    boolean hasNextPage = false;
    String endCursor = "";

    /**
     * Set while a follow-up page loads; it blocks repeat triggers from the scroll listener and
     * switches the handlers from first-page behaviour (progress bar, empty text, toast) to
     * removing the loading row.
     */
    boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            userName = bundle.getString("username");
            userId = bundle.getString("userid");
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(userName);
        mRecyclerView = findViewById(R.id.recycler_view_igtvpost);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        progressBar = findViewById(R.id.progressbar);
        txtNoMedia = findViewById(R.id.txt_nomedia);
        // Not attached to the RecyclerView; it only receives the first page through add before
        // setList swaps in an attached adapter over the same list.
        adapterPost = new AdapterPost(this, postList, userName, "post");
        getPostList();
    }

    private void getPostList() {
        // Only the first page uses the full-screen progress bar; later pages show the loading row.
        if (!isLoading) progressBar.setVisibility(View.VISIBLE);
        // Variables: id is the user, first asks for 18 posts per page, after is the previous
        // page's cursor. JsonObject.toString supplies the JSON appended to the URL, and the
        // request sends the cookies from InstaExtraHelper.getCookies.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", userId);
        jsonObject.addProperty("first", 18);
        jsonObject.addProperty("after", endCursor);
        AndroidNetworking.get(InstaExtraHelper.WEB_ORIGIN + "graphql/query?query_hash=e769aa130647d2354c40ea6a439bfc08&variables=" + jsonObject)
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(ActivityPost.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(MainResposne.class, new ParsedRequestListener<MainResposne>() {
                    @Override
                    public void onResponse(MainResposne response) {
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // During a follow-up the trailing null loading row is removed before the
                        // new page is added: with 18 posts plus that row the list holds 19, and
                        // index 18 is removed.
                        if (isLoading) {
                            if (postList.size() > 0)
                                adapterPost.remove(postList.size() - 1);
                        }
                        try {
                            // Without data the cursor and next-page flag keep their old values; a
                            // null further along the chain throws into the catch below.
                            if (response.getData() != null) {
                                EdgeOwnerToTimelineMedia edgeOwnerToTimelineMedia = response.getData().getUser().getEdgeOwnerToTimelineMedia();
                                adapterPost.add(edgeOwnerToTimelineMedia.getEdges());
                                // These two values feed the next round: hasNextPage gates the
                                // scroll listener and endCursor becomes the after variable.
                                hasNextPage = edgeOwnerToTimelineMedia.getPageInfo().isHasNextPage();
                                endCursor = edgeOwnerToTimelineMedia.getPageInfo().getEndCursor();
                            }
                            // A non-empty first page goes to setList; a later page just refreshes
                            // the attached adapter and clears the flag so the next page can be
                            // requested.
                            if (postList.size() > 0) {
                                if (!isLoading)
                                    setList(postList);
                                else {
                                    adapterPost.notifyDataSetChanged();
                                    isLoading = false;
                                }
                            } else {
                                // "No Post Found" appears only when the first page is empty.
                                if (!isLoading) {
                                    txtNoMedia.setText("No Post Found");
                                    txtNoMedia.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure shows a toast on the first page; on a later page it
                            // refreshes the grid and clears the flag instead.
                            if (!isLoading)
                                try {
                                    Toast.makeText(ActivityPost.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            else {
                                adapterPost.notifyDataSetChanged();
                                isLoading = false;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // First page: hide the progress bar and show a toast. Follow-up: clear
                            // the flag, then remove the last row, the loading row, unless the list
                            // is empty.
                            if (!isLoading) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(ActivityPost.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            } else {
                                isLoading = false;
                                if (postList.size() == 0 || adapterPost == null) return;
                                adapterPost.remove(postList.size() - 1);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Runs for a non-empty first page, making a new AdapterPost over the same list the
     * RecyclerView's adapter in place of the one from onCreate.
     */
    public void setList(List<Edge> mDataList) {
        adapterPost = new AdapterPost(ActivityPost.this, mDataList, userName, "post");
        mRecyclerView.setAdapter(adapterPost);
        isLoading = false;
        // addOnScrollListener keeps earlier listeners, so this adds one more.
        initLoadMore();
    }

    private void initLoadMore() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // No request is made once the last page has arrived.
                if (!hasNextPage) return;
                // GridLayoutManager is a subclass of LinearLayoutManager, so this cast succeeds
                // for the grid set in onCreate.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Triggers when the last visible position equals the last index, e.g. position 17
                // with 18 posts. The flag is set before loadMore to stop later scroll events
                // repeating the request.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == postList.size() - 1) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // Posting the insert defers the adapter change until after the current scroll callback, on
        // the UI thread.
        mRecyclerView.post(new Runnable() {
            public void run() {
                // The null row is the placeholder that the response or error handler removes at
                // index postList.size() - 1.
                if (adapterPost == null || postList.size() == 0) return;
                postList.add(null);
                if (postList.size() != 0)
                    adapterPost.notifyItemInserted(postList.size() - 1);
            }
        });
        // The next page is requested immediately, before the posted Runnable runs.
        getPostList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow is handled as a back press.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // The exit animation is set after super.onBackPressed so it applies to the transition that
        // call starts.
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception ignored) {
        }
    }
}
