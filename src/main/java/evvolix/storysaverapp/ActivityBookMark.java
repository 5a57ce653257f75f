/*
 * Reads the logged-in account's favourites from the fav table and rebuilds each row into a Tray
 * through Gson, so AdapterUserList can show it like a story-tray entry. The adapter gets the same
 * mFavList and database helper. When the screen is left, updateTrayBookmarks reads isFav from
 * those same Tray objects, so any flag the adapter changed is what gets forwarded. Back first
 * closes an open profile image and only then leaves the screen.
 */
package evvolix.storysaverapp;

import android.database.Cursor;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import evvolix.storysaverapp.databinding.ActivityFavBinding;
import evvolix.storysaverapp.modelinsta.Tray;

/**
 * Lists the rows of the fav table with the story-tray rows, so a tap opens the user's stories and
 * the star removes or restores the favourite. Favourites removed here are unmarked in the story
 * tray when the screen is left.
 */
public class ActivityBookMark extends AppCompatActivity {

    private ActivityFavBinding binding;
    DataBaseHelper dataBaseHelper;
    /**
     * Passed to mAdapter by reference, so the adapter and updateTrayBookmarks both work on these
     * same Tray objects.
     */
    List<Tray> mFavList = new ArrayList<>();
    AdapterUserList mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = ActivityFavBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Favourites");
        // The single process-wide helper; every screen that calls getInstance shares it.
        dataBaseHelper = DataBaseHelper.getInstance(this);
        // A failure here is only printed; loading still runs against the helper.
        try {
            dataBaseHelper.createDataBase();
        } catch (Exception e) {
            e.printStackTrace();
        }
        binding.userList.setHasFixedSize(true);
        binding.userList.setLayoutManager(new LinearLayoutManager(this));
        loadFavourites();
    }

    /**
     * Builds one favourite Tray per fav row of the logged-in account (status): id = reelId, user =
     * uid, username, name and dp, and the row id so the star can delete that row.
     */
    private void loadFavourites() {
        Gson gson = new Gson();
        // status holds the owning account's uid, so only the current login's favourites match; the
        // uid is bound as an argument, not pasted into the SQL.
        Cursor cursor = dataBaseHelper.getReadableDatabase().rawQuery("select * from fav where status = ?",
                new String[]{Utils.getStringPref(this, "userid")});
        if (cursor != null && cursor.getCount() > 0) {
            // Rows are walked by count after moving to the first row; each pass reads the current
            // row and then advances.
            cursor.moveToFirst();
            for (int i = 0; i < cursor.getCount(); i++) {
                // Cursor columns are renamed to the JSON keys Tray and User are parsed from: uid
                // becomes pk, name becomes full_name and dp becomes profile_pic_url.
                JsonObject user = new JsonObject();
                user.addProperty("pk", cursor.getString(cursor.getColumnIndex("uid")));
                user.addProperty("username", cursor.getString(cursor.getColumnIndex("username")));
                user.addProperty("full_name", cursor.getString(cursor.getColumnIndex("name")));
                user.addProperty("profile_pic_url", cursor.getString(cursor.getColumnIndex("dp")));
                JsonObject tray = new JsonObject();
                tray.addProperty("id", cursor.getString(cursor.getColumnIndex("reelId")));
                tray.add("user", user);
                Tray item = gson.fromJson(tray, Tray.class);
                item.setFav(true);
                item.setDbID(cursor.getInt(cursor.getColumnIndex("id")));
                mFavList.add(item);
                cursor.moveToNext();
            }
        }
        // Closed on every path, including an empty result.
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // The final false is the isDp argument, the same flag AdapterSearch passes through to this
        // constructor.
        mAdapter = new AdapterUserList(this, mFavList, binding.imgUserProfile, binding.activityMain, binding.txtUsername, dataBaseHelper, false);
        binding.userList.setAdapter(mAdapter);
        // With no fav rows, for example a new account, the empty-state view is shown instead of
        // the list.
        binding.noFav.setVisibility(mFavList.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes the pks whose star was turned off here to the story tray, which unmarks them.
     */
    private void updateTrayBookmarks() {
        ArrayList<String> removedList = new ArrayList<>();
        for (Tray tray : mFavList) {
            // For example, three favourites with one star turned off give a one-element list
            // holding that user's pk.
            if (!tray.isFav()) {
                removedList.add(tray.getUser().getPk());
            }
        }
        StoryListFrgament.newInstance().updateBookmarkList(removedList);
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
        // While the large profile image is on screen, back hides it instead of leaving.
        if (binding.imgUserProfile.isShown()) {
            binding.activityMain.setVisibility(View.GONE);
        } else {
            updateTrayBookmarks();
            super.onBackPressed();
        }
    }
}
