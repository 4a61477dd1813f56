/*
 * Contract for the database layer. The four data methods mirror the update, query, delete and
 * insert signatures of SQLiteDatabase, and init opens the store and reports schema creation,
 * version changes and corruption back through InitListener.
 */
package com.tencent.qqmusic.innovation.common.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public interface ISQLite {

  int update(String table, ContentValues values, String whereClause, String[] whereArgs);

  Cursor query(boolean distinct, String table, String[] columns, String selection, String[] selectionArgs, String groupBy, String having, String orderBy, String limit);


  int delete(String table, String whereClause, String[] whereArgs);

  long insert(String table, String nullColumnHack, ContentValues values);

  void init(Context context, String name, int version, boolean enableWALOptimize,  InitListener listener);

  interface InitListener {

    /**
     * AndroidSQLite passes oldVersion as the stored version and version as the one given to init.
     */
    void upgrade(SQLiteDatabase sqLiteDatabase, int oldVersion, int version);

    void create(SQLiteDatabase sqLiteDatabase);

    void downgrade(SQLiteDatabase db, int oldVersion, int newVersion);

    void handleCorruption();// 数据库损坏时回调
  }
}
