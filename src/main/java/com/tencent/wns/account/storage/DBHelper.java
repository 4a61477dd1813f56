package com.tencent.wns.account.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The account database that DBStorage reads: the login tickets (LoginInfo) and the accounts'
 * profiles (UserInfo). A new database gets the tables empty.
 */
class DBHelper extends SQLiteOpenHelper {
    private static final String DB_NAME = "wns_account.db";
    private static final int DB_VERSION = 1;

    DBHelper(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS LoginInfo (account TEXT, LOGIN_TYPE INTEGER, B2_KEY BLOB,"
                + " GTKEY_B2 BLOB, UID BLOB, VERSION INTEGER, A2Hash INTEGER)");
        db.execSQL("CREATE TABLE IF NOT EXISTS UserInfo (account TEXT, uin TEXT, uid TEXT, loginType INTEGER,"
                + " local_loginType INTEGER, longinTime INTEGER, age INTEGER, gender INTEGER, faceId INTEGER,"
                + " nickName TEXT, sig BLOB, skey BLOB, REGISTER INTEGER, CITY TEXT, CLOSED INTEGER,"
                + " COUNTRY TEXT, LOGO TEXT, PROVINCE TEXT, OPEN_ID TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    // Null when the database can't be opened.
    SQLiteDatabase getDB() {
        try {
            return getWritableDatabase();
        } catch (Exception e) {
            return null;
        }
    }
}
