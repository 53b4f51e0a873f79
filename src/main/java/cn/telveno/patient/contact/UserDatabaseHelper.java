/*
 * Per-account SQLite helper, held as a process-wide singleton, for the uers, new_friends_msgs and
 * pref tables. The file name is the current HX id plus "_demo.db". onCreate builds version 3
 * directly, and onUpgrade brings version 1 or 2 files forward step by step. closeDatabase closes
 * the connection and clears the singleton, so the next getInstance opens the file named for
 * whatever HX id is current then.
 */
package cn.telveno.patient.contact;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import cn.telveno.patient.manager.HXSDKHelper;

public class UserDatabaseHelper  extends SQLiteOpenHelper {
    private static final int DATABASE_VERSION = 3;
    private static UserDatabaseHelper instance;

    private UserDatabaseHelper(Context context) {
        super(context, getDbName(), null, DATABASE_VERSION);
    }

    public static UserDatabaseHelper getInstance(Context context) {
        // Not synchronized, and it keeps only the application context. The file name is fixed when
        // the helper is first created, so switching accounts needs closeDatabase before the next
        // getInstance.
        if (instance == null) {
            instance = new UserDatabaseHelper(context.getApplicationContext());
        }
        return instance;
    }



    private static String getDbName(){
        return HXSDKHelper.getInstance().getHXId() +"_demo.db";
    }
    @Override
    public void onCreate(SQLiteDatabase db) {
        // The table name uers is used as spelled, and onUpgrade refers to it the same way.
        String uinicTable = "CREATE TABLE uers (nick TEXT, avatar TEXT, username TEXT PRIMARY KEY);";
        db.execSQL(uinicTable);
        String newFriendsTable = "CREATE TABLE new_friends_msgs (id INTEGER PRIMARY KEY AUTOINCREMENT, username TEXT, groupid TEXT, groupname TEXT, reason TEXT, status INTEGER, isInviteFromMe INTEGER, time TEXT); ";

        db.execSQL(newFriendsTable);
        String prefTable = "CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);";
        db.execSQL(prefTable);

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step checks only oldVersion, so a version 1 file gets both steps in order: first
        // the avatar column, then the pref table.
        if (oldVersion < 2) {
            String sql = "ALTER TABLE uers ADD COLUMN avatar TEXT ;";
            db.execSQL(sql);
        }
        if(oldVersion < 3){
            String prefTable = "CREATE TABLE pref (disabled_groups TEXT, disabled_ids TEXT);";
            db.execSQL(prefTable);
        }
    }


    public void closeDatabase() {
        if (instance != null) {
            try {
                // getWritableDatabase opens the database if it is not open yet, and then it is
                // closed.
                SQLiteDatabase db = instance.getWritableDatabase();
                db.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Cleared even if closing threw, so the next getInstance builds a new helper.
            instance = null;
        }
    }
}
