/*
 * Keeps the folders the local scan found in table musicScanRecord, one row per path (path is
 * UNIQUE) with an integer filter flag, in the database BaseDbTable.getSqliteDB opens. The three
 * readers return an empty list when the database cannot be opened, and on a failed query log it
 * and return the rows read so far. Each writer runs its rows in one transaction: insertPaths adds
 * new folders and leaves known ones untouched, saveFilterDirs changes the flags of known folders,
 * deletePaths removes rows by path.
 */
package com.tencent.qqmusic.data.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.tencent.qqmusic.innovation.common.logging.MLog;
import com.tencent.qqmusicpad.business.local.FilterDirInfo;

import java.util.ArrayList;
import java.util.List;

import eg.FilterPath;
import sqlite.SqlQueryBuilder;
import sqlite.SqliteDatabase;

/**
 * The folders the local scan knows, each with its filter flag (1: its songs are left out of the
 * local music), in the pad's local database.
 */
public class FilterPathDao extends BaseDbTable {
    private static final String TAG = "FilterPathDao";
    public static final String TABLE_NAME = "musicScanRecord";
    private static final String KEY_PATH = "path";
    private static final String KEY_FILTER = "filter";
    /**
     * BaseDbTable finds this field by reflection on its name, so it must stay public static and
     * called TABLE_CREATE; "if not exists" lets it run against a database that already has the
     * table.
     */
    public static final String TABLE_CREATE = "create table if not exists " + TABLE_NAME
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, " + KEY_PATH + " TEXT UNIQUE, " + KEY_FILTER + " INTEGER);";

    public FilterPathDao(Context context) {
        super(context);
    }

    @Override
    public String getTableName() {
        return TABLE_NAME;
    }

    /** Every folder known. */
    public List<String> getPaths() {
        return query(null, null);
    }

    /** The folders whose songs are left out. */
    public List<String> getFilteredDirs() {
        // Only rows whose filter equals 1 match; any other stored value counts as not filtered
        // here.
        return query(KEY_FILTER + " = ?", new String[]{"1"});
    }

    /** Every folder known with its filter flag, for the pad's folder filter screen. */
    public List<FilterDirInfo> getFilterDirs() {
        ArrayList<FilterDirInfo> dirs = new ArrayList<FilterDirInfo>();
        SqliteDatabase db = getSqliteDB();
        // An unopenable database gives the same empty list as an empty table.
        if (db == null) {
            return dirs;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SqlQueryBuilder.from(TABLE_NAME).select(new String[]{KEY_PATH, KEY_FILTER}).where(null, null).build());
            // Columns are read by position in the select list: 0 is path, 1 is filter.
            while (cursor != null && cursor.moveToNext()) {
                dirs.add(new FilterDirInfo(cursor.getString(0), cursor.getInt(1)));
            }
        } catch (Exception e) {
            // The failure is only logged; rows added before it are still returned.
            MLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return dirs;
    }

    /** Keeps the folders' filter flags as given; false when they could not be written. */
    public boolean saveFilterDirs(List<FilterDirInfo> dirs) {
        SqliteDatabase db = getSqliteDB();
        // false for no database or a null list; an empty list commits an empty transaction and
        // returns true.
        if (db == null || dirs == null) {
            return false;
        }
        db.beginTransaction();
        try {
            for (FilterDirInfo dir : dirs) {
                ContentValues values = new ContentValues();
                values.put(KEY_FILTER, dir.getFilter());
                // Only a path that already has a row changes; a folder not in the table is not
                // added and the method still returns true.
                db.update(TABLE_NAME, SQLiteDatabase.CONFLICT_NONE, values, KEY_PATH + " = ?", new String[]{dir.getPath()});
            }
            // Marking success before endTransaction commits every update; an exception skips it,
            // so endTransaction rolls all of them back and false is returned.
            db.setTransactionSuccessful();
            return true;
        } catch (Exception e) {
            MLog.e(TAG, e);
            return false;
        } finally {
            db.endTransaction();
        }
    }

    private List<String> query(String selection, String[] args) {
        ArrayList<String> paths = new ArrayList<String>();
        SqliteDatabase db = getSqliteDB();
        if (db == null) {
            return paths;
        }
        Cursor cursor = null;
        try {
            cursor = db.rawQuery(SqlQueryBuilder.from(TABLE_NAME).select(new String[]{KEY_PATH}).where(selection, args).build());
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        } catch (Exception e) {
            MLog.e(TAG, e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return paths;
    }

    /** Adds the folders (a folder already known keeps its row). */
    public void insertPaths(List<FilterPath> paths) {
        SqliteDatabase db = getSqliteDB();
        // Nothing is written for a null or empty list or when the database cannot be opened.
        if (db == null || paths == null || paths.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (FilterPath path : paths) {
                ContentValues values = new ContentValues();
                values.put(KEY_PATH, path.getPath());
                values.put(KEY_FILTER, path.getFilter());
                // With the UNIQUE path, CONFLICT_IGNORE drops the row for a folder already stored,
                // so its old filter flag is kept and the new one is not written.
                db.insert(TABLE_NAME, SQLiteDatabase.CONFLICT_IGNORE, values);
            }
            db.setTransactionSuccessful();
        } finally {
            // There is no catch here: an exception rolls the whole batch back and then reaches the
            // caller.
            db.endTransaction();
        }
    }

    /**
     * Deletes the given folders' rows in one transaction; a path with no row deletes nothing, and
     * an exception rolls every delete back and reaches the caller.
     */
    public void deletePaths(List<String> paths) {
        SqliteDatabase db = getSqliteDB();
        if (db == null || paths == null || paths.isEmpty()) {
            return;
        }
        db.beginTransaction();
        try {
            for (String path : paths) {
                db.delete(TABLE_NAME, KEY_PATH + " = ?", new String[]{path});
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
