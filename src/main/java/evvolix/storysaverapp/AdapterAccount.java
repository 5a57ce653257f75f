/*
 * Lists the stored accounts in a RecyclerView and switches or removes the active one. The active
 * account is the one whose uid equals the "userid" preference. Switching writes that account's uid
 * and session id both to preferences and to InstaExtraHelper, then closes this screen and any open
 * HomeActivity and starts a fresh HomeActivity that runs with the new session. Removing deletes
 * the row from the accounts table and makes the first remaining row active, or clears all session
 * state when no row is left.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

class AdapterAccount extends RecyclerView.Adapter<AdapterAccount.ViewHolder> {

    private ArrayList<AccountDetails> mData;
    private final Activity activity;
    private final DataBaseHelper dataBaseHelper;
    /**
     * Set when switching accounts, but onBindViewHolder decides the radio state afterwards by
     * comparing uids.
     */
    private int lastSelectedPosition = -1;

    // data is passed into the constructor
    AdapterAccount(Activity activity, ArrayList<AccountDetails> data, DataBaseHelper dataBaseHelper) {
        mData = data;
        this.activity = activity;
        this.dataBaseHelper = dataBaseHelper;
    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.raw_account, parent, false);
        return new ViewHolder(view);
    }

    // binds the data to the views in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        AccountDetails accountDetails = mData.get(position);

        // A picture is loaded only when the stored image value starts with "http".
        if (accountDetails.getImage().startsWith("http")) {
            try {
                Glide.with(activity).load(accountDetails.getImage()).into(holder.imgProfile);
            } catch (Exception e) {
                e.getStackTrace();
            }
        }

        holder.fname.setText(accountDetails.getName());
        String strUserId = Utils.getStringPref(activity, "userid");
        holder.radioButton.setChecked(lastSelectedPosition == position);
        // This overrides the lastSelectedPosition check above, so the checked radio always belongs
        // to the account matching the "userid" preference.
        if (accountDetails.getUid().equals(strUserId)) {
            holder.radioButton.setChecked(true);
        } else {
            holder.radioButton.setChecked(false);

        }

        holder.radioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                changeUserAccount(position);
            }
        });

        holder.linearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeUserAccount(position);

            }
        });
        holder.imgRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Remove account
                RemoveDailog(activity, mData.get(position).getUsername(), mData.get(position).getName());
            }
        });
    }

    /**
     * Tapping the account that is already active only closes the screen. The uid comparison here
     * ignores case, unlike the equals check in onBindViewHolder.
     */
    public void changeUserAccount(int position) {
        String strUserId = Utils.getStringPref(activity, "userid");
        if (strUserId.equalsIgnoreCase(mData.get(position).getUid())) {
            activity.finish();
        } else {
            lastSelectedPosition = position;
            Utils.setStringPrefernce(activity, mData.get(position).getUid(), "userid");
            Utils.setStringPrefernce(activity, mData.get(position).getsessionid(), "sessionid");
            // InstaExtraHelper is updated together with the preferences so that requests made from
            // now on use the chosen session.
            InstaExtraHelper.setDsUserId(mData.get(position).getUid());
            InstaExtraHelper.setSessionId(mData.get(position).getsessionid());

            activity.finish();

            // Any running HomeActivity is finished before a new one is started, so only one
            // HomeActivity, built on the new session, remains.
            if (HomeActivity.activity != null) {
                HomeActivity.activity.finish();
            }
            Intent intent = new Intent(activity, HomeActivity.class);
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
        }
    }

    /**
     * Opens a YES/NO confirmation; only YES changes anything. Example of the quote doubling: the
     * username o'neil becomes 'o''neil' in the statement.
     */
    public void RemoveDailog(final Activity activity, final String username, String name) {


        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        String msg = "Are you sure want to logout / remove " + name + " account ?";
        builder.setMessage(msg);
        builder.setTitle("Remove / Logout");
        builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {
                // quotes are doubled so the name cannot break out of the SQL literal
                dataBaseHelper.dml("delete from accounts where username = '" + String.valueOf(username).replace("'", "''") + "'");
                // The first remaining row becomes the active account, whichever account was active
                // before the removal.
                Cursor cursor = dataBaseHelper.getData("select * from accounts");
                if (cursor != null && cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String strUid = cursor.getString(cursor.getColumnIndex("uid"));
                    String strSession = cursor.getString(cursor.getColumnIndex("sessionid"));
                    Utils.setStringPrefernce(activity, strUid, "userid");
                    Utils.setStringPrefernce(activity, strSession, "sessionid");
                    InstaExtraHelper.setDsUserId(strUid);
                    InstaExtraHelper.setSessionId(strSession);
                    activity.finish();
                    if (HomeActivity.activity != null) {
                        HomeActivity.activity.finish();
                    }
                    Intent intent = new Intent(activity, HomeActivity.class);

                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);

                } else {
                    // No account is left: stored accounts and preferences are cleared, and
                    // HomeActivity starts with type "instagram".
                    dataBaseHelper.deleteAccount();
                    Utils.setStringPrefernce(activity, "", "userid");
                    Utils.setStringPrefernce(activity, "", "sessionid");
                    InstaExtraHelper.setDsUserId("");
                    InstaExtraHelper.setSessionId("");
                    Utils.clearSharedPref(activity);
                    activity.finish();

                    if (HomeActivity.activity != null) {
                        HomeActivity.activity.finish();
                    }
                    Intent intent = new Intent(activity, HomeActivity.class);
                    intent.putExtra("type", "instagram");
                    activity.startActivity(intent);
                    activity.overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);

                }
                // The cursor is closed after either branch has finished reading it.
                if (cursor != null) {
                    cursor.close();
                }

                dialogInterface.dismiss();
            }
        });
        builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialogInterface, int i) {

                dialogInterface.dismiss();

            }
        });

        AlertDialog alert = builder.create();
        alert.show();
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgRemove, imgProfile;

        private TextView fname;
        public RadioButton radioButton;
        LinearLayout linearLayout;

        /**
         * Looks up the row views once so that rebinding a recycled row only sets data and
         * listeners.
         */
        ViewHolder(View itemView) {
            super(itemView);

            imgRemove = itemView.findViewById(R.id.img_remove);
            imgProfile = itemView.findViewById(R.id.prf_pic);
            fname = itemView.findViewById(R.id.fname);
            radioButton = itemView.findViewById(R.id.radio);
            linearLayout = itemView.findViewById(R.id.card_view);
        }
    }

}
