/*
 * Opens search.db at schema version 3 and creates the single search table that the provider reads
 * and writes. The table holds an INTEGER PRIMARY KEY _id, the SearchManager suggestion columns,
 * and song, singer and album columns. Any version change, up or down, drops the table and rebuilds
 * it empty. The onCreate, onUpgrade and onDowngrade callbacks each skip their own work when a
 * switch bit is set and SwordProxy reports the call supported.
 */
package com.tencent.qqmusiccar.common.data;

import android.app.SearchManager;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccar.common.data.SearchContract.SearchEntry;

public class SearchDbHelper extends SQLiteOpenHelper {
    private static final String TAG = "SearchDbHelper";
    private static final String DATABASE_NAME = "search.db";
    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which wipes
     * every stored row. Lowering it calls onDowngrade, which does the same.
     */
    private static final int DATABASE_VERSION = 3;

    public SearchDbHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 3 & 1) > 0
                && SwordProxy.proxyOneArg(db, this, 34932).isSupported) {
            return;
        }
        // _ID declared as INTEGER PRIMARY KEY becomes SQLite's rowid, which the provider's
        // projection map reads back as rowid AS _id. LONG is not a SQLite type name, so the
        // columns declared LONG get numeric affinity.
        final String SQL_CREATE_SEARCH_TABLE = "CREATE TABLE " + SearchEntry.TABLE_NAME + " (" +

                SearchEntry._ID + " INTEGER PRIMARY KEY," +

                SearchManager.SUGGEST_COLUMN_TEXT_1 + " TEXT, " +

                SearchManager.SUGGEST_COLUMN_CONTENT_TYPE + " TEXT, " +

                SearchManager.SUGGEST_COLUMN_DURATION + " TEXT, " +

                SearchManager.SUGGEST_COLUMN_PRODUCTION_YEAR + " TEXT, " +

                "suggest_result_count" + "  INTEGER, " +

                SearchManager.SUGGEST_COLUMN_TEXT_2 + "  TEXT, " +

                SearchManager.SUGGEST_COLUMN_RESULT_CARD_IMAGE + " TEXT, " +

                SearchManager.SUGGEST_COLUMN_VIDEO_WIDTH + " LONG, " +

                SearchManager.SUGGEST_COLUMN_VIDEO_HEIGHT + " INTEGER, " +

                "songid INTEGER, " +

                "songMid TEXT, " +

                "strMediaMid TEXT, " +

                "singerMid TEXT, " +

                "albumid LONG, " +

                "albummid TEXT, " +

                "kmid TEXT, " +

                "switch INTEGER , " +

                "info3 TEXT, " +

                "key TEXT, " +

                "desc TEXT  " +

                " );";
        db.execSQL(SQL_CREATE_SEARCH_TABLE);
        MLog.d(TAG, "onCreate SQL_CREATE_SEARCH_TABLE : " + SQL_CREATE_SEARCH_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int newVersion) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 4 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{sqLiteDatabase, oldVersion, newVersion}, this, 34933).isSupported) {
            return;
        }
        // Nothing is migrated: the table and all of its rows are dropped before onCreate rebuilds
        // it at the new schema.
        sqLiteDatabase.execSQL("DROP TABLE IF EXISTS " + SearchEntry.TABLE_NAME);
        onCreate(sqLiteDatabase);
    }

    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        byte[] switches4 = SwordSwitches.switches4;
        if (switches4 != null && (switches4[166] >> 5 & 1) > 0
                && SwordProxy.proxyMoreArgs(new Object[]{db, oldVersion, newVersion}, this, 34934).isSupported) {
            return;
        }
        // A downgrade reuses the upgrade path, so it also drops and recreates the table instead of
        // failing as SQLiteOpenHelper's default onDowngrade would.
        onUpgrade(db, oldVersion, newVersion);
    }
}
