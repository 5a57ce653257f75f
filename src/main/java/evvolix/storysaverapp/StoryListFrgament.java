/*
 * Shows the story tray of followed accounts, fetched from a remote feed with the stored cookies,
 * and marks favourites from a local database. init and refreshPage start two requests together:
 * getStoryListNew fills, sorts and marks the list, and getUserInfoNew saves the signed-in account.
 * Both success paths, and the user info error path, call callWhenAllDataFetched after their work;
 * the second such call reveals the list and may open a one-time promo dialog. The tray request's
 * error path never calls it and reports the failure instead. The list and adapter are static, so
 * sorting, favourite marking and the sort dialog all change the same list the adapter shows.
 */
package evvolix.storysaverapp;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.view.MenuProvider;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.RecyclerView;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.ParsedRequestListener;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import evvolix.storysaverapp.databinding.FragmentStorylistBinding;
import evvolix.storysaverapp.extras.InAppExtra;
import evvolix.storysaverapp.modelinsta.ModelTray;
import evvolix.storysaverapp.modelinsta.ModelUser;
import evvolix.storysaverapp.modelinsta.Tray;

/**
 * The static list, adapter and promo dialog belong to the class rather than to one instance, so a
 * recreated fragment still holds the previous tray until a new tray response replaces it.
 */
public class StoryListFrgament extends Fragment {

  /**
   * Replaced on each tray load by the response's list, not refilled in place; the adapter is
   * rebuilt right after with the new reference.
   */
  public static List<Tray> mUserList = new ArrayList<>();
  public static AdapterUserList mAdapter;
  /**
   * Holds the promo dialog built by showMyAd so its button listeners can dismiss it.
   */
  public static AlertDialog alertDialog;
  /**
   * Counts empty tray loads and failed loads other than 400 and 403 that leave the list empty;
   * nothing resets it, so from the third such load onward each one opens the Login alert.
   */
  public int countTry = 0;
  public boolean isSearch = false;
  /**
   * Gate shared by the two requests: false until the first completion arrives, true after it.
   */
  public boolean isAllDataCome = false;
  /**
   * Set while scanning the accounts cursor for a matching uid; reset to false after every save so
   * the next response starts unmatched.
   */
  public boolean isExistingAccount = false;
  public RecyclerView mRecyclerView;
  Cursor c;
  public RelativeLayout mRelative;
  public ImageView mImgUser;
  ContentValues contentValues = new ContentValues();
  public ProgressBar mProgressbar;
  public DrawerLayout drawer;
  public TextView mTxtUsername;
  public DataBaseHelper dataBaseHelper;
  /**
   * Built in the same order as mUserList, holding each entry's pk or "0" when the entry has no
   * user, so an index found here is an index into mUserList.
   */
  public List<String> tempListResult = new ArrayList<>();
  /**
   * Same index mapping as tempListResult, rebuilt by callBookMark.
   */
  public List<String> tempStoryList = new ArrayList<>();
  public WrapContentLinLayManager mLayoutManager;
  Cursor cursor;
  RadioButton rb;
  /**
   * Stored sort choice; callSorting recognises "", "recent", "oldest", "a to z" and "z to a" and
   * leaves the order unchanged for anything else.
   */
  String checkedId = "";
  private FragmentStorylistBinding binding;
  public AppCompatTextView txtRefresh;

  public static StoryListFrgament newInstance() {
    return new StoryListFrgament();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Errors from createDataBase are only printed; the fragment continues either way.
    dataBaseHelper = DataBaseHelper.getInstance(requireActivity());
    try {
      dataBaseHelper.createDataBase();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public View onCreateView(
      LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    // Inflated without attaching, as Fragment requires; the binding is used for the login layout
    // and profile image, while init finds the other views by id.
    binding = FragmentStorylistBinding.inflate(inflater, container, false);
    return binding.getRoot();
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);

    Log.e("StoryListFragment", "onViewCreated");

    init(view);

    // The options menu is added only when a user id is stored.
    if (!Utils.getStringPref(requireActivity(), "userid").equals("")) {
      setupMenu();
    }

    if (isVisible()) {
      Log.e("StoryListFragment", "isVisible");
    }
  }

  @Override
  public void setMenuVisibility(boolean isVisibleToUser) {
    super.setMenuVisibility(isVisibleToUser);
  }

  /**
   * Binds views and listeners, then starts loading or shows the offline state; the login layout's
   * final visibility is decided last, from the stored user id.
   */
  public void init(View view) {

    txtRefresh = view.findViewById(R.id.txt_refresh);
    mTxtUsername = view.findViewById(R.id.txt_username);
    mImgUser = view.findViewById(R.id.img_user_profile);
    mRelative = view.findViewById(R.id.activity_main);
    mProgressbar = view.findViewById(R.id.progressbar);
    mRecyclerView = view.findViewById(R.id.recycler_view_user_list);
    // Fixed size lets the RecyclerView skip re-measuring itself when the adapter contents change.
    mRecyclerView.setHasFixedSize(true);
    mLayoutManager = new WrapContentLinLayManager(requireActivity());
    mRecyclerView.setLayoutManager(mLayoutManager);

    txtRefresh.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            refreshPage();
          }
        });

    binding
        .loginLayout
        .txtLogin
        .setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                Intent open_page = new Intent(requireActivity(), ActivityLoginPage.class);
                open_page.putExtra("type", "mainactivity");
                startActivity(open_page);
                requireActivity()
                    .overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
              }
            });

    // Hidden first; only the offline branch here or an empty or failed tray load shows it again.
    txtRefresh.setVisibility(View.GONE);

    if (Utils.isNetworkAvailable(requireActivity())) {

      // Both flags are reset before the two requests start, because callWhenAllDataFetched needs
      // two calls after the reset before it reveals the list.
      isSearch = false;
      isAllDataCome = false;
      mProgressbar.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
      binding.loginLayout.getRoot().setVisibility(View.GONE);
      getStoryListNew();
      getUserInfoNew();

    } else {

      mRecyclerView.setVisibility(View.GONE);
      txtRefresh.setVisibility(View.VISIBLE);
      Utils.showToast(requireActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
    }

    if (Utils.getStringPref(requireActivity(), "userid").equals("")) {

      // Shown whenever no user id is stored, even though the network branch above hid it.
      binding.loginLayout.getRoot().setVisibility(View.VISIBLE);

    } else {
      binding.loginLayout.getRoot().setVisibility(View.GONE);
    }
  }

  /**
   * Repeats init's load step without rebinding views. Resetting isAllDataCome forgets any
   * completion already counted, so the gate waits for the next two calls.
   */
  public void refreshPage() {
    txtRefresh.setVisibility(View.GONE);

    if (Utils.isNetworkAvailable(requireActivity())) {

      isSearch = false;
      isAllDataCome = false;
      mProgressbar.setVisibility(View.VISIBLE);
      mRecyclerView.setVisibility(View.GONE);
      binding.loginLayout.getRoot().setVisibility(View.GONE);
      getStoryListNew();
      getUserInfoNew();

    } else {

      mRecyclerView.setVisibility(View.GONE);
      txtRefresh.setVisibility(View.VISIBLE);
      Utils.showToast(requireActivity(), getString(R.string.no_internet), Toast.LENGTH_LONG);
    }
  }

  /**
   * isRestart 3 (the 400 error path) gives a Restart button that reloads the page; any other
   * value, 2 at every call here, gives a Login button that signs the account out.
   */
  public void noStoryAlert(String msg, int isRestart) {
    androidx.appcompat.app.AlertDialog.Builder builder =
        new androidx.appcompat.app.AlertDialog.Builder(requireActivity());
    builder.setMessage(msg);
    builder.setTitle("No Story Found");
    if (isRestart == 3) {
      builder.setPositiveButton(
          "Restart",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();
              refreshPage();
            }
          });
    } else {
      builder.setPositiveButton(
          "Login",
          new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
              dialog.dismiss();

              // The stored account, user id, session id and all shared preferences are cleared;
              // any exception is ignored so the move to the login page still happens.
              try {
                dataBaseHelper.deleteAccount();
                Utils.setStringPrefernce(requireActivity(), "", "userid");
                Utils.setStringPrefernce(requireActivity(), "", "sessionid");
                InstaExtraHelper.setDsUserId("");
                InstaExtraHelper.setSessionId("");
                Utils.clearSharedPref(requireActivity());
              } catch (Exception ignored) {
              }

              // The host activity is finished and the login page is started with the same "type"
              // extra the login button sends.
              requireActivity().finish();
              Intent open_page = new Intent(requireActivity(), ActivityLoginPage.class);
              open_page.putExtra("type", "mainactivity");
              startActivity(open_page);
            }
          });
    }
    builder.setNegativeButton(
        "Cancel",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
          }
        });
    androidx.appcompat.app.AlertDialog dialog = builder.create();

    // show can throw when the host window is no longer valid; the exception is swallowed and no
    // dialog appears.
    try {
      dialog.show();
    } catch (Exception ignored) {
    }
  }

  /**
   * Static and given a context, so it can be called without a fragment instance.
   */
  public static void afterLoginPopUp(String msg, Context mContext) {
    androidx.appcompat.app.AlertDialog.Builder builder =
        new androidx.appcompat.app.AlertDialog.Builder((mContext));
    builder.setMessage(msg);
    builder.setTitle("Information");
    builder.setPositiveButton(
        "Ok",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int id) {

            dialog.dismiss();
          }
        });

    androidx.appcompat.app.AlertDialog dialog = builder.create();

    try {
      dialog.show();
    } catch (Exception ignored) {
    }
  }

  /**
   * Called once by each request about 500 ms after its response, or at once when the user info
   * request fails. The first call only sets the flag. The second shows the list and, while the
   * fragment is added, may show the ad.
   */
  public void callWhenAllDataFetched() {
    // Example: the tray response arrives at 0 ms and the user info at 100 ms; their calls run at
    // about 500 ms, which only sets the flag, and 600 ms, which shows the list.
    if (isAllDataCome) {
      mRecyclerView.setVisibility(View.VISIBLE);
      mProgressbar.setVisibility(View.GONE);
      if (mUserList.size() > 0 && isAdded()) {
        // "ad" equal to "0" allows the promo; showMyAd writes "9" before showing, so later loads
        // skip it unless the preference is set back.
        if (Utils.getStringPref(requireActivity(), "ad").equalsIgnoreCase("0")) {
          // No promo when the promoted package is already installed.
          if (!checkApp(Utils.getStringPref(requireActivity(), "package_name"))) {
            showMyAd(requireActivity());
          }
        }
      }
    }
    // Set after the check, so the first call only arms the gate.
    isAllDataCome = true;
  }

  public boolean checkApp(String packageName) {
    boolean app_installed;
    PackageManager pm = requireActivity().getPackageManager();
    try {
      // getPackageInfo throws NameNotFoundException when the package is absent, which becomes
      // false.
      pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
      app_installed = true;
    } catch (PackageManager.NameNotFoundException e) {
      app_installed = false;
    }
    return app_installed;
  }

  /**
   * Requests the stored user's info with the saved cookies and a fixed mobile-client User-Agent,
   * parses it into ModelUser, records the account locally and fills the drawer header.
   */
  public void getUserInfoNew() {
    final String userId = Utils.getStringPref(requireActivity(), "userid");
    final String link = InstaExtraHelper.BASEURL + "users/" + userId + "/info/";
    AndroidNetworking.get(link)
        .setPriority(Priority.LOW)
        .addHeaders("Cookie", InstaExtraHelper.getCookies(requireActivity()))
        .addHeaders(
            "User-Agent",
            "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US;"
                + " en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
        .build()
        .getAsObject(
            ModelUser.class,
            new ParsedRequestListener<ModelUser>() {
              @Override
              public void onResponse(final ModelUser response) {

                // With no user in the response the database step is skipped, but the gate call
                // below is still scheduled.
                if (response.getUser() != null) {
                  final String uid = response.getUser().getPk();
                  final String username = response.getUser().getUsername();
                  final String fullname = response.getUser().getFullName();
                  final String dp = response.getUser().getProfilePicUrl();

                  /** Store Current account userid and username in db start */
                  contentValues.put("name", fullname);
                  contentValues.put("username", username);
                  contentValues.put("uid", uid);
                  contentValues.put("dp", dp);
                  // status stores the uid too, which is the column the lookup below filters on.
                  contentValues.put("status", uid);
                  contentValues.put("sessionid", InstaExtraHelper.getSessionid());

                  // sqlEscapeString quotes and escapes the uid so it is a single SQL string
                  // literal.
                  c =
                      dataBaseHelper.getData(
                          "select * from accounts where status = "
                              + DatabaseUtils.sqlEscapeString(String.valueOf(uid)));

                  if (c != null && c.getCount() > 0) {
                    c.moveToFirst();
                    // Walks the matching rows; on the first row whose uid column equals uid it
                    // updates that row, closes the cursor and the helper, and stops.
                    for (int i = 0; i < c.getCount(); i++) {

                      int id_to_update = c.getInt(c.getColumnIndex("id"));

                      if (c.getString(c.getColumnIndex("uid")).equals(uid)) {

                        dataBaseHelper.updateAccounts(contentValues, id_to_update);
                        isExistingAccount = true;

                        if (c != null && !c.isClosed()) {
                          c.close();
                        }

                        if (dataBaseHelper != null) {
                          dataBaseHelper.close();
                        }

                        break;
                      }

                      c.moveToNext();
                    }
                  }

                  // No matching row means a new account, so the values are inserted instead.
                  if (!isExistingAccount) {
                    dataBaseHelper.insertDataAccounts(contentValues);
                    if (c != null && !c.isClosed()) {
                      c.close();
                    }
                    if (dataBaseHelper != null) {
                      dataBaseHelper.close();
                    }
                  }

                  isExistingAccount = false;
                  // end db operation -------------------------------------------//

                  try {
                    ((HomeActivity) requireActivity()).initDrawerHeader(username, fullname, dp);
                  } catch (Exception ignored) {
                  }
                }
                // The Handler binds to the looper of the thread running this callback, and the
                // delay runs callWhenAllDataFetched about 500 ms later.
                new Handler()
                    .postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            callWhenAllDataFetched();
                          }
                        },
                        500);
              }

              @Override
              public void onError(ANError anError) {
                // A failed user info request counts toward the gate at once, so the list can still
                // be revealed.
                callWhenAllDataFetched();
              }
            });
  }

  /*
   * Fetching stories of users you follows
   * -------------------------------------
   */
  public void getStoryListNew() {

    // Fetches the story tray with the same headers, orders it by the stored sort choice and marks
    // favourites before building a new adapter.
    final String link = InstaExtraHelper.BASEURL + "feed/reels_tray/";
    AndroidNetworking.get(link)
        .setPriority(Priority.LOW)
        .addHeaders("Cookie", InstaExtraHelper.getCookies(requireActivity()))
        .addHeaders(
            "User-Agent",
            "\"Instagram 9.5.2 (iPhone7,2; iPhone OS 9_3_3; en_US;"
                + " en-US; scale=2.00; 750x1334) AppleWebKit/420+\"")
        .build()
        .getAsObject(
            ModelTray.class,
            new ParsedRequestListener<ModelTray>() {
              @Override
              public void onResponse(final ModelTray response) {

                if (mUserList.size() > 0) {
                  // Clearing empties the list the current adapter holds, before the reference is
                  // swapped.
                  mUserList.clear();
                }

                mUserList = response.getTray();

                try {

                  // A leading entry without a user is dropped before sorting. On an empty tray
                  // get(0) throws, the catch prints it, and sorting is skipped.
                  if (mUserList.get(0).getUser() == null) {
                    mUserList.remove(0);
                  }
                  callSorting(requireActivity());

                } catch (Exception e) {
                  e.printStackTrace();
                }

                try {
                  // Favourite marking runs after sorting, so the index maps it builds match the
                  // final order.
                  callBookMark();
                } catch (Exception e) {
                  e.printStackTrace();
                }

                if (mAdapter != null) {
                  mAdapter = null;
                }

                // requireActivity throws once the fragment is detached, so the adapter is built
                // only while added.
                if (isAdded()) {

                  mAdapter =
                      new AdapterUserList(
                          requireActivity(),
                          mUserList,
                          mImgUser,
                          mRelative,
                          mTxtUsername,
                          dataBaseHelper,
                          false);
                  mRecyclerView.setAdapter(mAdapter);
                }

                // An empty tray shows the refresh link and, while the fragment is added, hides the
                // activity's ad. From the third empty load on, it also shows the Login alert.
                if (mUserList.size() == 0) {
                  // Example: with countTry at 0, 1, 2, the first two empty loads only show the
                  // refresh link and the third also opens the Login alert.
                  txtRefresh.setVisibility(View.VISIBLE);
                  if (isAdded()) {
                    ((HomeActivity) requireActivity()).hideAd();
                    if (countTry >= 2) {
                      noStoryAlert(getString(R.string.no_story_alert), 2);
                    }
                  }
                  countTry++;
                } else {
                  txtRefresh.setVisibility(View.GONE);
                }

                new Handler()
                    .postDelayed(
                        new Runnable() {
                          @Override
                          public void run() {
                            callWhenAllDataFetched();
                          }
                        },
                        500);
              }

              @Override
              public void onError(ANError anError) {
                // The progress bar is hidden here, but the list stays hidden because this path
                // never calls the gate.
                mProgressbar.setVisibility(View.GONE);
                // Once the user has left, there is no activity to show the outcome in.
                if (!isAdded()) {
                  return;
                }

                // A 403 whose body contains "login_required" shows the login layout; any other 403
                // opens the Login alert. A null error body throws and is caught, so neither
                // appears.
                if (anError.getErrorCode() == 403) {
                  ((HomeActivity) requireActivity()).hideAd();
                  try {

                    if (anError.getErrorBody().contains("login_required")) {

                      binding.loginLayout.getRoot().setVisibility(View.VISIBLE);
                    } else {

                      noStoryAlert(getString(R.string.no_story_alert), 2);
                    }

                  } catch (Exception e) {
                    e.printStackTrace();
                  }
                } else if (anError.getErrorCode() == 400) {
                  ((HomeActivity) requireActivity()).hideAd();
                  // A 400 opens the Restart variant of the alert.
                  noStoryAlert(getString(R.string.code_400_error), 3);
                } else {

                  // Other errors count toward countTry only when no tray is already in the list.
                  if (mUserList.size() == 0) {
                    txtRefresh.setVisibility(View.VISIBLE);
                    ((HomeActivity) requireActivity()).hideAd();
                    if (countTry >= 2) {
                      noStoryAlert(getString(R.string.no_story_alert), 2);
                    }
                    countTry++;
                  }
                }
              }
            });
  }

  /*
   * Sorting method to sort list according to selection
   * ---------------------------------------------------
   */
  public void callSorting(final Context mContext) {

    checkedId = Utils.getStringPref(mContext, "sorting");

    if (checkedId.equalsIgnoreCase("")) {

      Collections.sort(
          mUserList,
          new Comparator<Tray>() {
            // Default order is ranked_position ascending, by subtracting one int from the other.
            public int compare(Tray obj1, Tray obj2) {
              // Ascending order
              return obj1.getRanked_position().intValue() - obj2.getRanked_position().intValue();
            }
          });
    } else if (checkedId.equalsIgnoreCase("recent")) {

      Collections.sort(
          mUserList,
          new Comparator<Tray>() {
            // Newest first: for values 5 and 9 this returns 9 - 5 = 4 when the 5 comes first, so
            // the 9 moves ahead.
            public int compare(Tray obj1, Tray obj2) {
              // Descending order
              return obj2.getLatest_reel_media().intValue()
                  - obj1.getLatest_reel_media().intValue();
            }
          });
    } else if (checkedId.equalsIgnoreCase("oldest")) {

      Collections.sort(
          mUserList,
          new Comparator<Tray>() {
            public int compare(Tray obj1, Tray obj2) {
              // Ascending order
              return obj1.getLatest_reel_media().intValue()
                  - obj2.getLatest_reel_media().intValue();
            }
          });
    } else if (checkedId.equalsIgnoreCase("a to z")) {

      Collections.sort(
          mUserList,
          new Comparator<Tray>() {
            public int compare(Tray obj1, Tray obj2) {
              // Ascending order
              return obj1.getUser().getUsername().compareTo(obj2.getUser().getUsername());
            }
          });

    } else if (checkedId.equalsIgnoreCase("z to a")) {

      Collections.sort(
          mUserList,
          new Comparator<Tray>() {
            // The parameters are named in reverse order, so the same body as "a to z" gives
            // descending order.
            public int compare(Tray obj2, Tray obj1) {
              // Descending order
              return obj1.getUser().getUsername().compareTo(obj2.getUser().getUsername());
            }
          });
    }

    // Exceptions from notifying the adapter are swallowed.
    try {
      if (mAdapter != null) {
        mAdapter.notifyDataSetChanged();
      }
    } catch (Exception ignored) {
    }
  }

  /*
   * True if currently displaying other user's image
   * ----------------------------------------------
   */
  public boolean isImageShowing() {

    // isShown is true only when the view and every ancestor are visible and it is attached to a
    // window.
    return binding.imgUserProfile.isShown();
  }

  /*
   * Hide Imagelayout
   * ----------------------------------------------
   */
  public void hideImageLayoutFirst() {

    mRelative.setVisibility(View.GONE);
  }

  /*
   * Update Bookmark list to fav and unfav stories
   * ----------------------------------------------
   */
  public void updateBookmarkList(ArrayList<String> bookmarkList) {
    try {
      if (bookmarkList.size() > 0) {
        if (tempListResult.size() > 0) {
          tempListResult.clear();
        }

        for (int i = 0; i < mUserList.size(); i++) {

          if (mUserList.get(i).getUser() != null) {
            tempListResult.add(mUserList.get(i).getUser().getPk());
          } else {
            tempListResult.add("0");
          }
        }

        for (int i = 0; i < bookmarkList.size(); i++) {

          if (tempListResult.contains(bookmarkList.get(i))) {
            // indexOf returns the first match, so with duplicate pks only the first entry is
            // cleared. Example: pks [a, b, a] and bookmarkList [a] clear index 0 only.
            mUserList.get(tempListResult.indexOf(bookmarkList.get(i))).setFav(false);
          }
        }

        if (mAdapter != null) {
          mAdapter.notifyDataSetChanged();
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /*
   * Show favourite stories against the current logged in account
   * -------------------------------------------------------------
   */
  public void callBookMark() {
    String current_account_uid = Utils.getStringPref(requireActivity(), "userid");

    if (dataBaseHelper != null) {
      cursor =
          dataBaseHelper.getData(
              "select * from fav where status = "
                  + DatabaseUtils.sqlEscapeString(String.valueOf(current_account_uid)));

      if (cursor != null && cursor.getCount() > 0) {
        cursor.moveToFirst();

        if (tempStoryList.size() > 0) {
          tempStoryList.clear();
        }

        for (int i = 0; i < mUserList.size(); i++) {
          if (mUserList.get(i).getUser() != null) {
            tempStoryList.add(mUserList.get(i).getUser().getPk());
          } else {
            tempStoryList.add("0");
          }
        }

        for (int i = 0; i < cursor.getCount(); i++) {
          final String uid = cursor.getString(cursor.getColumnIndex("uid"));

          // A row whose uid is not in the tray is skipped; for a duplicate pk only the first
          // matching entry is marked.
          if (tempStoryList.contains(uid)) {
            int getIndexofSearchedResult = tempStoryList.indexOf(uid);
            mUserList.get(getIndexofSearchedResult).setFav(true);
            // The row id is kept on the entry as dbID.
            mUserList.get(getIndexofSearchedResult).setDbID(cursor.getLong(cursor.getColumnIndex("id")));
            ContentValues values = new ContentValues();
            values.put("name", mUserList.get(getIndexofSearchedResult).getUser().getFullName());
            values.put("username", mUserList.get(getIndexofSearchedResult).getUser().getUsername());
            values.put("dp", mUserList.get(getIndexofSearchedResult).getUser().getProfilePicUrl());
            // updateColumnData receives the uid, so the refreshed name, username and picture are
            // stored against it.
            dataBaseHelper.updateColumnData(values, uid);
          }
          cursor.moveToNext();
        }
      }

      /*
       * finish that cursor
       */
      if (cursor != null && !cursor.isClosed()) {
        cursor.close();
      }
    }
  }

  /** Dailog to get user selection */
  public void callSortDailog(final Activity mContext) {

    final View promptsView = mContext.getLayoutInflater().inflate(R.layout.dailog_sorting, null);
    androidx.appcompat.app.AlertDialog.Builder alertDialogBuilder =
        new androidx.appcompat.app.AlertDialog.Builder(mContext);
    alertDialogBuilder.setView(promptsView);
    final RadioGroup rg = promptsView.findViewById(R.id.radioSort);
    // Get the selected sorting from sharedprf
    checkedId = Utils.getStringPref(mContext, "sorting");

    // Set the radio button checked based on selection
    if (checkedId.equalsIgnoreCase("")) {

      rg.check(R.id.radioDefault);

    } else if (checkedId.equalsIgnoreCase("recent")) {

      rg.check(R.id.radioNewest);

    } else if (checkedId.equalsIgnoreCase("oldest")) {

      rg.check(R.id.radioOldest);

    } else if (checkedId.equalsIgnoreCase("a to z")) {

      rg.check(R.id.radioaz);

    } else if (checkedId.equalsIgnoreCase("z to a")) {

      rg.check(R.id.radioza);
    }

    rg.setOnCheckedChangeListener(
        new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            // This will get the radiobutton that has changed in its check state
            rb = group.findViewById(checkedId);
          }
        });

    alertDialogBuilder.setTitle("Sort By");
    alertDialogBuilder.setPositiveButton(
        "Ok",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {

            // Store the sorting code in sharedprf
            try {
              // The button label is stored as the preference, so labels must equal "recent",
              // "oldest", "a to z" or "z to a", ignoring case, for callSorting to recognise them;
              // "Default" is stored as "".
              String selection = String.valueOf(rb.getText());

              if (selection.equalsIgnoreCase("Default")) {

                Utils.setStringPrefernce(mContext, "", "sorting");
              } else {
                Utils.setStringPrefernce(mContext, String.valueOf(rb.getText()), "sorting");
              }
            } catch (Exception ignored) {
            }

            // Sort the list according to selection
            if (mUserList.size() > 0) {
              try {
                callSorting(mContext);
              } catch (Exception ignored) {
              }
            }
            dialog.dismiss();
          }
        });
    alertDialogBuilder.setNegativeButton(
        "Cancel",
        new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialog, int id) {

            dialog.dismiss();
          }
        });

    androidx.appcompat.app.AlertDialog dialog = alertDialogBuilder.create();

    try {
      dialog.show();
    } catch (Exception ignored) {
    }
  }

  /**
   * Writes "9" to "ad" before showing, so callWhenAllDataFetched does not show the promo again.
   * The dialog cannot be cancelled, so only Install or Close dismisses it; its icon, cover, title
   * and description come from preferences.
   */
  public static void showMyAd(final Activity mContext) {
    Utils.setStringPrefernce(mContext, "9", "ad");

    LayoutInflater li = LayoutInflater.from(mContext);
    View myView = li.inflate(R.layout.my_ad, null);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);
    alertDialogBuilder.setView(myView);
    alertDialog = alertDialogBuilder.create();

    alertDialog.setCancelable(false);
    alertDialog.show();

    AppCompatTextView install = myView.findViewById(R.id.install);
    AppCompatTextView btn_close = myView.findViewById(R.id.btn_close);
    AppCompatImageView previewImg = myView.findViewById(R.id.sticker_preview);
    AppCompatImageView img_app_icon = myView.findViewById(R.id.imgAppIcon);
    AppCompatTextView appTitle = myView.findViewById(R.id.appTitle);
    AppCompatTextView appDesc = myView.findViewById(R.id.appDesc);

    Glide.with(mContext).load(Utils.getStringPref(mContext, "appicon")).into(img_app_icon);
    Glide.with(mContext).load(Utils.getStringPref(mContext, "coverimage")).into(previewImg);
    appTitle.setText(Utils.getStringPref(mContext, "apptitle"));
    appDesc.setText(Utils.getStringPref(mContext, "appdescription"));

    install.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {

            // Install hands the stored package name to HomeActivity.rateApp, then closes the
            // dialog.
            HomeActivity.rateApp(Utils.getStringPref(mContext, "package_name"), mContext);
            alertDialog.dismiss();
          }
        });
    btn_close.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            alertDialog.dismiss();
          }
        });
  }

  /**
   * The provider is tied to the view's lifecycle at RESUMED, so its items appear while the view is
   * resumed and are removed when the view is destroyed.
   */
  public void setupMenu() {
    requireActivity()
        .addMenuProvider(
            new MenuProvider() {
              @Override
              public void onCreateMenu(Menu menu, MenuInflater menuInflater) {
                // Add menu items here
                menuInflater.inflate(R.menu.menu_main, menu);
              }

              @Override
              public boolean onMenuItemSelected(MenuItem menuItem) {
                // Handle the menu selection

                final int id = menuItem.getItemId();

                switch (id) {
                  case R.id.action_sort:
                    {
                      callSortDailog(requireActivity());
                    }
                    return true;
                  case R.id.action_remove_ad:
                    {
                      new InAppExtra().removeMyAds(requireActivity());
                    }
                    return true;
                  case R.id.action_search:
                    {
                      Intent searchIntent =
                          new Intent(requireActivity(), ActivitySearch.class)
                              .putExtra("isDp", false);
                      startActivity(searchIntent);
                      requireActivity()
                          .overridePendingTransition(R.anim.inst_left_in, R.anim.inst_left_out);
                    }
                    return true;
                }
                // Unhandled items return false so other menu handlers can process them.
                return false;
              }
            },
            getViewLifecycleOwner(),
            Lifecycle.State.RESUMED);
  }
}
