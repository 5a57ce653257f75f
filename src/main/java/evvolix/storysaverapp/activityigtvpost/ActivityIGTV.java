/*
 * Shows one user's video timeline in a two-column grid and pages through it from a GraphQL
 * endpoint under InstaExtraHelper.WEB_ORIGIN. onCreate reads the user id and name from the intent
 * extras and calls getTvList for the first page, whose response handler passes the list to
 * setList. setList attaches the adapter and registers the scroll listener from initLoadMore.
 * Scrolling to the last row sets isLoading and calls loadMore, which appends a null loading row
 * and calls getTvList again with the saved endCursor. The isLoading flag tells the shared response
 * and error handlers whether they are serving the first page or a later one.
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

import evvolix.storysaverapp.AdapterIgtv;
import evvolix.storysaverapp.InstaExtraHelper;
import evvolix.storysaverapp.R;
import evvolix.storysaverapp.modeligtv.Edge;
import evvolix.storysaverapp.modeligtv.EdgeFelixVideoTimeline;
import evvolix.storysaverapp.modeligtv.MainResposne;

public class ActivityIGTV extends AppCompatActivity {

    private String userId;

    private String userName;
    /**
     * Rows shown in the grid; it is passed to every AdapterIgtv made here, and the size checks
     * below read it right after adapter add and remove calls, so the code treats it as the
     * adapter's data.
     */
    private List<Edge> postList = new ArrayList<>();
    AdapterIgtv mAdapter;
    RecyclerView mRecyclerView;
    ProgressBar progressBar;
    TextView txtNoMedia;
    /**
     * hasNextPage and endCursor are copied from the page info of the last response that had data;
     * endCursor starts empty, so the first request sends an empty after value.
     */
    boolean hasNextPage = false;
    String endCursor = "";

    /**
     * True while a follow-up page is in flight; it stops the scroll listener from starting a
     * second request and makes the handlers drop the loading row instead of using the progress
     * bar, empty text or toast.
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
        mRecyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        progressBar = findViewById(R.id.progressbar);
        txtNoMedia = findViewById(R.id.txt_nomedia);
        // This adapter is not attached to the RecyclerView; it takes in the first page through
        // add, and setList then replaces it with an attached one over the same list.
        mAdapter = new AdapterIgtv(this, postList, userName, "igtv");
        getTvList();
    }

    private void getTvList() {
        // The full-screen progress bar is for the first page only; later pages use the null
        // loading row that loadMore appends.
        if (!isLoading) progressBar.setVisibility(View.VISIBLE);
        // Paging variables: id is the user, first is the page size of 10, after is the cursor from
        // the previous page. Their JSON text from JsonObject.toString is appended to the URL as
        // the variables parameter, and the request carries the cookies from
        // InstaExtraHelper.getCookies.
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("id", userId);
        jsonObject.addProperty("first", 10);
        jsonObject.addProperty("after", endCursor);
        AndroidNetworking.get(InstaExtraHelper.WEB_ORIGIN + "graphql/query?query_hash=bc78b344a68ed16dd5d7f264681c4c76&variables=" + jsonObject)
                .setPriority(Priority.LOW)
                .addHeaders("Cookie", InstaExtraHelper.getCookies(ActivityIGTV.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(MainResposne.class, new ParsedRequestListener<MainResposne>() {
                    @Override
                    public void onResponse(MainResposne response) {
                        progressBar.setVisibility(View.GONE);
                        mRecyclerView.setVisibility(View.VISIBLE);
                        // On a follow-up page the last row is the null loading row from loadMore,
                        // so it is removed before new edges are added. With 10 posts plus the
                        // loading row the list holds 11, and index 10 is removed.
                        if (isLoading) {
                            if (postList.size() > 0)
                                mAdapter.remove(postList.size() - 1);
                        }
                        try {
                            // A response without data leaves hasNextPage and endCursor unchanged;
                            // a null deeper in the chain throws and is handled by the catch below.
                            if (response.getData() != null) {
                                EdgeFelixVideoTimeline edgeFelixVideoTimeline = response.getData().getUser().getEdgeFelixVideoTimeline();
                                mAdapter.add(edgeFelixVideoTimeline.getEdges());
                                // hasNextPage gates the scroll listener, and endCursor becomes the
                                // after variable of the next request.
                                hasNextPage = edgeFelixVideoTimeline.getPageInfo().isHasNextPage();
                                endCursor = edgeFelixVideoTimeline.getPageInfo().getEndCursor();

                            }
                            // On the first page a non-empty list goes to setList, which attaches a
                            // new adapter and starts paging. On a later page the attached adapter
                            // is refreshed and the flag cleared, so scrolling can trigger the next
                            // page.
                            if (postList.size() > 0) {
                                if (!isLoading)
                                    setList(postList);
                                else {
                                    mAdapter.notifyDataSetChanged();
                                    isLoading = false;
                                }
                            } else {
                                // "No IGTV Found" is shown only for an empty first page.
                                if (!isLoading) {
                                    txtNoMedia.setText("No IGTV Found");
                                    txtNoMedia.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            // A parse failure on the first page shows a toast; during a follow-up
                            // it refreshes the grid and clears the flag so paging can resume.
                            if (!isLoading)
                                try {
                                    Toast.makeText(ActivityIGTV.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                                } catch (Exception ignored) {
                                }
                            else {
                                mAdapter.notifyDataSetChanged();
                                isLoading = false;
                            }
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        try {
                            // A network failure on the first page hides the progress bar and shows
                            // a toast. During a follow-up the flag is cleared first, then the last
                            // row, the loading row, is removed if the list is not empty.
                            if (!isLoading) {
                                mRecyclerView.setVisibility(View.VISIBLE);
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(ActivityIGTV.this, "Something went wrong, please try again later", Toast.LENGTH_SHORT).show();
                            } else {
                                isLoading = false;
                                if (postList.size() == 0 || mAdapter == null) return;
                                mAdapter.remove(postList.size() - 1);
                            }
                        } catch (Exception ignored) {
                        }
                    }
                });
    }

    /**
     * Called for a non-empty first page: a new AdapterIgtv over the same list becomes the
     * RecyclerView's adapter, replacing the one built in onCreate.
     */
    public void setList(List<Edge> mDataList) {
        mAdapter = new AdapterIgtv(ActivityIGTV.this, mDataList, userName, "igtv");
        mRecyclerView.setAdapter(mAdapter);
        isLoading = false;
        // addOnScrollListener adds to the listeners already registered rather than replacing them.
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
                // With no further pages, scrolling never starts a request.
                if (!hasNextPage) return;
                // The cast holds because GridLayoutManager extends LinearLayoutManager.
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The next page is requested when the last visible position is the list's last
                // index; with 10 posts that is position 9. isLoading is set before loadMore so
                // further scroll events do not trigger again.
                if (!isLoading && linearLayoutManager != null && linearLayoutManager.findLastVisibleItemPosition() == postList.size() - 1) {
                    isLoading = true;
                    loadMore();
                }
            }
        });
    }

    private void loadMore() {
        // The loading row is inserted in a posted Runnable, so the adapter change runs on the UI
        // thread after the current scroll callback instead of inside it.
        mRecyclerView.post(new Runnable() {
            public void run() {
                // The null entry is the loading row that the response or error handler later
                // removes at index postList.size() - 1.
                if (mAdapter == null || postList.size() == 0) return;
                postList.add(null);
                if (postList.size() != 0)
                    mAdapter.notifyItemInserted(postList.size() - 1);
            }
        });
        // The request starts at once, without waiting for the posted Runnable to run.
        getTvList();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // The action-bar up arrow behaves like the back button.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public void onBackPressed() {
        // overridePendingTransition is called after super.onBackPressed so the animation applies
        // to the transition that the back press starts.
        super.onBackPressed();
        try {
            overridePendingTransition(R.anim.inst_right_in, R.anim.inst_right_out);
        } catch (Exception ignored) {
        }
    }
}
