/*
 * Shows the saved accounts. onCreate gets the database helper, creates the database, then starts
 * UserDetailsData. That task reads every row of the accounts table off the main thread and hands
 * the list to AdapterAccount. The menu either closes the helper and finishes, or opens
 * ActivityLoginPage and finishes this screen. The back button also closes the helper.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public class AddAccountActivity extends AppCompatActivity {
	/**
	 * Static fields assigned in onCreate; they keep pointing at the most recently created
	 * instance.
	 */
	public static Activity activity;
	static Context context;
	RecyclerView mRecyclerView;
	AccountDetails accountItem;
	ArrayList<AccountDetails> accountDetails;
	DataBaseHelper dataBaseHelper;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_accounts);
		activity = this;
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setTitle("Accounts");
		}
		context = this;
		mRecyclerView = (RecyclerView) findViewById(R.id.account_list);
		mRecyclerView.setHasFixedSize(true);
		mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
		accountDetails = new ArrayList<>();
		dataBaseHelper = DataBaseHelper.getInstance(this);
		try {
			// A failure here is only printed, and loading still proceeds.
			dataBaseHelper.createDataBase();
		} catch (Exception e) {
			e.printStackTrace();
		}
		loadAccounts();

	}
	private void loadAccounts(){
		new UserDetailsData(new WeakReference<>(this)).execute();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.menu_add_account, menu);
		return true;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if (dataBaseHelper != null) {
			dataBaseHelper.close();
		}
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();

		if (id == android.R.id.home ){
			if (dataBaseHelper != null) {
				dataBaseHelper.close();
			}
			finish();
			return true;
		}
		if (id == R.id.action_add ){
			Intent mainIntent = new Intent(this, ActivityLoginPage.class);
			// The "mainactivity" type extra goes to the login page. This screen finishes, so a
			// later visit creates it afresh and reloads the list.
			mainIntent.putExtra("type","mainactivity");
			startActivity(mainIntent);

			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}
	public class UserDetailsData extends AsyncTask<String, String, Boolean> {

		private WeakReference<Activity> mWeakContext;
		UserDetailsData(WeakReference<Activity> weakReference) {
			mWeakContext = weakReference;

		}

		@Override
		protected Boolean doInBackground(String... args) {
			Cursor cursor= null;
			// Runs on a background thread. Rows become AccountDetails in cursor order; a null or
			// empty result leaves accountDetails empty, and the adapter is still built.
			cursor = dataBaseHelper.getData("select * from accounts");
			if (cursor != null && cursor.getCount() > 0) {
				// One moveToFirst, then one moveToNext per pass over getCount passes, so each row
				// is read exactly once.
				cursor.moveToFirst();
				for (int i = 0; i < cursor.getCount(); i++) {
						int id = cursor.getInt(cursor.getColumnIndex("id"));
						String uid = cursor.getString(cursor.getColumnIndex("uid"));
						String name = cursor.getString(cursor.getColumnIndex("name"));
						String username = cursor.getString(cursor.getColumnIndex("username"));
						String dp = cursor.getString(cursor.getColumnIndex("dp"));
						String sessionid = cursor.getString(cursor.getColumnIndex("sessionid"));
						accountItem = new AccountDetails(id, uid,name,username,dp, sessionid);
						accountDetails.add(accountItem);
						cursor.moveToNext();

					}
			}
			if (cursor != null && !cursor.isClosed()) {
				cursor.close();
			}
			return true;
		}

		@Override
		protected void onPostExecute(Boolean isOk) {
			super.onPostExecute(isOk);
			// Runs on the main thread after doInBackground, so the list filled there is complete
			// when the adapter is built.
			AdapterAccount mAdapter = new AdapterAccount(mWeakContext.get(),accountDetails,dataBaseHelper);
			mRecyclerView.setAdapter(mAdapter);
			mAdapter.notifyDataSetChanged();
		}

	}
}
