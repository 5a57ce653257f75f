/*
 * Creates both tables in onCreate the first time the database is opened and offers helper methods
 * for the fav and accounts tables. Every method calls getWritableDatabase, which SQLiteOpenHelper
 * reuses while open and reopens after close. getInstance keeps one shared helper, so all screens
 * use the same connection.
 */
package evvolix.storysaverapp;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database, one instance per process. Table accounts holds the logged-in
 * accounts; table fav holds the bookmarked users, with the owning account's uid in status. Each
 * call opens the database again when needed, so it still works after close().
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "storysaver.db";
    /**
     * Raising this calls onUpgrade on existing databases, and onUpgrade leaves the tables
     * unchanged.
     */
    private static final int DATABASE_VERSION = 1;
    private static DataBaseHelper instance;

    private DataBaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Built from the application context, so holding it does not keep an Activity alive.
     */
    public static synchronized DataBaseHelper getInstance(Context context) {
        // The method is synchronized, so two threads calling it at once cannot create two helpers.
        if (instance == null) {
            instance = new DataBaseHelper(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE accounts (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT, "
                + "username TEXT, dp TEXT, sessionid TEXT, status TEXT)");
        // In fav, status holds the owning account's uid and reelId holds the id whose stories are
        // opened.
        db.execSQL("CREATE TABLE fav (id INTEGER PRIMARY KEY AUTOINCREMENT, uid TEXT, name TEXT, "
                + "username TEXT, dp TEXT, status TEXT, reelId TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only version 1 exists.
    }

    /**
     * Opens the database, creating the file and its tables on first use.
     */
    public void createDataBase() {
        // Opening can throw, and callers such as ActivityBookMark wrap this call in try/catch.
        getWritableDatabase();
    }

    /**
     * Runs the caller's query as given.
     */
    public Cursor getData(String sql) {
        // Returns an open cursor that the caller must close.
        return getWritableDatabase().rawQuery(sql, null);
    }

    /**
     * Runs the caller's statement as given.
     */
    public void dml(String sql) {
        getWritableDatabase().execSQL(sql);
    }

    /**
     * Returns the new fav row id, or -1 on failure.
     */
    public long insertData(ContentValues values) {
        return getWritableDatabase().insert("fav", null, values);
    }

    public void updateColumnData(ContentValues values, String uid) {
        // Updates every fav row with that uid, whichever account owns it, because status is not
        // part of the condition.
        getWritableDatabase().update("fav", values, "uid = ?", new String[]{uid});
    }

    public void insertDataAccounts(ContentValues values) {
        getWritableDatabase().insert("accounts", null, values);
    }

    public void updateAccounts(ContentValues values, int id) {
        // Targets exactly one account by its primary key.
        getWritableDatabase().update("accounts", values, "id = ?", new String[]{String.valueOf(id)});
    }

    /**
     * Removes every stored account.
     */
    public void deleteAccount() {
        // A null where clause removes every row in the accounts table.
        getWritableDatabase().delete("accounts", null, null);
    }
}
