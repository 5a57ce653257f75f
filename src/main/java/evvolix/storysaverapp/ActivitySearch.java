/*
 * Runs a user search from a typed username or pasted profile link and lists the matches. The query
 * text is mirrored into username_search as the user types, and submitting it from the search field
 * or the done action calls getUserInfo. getUserInfo fetches matches from the remote search
 * endpoint, callFav marks which of them are stored favourites in the local database, and a new
 * AdapterSearch receives the list together with the shared preview views. The back key first
 * closes the big-image preview before it leaves the screen.
 */
package evvolix.storysaverapp;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.modelinsta.SearchUsers;
import evvolix.storysaverapp.modelinsta.User;

public class ActivitySearch extends AppCompatActivity {

    RelativeLayout viewRelative;
    RecyclerView mRecyclerViewSearch;
    LinearLayoutManager mLayoutManager;
    AdapterSearch mAdapter;
    ImageView imgUserBig;
    TextView txtUsername;
    /**
     * Starts empty so that submitting before any text is typed does nothing, because both submit
     * paths check its length.
     */
    String username_search = "";
    MenuItem mSearchViewItem;
    SearchView searchView;
    ProgressBar progressbar;
    /**
     * Replaced wholesale by each successful response; onError reads its size to decide whether
     * earlier results are still on screen.
     */
    List<User> mSearchUserList;
    /**
     * Kept as a field so that the catch block in callFav can close whichever cursor was open when
     * a query failed.
     */
    Cursor cursor;
    DataBaseHelper dataBaseHelper;
    /**
     * Read from the launching intent and only passed on to AdapterSearch.
     */
    boolean isDp = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_storylist);
        // Defaults to false when the launching intent has no "isDp" extra.
        isDp = getIntent().getBooleanExtra("isDp", false);
        DataBaseHelper helper = DataBaseHelper.getInstance(ActivitySearch.this);
        dataBaseHelper = helper;
        try {
            // A failure here is only printed, so the screen still opens and any later query
            // failure is handled inside callFav.
            helper.createDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initSearch();

    }

    private void initSearch() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mSearchUserList = new ArrayList<>();
        txtUsername = (TextView) findViewById(R.id.txt_username);
        imgUserBig = (ImageView) findViewById(R.id.img_user_profile);
        viewRelative = (RelativeLayout) findViewById(R.id.activity_main);
        progressbar = (ProgressBar) findViewById(R.id.progressbar);
        mRecyclerViewSearch = (RecyclerView) findViewById(R.id.recycler_view_user_list);
        mRecyclerViewSearch.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerViewSearch.setLayoutManager(mLayoutManager);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    private void getUserInfo() {
        // The list is hidden while the request runs and is shown again by the response and error
        // handlers.
        mRecyclerViewSearch.setVisibility(View.GONE);
        progressbar.setVisibility(View.VISIBLE);
        try {
            // A profile link is reduced to the username after its last "/"
            if (this.username_search.contains("instagram.com")) {
                String link = this.username_search;
                int end = link.indexOf("?");
                if (end < 0) {
                    end = link.length();
                }
                this.username_search = link.substring(link.lastIndexOf("/") + 1, end);
            }
        } catch (Exception unused) {
            Utils.showToast(this, "Link Invalid", Toast.LENGTH_LONG);

            progressbar.setVisibility(View.GONE);
            return;
        }
        // The username goes into the query string as typed, and the request sends the cookies
        // saved for this account.
        AndroidNetworking.get(InstaExtraHelper.BASEURL + "users/search?q=" + username_search)
                .setPriority(Priority.LOW).addHeaders("Cookie", InstaExtraHelper.getCookies(ActivitySearch.this))
                .addHeaders("User-Agent", "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US; en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
                .build()
                .getAsObject(SearchUsers.class, new ParsedRequestListener<SearchUsers>() {
                    @Override
                    public void onResponse(SearchUsers searchUsers) {
                        // A null user list hides the progress bar, shows the retry toast and
                        // leaves the previous adapter in place.
                        if (searchUsers.getUsers() != null) {


                            List<User> userItemsList = new ArrayList<>();
                            try {
                                // The user list is adopted as returned, so the adapter and callFav
                                // work on the response's own list.
                                userItemsList = searchUsers.getUsers();

                                mSearchUserList = userItemsList;


                            } catch (Exception e) {
                                try {
                                    e.printStackTrace();
                                } catch (Exception f) {
                                    f.printStackTrace();
                                }
                            }
                            // Must run before the adapter is built so that each row already has
                            // its favourite flag and database id.
                            callFav();
                            progressbar.setVisibility(View.GONE);
                            mRecyclerViewSearch.setVisibility(View.VISIBLE);
                            // A new adapter is created for every result set rather than updating
                            // the old one.
                            mAdapter = new AdapterSearch(ActivitySearch.this, mSearchUserList, imgUserBig, viewRelative, txtUsername, dataBaseHelper, isDp);
                            mRecyclerViewSearch.setAdapter(mAdapter);
                            if (mSearchUserList.size() == 0) {
                                Utils.showToast(ActivitySearch.this, "No User Found", Toast.LENGTH_LONG);

                            }
                        } else {
                            progressbar.setVisibility(View.GONE);
                            mRecyclerViewSearch.setVisibility(View.VISIBLE);
                            Utils.showToast(ActivitySearch.this, getString(R.string.try_again), Toast.LENGTH_LONG);
                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        progressbar.setVisibility(View.GONE);
                        mRecyclerViewSearch.setVisibility(View.VISIBLE);
                        // The retry toast appears only when nothing was listed before; earlier
                        // results otherwise stay visible.
                        if (mSearchUserList.size() == 0)
                            Utils.showToast(ActivitySearch.this, getString(R.string.try_again), Toast.LENGTH_LONG);
                    }
                });
    }

    /**
     * Checks each listed user against the fav table, rows being matched by the stored "userid"
     * pref in status and the user's pk in uid. A match sets the user's fav flag and database id
     * and rewrites that row's name, username and dp with the fresh search values; any other
     * outcome clears the flag.
     */
    public void callFav() {
        try {


            String uid = Utils.getStringPref(ActivitySearch.this, "userid");
            if (dataBaseHelper != null) {

                for (int i = 0; i < mSearchUserList.size(); i++) {
                    // Both values are quoted with sqlEscapeString before they are concatenated
                    // into the SQL text.
                    cursor = dataBaseHelper.getData("select * from fav where status  = " + DatabaseUtils.sqlEscapeString(String.valueOf(uid)) + " and uid = " + DatabaseUtils.sqlEscapeString(String.valueOf(mSearchUserList.get(i).getPk())));

                    if (cursor != null && cursor.getCount() > 0) {
                        cursor.moveToFirst();

                        String favUid = cursor.getString(cursor.getColumnIndex("uid"));

                        // Compares the pk with the string read from the uid column; only the first
                        // matching row is used.
                        if (mSearchUserList.get(i).getPk().equals(favUid)) {
                            mSearchUserList.get(i).setFav(true);
                            ContentValues values = new ContentValues();
                            values.put("name", mSearchUserList.get(i).getFullName());
                            values.put("username", mSearchUserList.get(i).getUsername());

                            values.put("dp", mSearchUserList.get(i).getProfilePicUrl());
                            // Refreshes the stored favourite so that its name and picture follow
                            // the latest search result.
                            dataBaseHelper.updateColumnData(values, favUid);

                            mSearchUserList.get(i).setDbID(cursor.getInt(cursor.getColumnIndex("id")));
                        } else {
                            mSearchUserList.get(i).setFav(false);
                        }

                    } else {
                        mSearchUserList.get(i).setFav(false);
                    }

                    // Each cursor is closed within its own loop pass, so at most one is open at a
                    // time.
                    if (cursor != null) {
                        if (!cursor.isClosed()) {
                            cursor.close();
                        }
                    }
                }

            }
        } catch (Exception e) {
            // An exception ends the whole loop, and users after the failing one keep whatever fav
            // flag they already had.
            if (cursor != null) {
                cursor.close();
            }
        }


    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {


        getMenuInflater().inflate(R.menu.menu_search, menu);
        mSearchViewItem = menu.findItem(R.id.action_search);
        try {
            // Expanding at once opens the search field as soon as the menu is built.
            mSearchViewItem.expandActionView();
        } catch (Exception e) {

        }
        searchView = (SearchView) mSearchViewItem.getActionView();

        searchView.setQueryHint("Username/Profile Link");

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Submission reads username_search instead of the query argument; both hold the
                // same text because onQueryTextChange copies every edit.
                searchView.clearFocus();
                if (username_search.length() > 0)
                    getUserInfo();
                // Returning true marks the submit as handled, so SearchView takes no default
                // action.
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                username_search = newText;
                // Returning false leaves the suggestion handling to SearchView.
                return false;
            }
        });
        mSearchViewItem.setOnActionExpandListener(new SearchViewHandle());
        return true;
    }


    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {


        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {


            // A second way to start the search, with the same empty-text check as the search
            // field's submit.
            case R.id.action_done:

                if (username_search.length() > 0) {
                    searchView.clearFocus();
                    getUserInfo();
                }
                return true;
            default:
                break;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Ties collapsing the search field to the activity's back handling.
     */
    class SearchViewHandle implements MenuItem.OnActionExpandListener {
        SearchViewHandle() {
        }

        @Override
        public boolean onMenuItemActionCollapse(MenuItem item) {
            // Returning false keeps the field expanded and routes the collapse through
            // onBackPressed.
            onBackPressed();
            return false;
        }

        @Override
        public boolean onMenuItemActionExpand(MenuItem item) {
            return true;
        }
    }

    @Override
    public void onBackPressed() {
        // While the big profile image is visible, back hides its container instead of closing the
        // screen.
        if (imgUserBig.isShown()) {
            viewRelative.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }


}
