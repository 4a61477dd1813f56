/*
 * Wraps an Android SQLiteDatabase behind the ISQLite interface. init builds a SQLiteOpenHelper
 * whose create, upgrade, downgrade and corruption callbacks forward to the caller's InitListener,
 * then opens a writable database. update, query, delete and insert pass straight through to that
 * database, so init must run first. Every method first tests one bit of SwordSwitches.switches8;
 * when the bit is set and SwordProxy reports the call supported, the proxy's result is returned
 * and the normal body is skipped.
 */
package com.tencent.qqmusic.innovation.common.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseErrorHandler;
import android.database.DefaultDatabaseErrorHandler;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabaseLockedException;
import android.database.sqlite.SQLiteDiskIOException;
import android.database.sqlite.SQLiteOpenHelper;

import com.tencent.qqmusic.innovation.common.xdb.log.XdbLog;
import com.tencent.qqmusic.innovation.common.xdb.throwable.XdbException;
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class AndroidSQLite implements ISQLite{
  /**
   * Assigned only inside init, once getWritableDatabase returns; until then it is null and any
   * data method throws NullPointerException.
   */
  private SQLiteDatabase database;
  /**
   * Assigned before the open attempt, so a later init call throws XdbException even when the first
   * call failed while opening.
   */
  private SQLiteOpenHelper openHelper;

  @Override
  public int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
    final byte[] switches = SwordSwitches.switches8;
    // Shifting right by 3 and masking with 1 isolates bit 3 of byte 66: a byte of 0x08 yields 1
    // and takes the proxy path, while 0x07 yields 0 and goes to the database.
    if (switches != null && ((switches[66] >> 3) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,values,whereClause,whereArgs}, this, 78932);
      if (proxyResult.isSupported) {
        return (int)proxyResult.result;
      }
    }
    // SQLiteDatabase.update returns the number of rows changed.
    return this.database.update(table,values,whereClause,whereArgs);
  }

  @Override
  public Cursor query(final boolean distinct, final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[66] >> 7) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit}, this, 78936);
      if (proxyResult.isSupported) {
        return (Cursor)proxyResult.result;
      }
    }
    // The returned Cursor belongs to the caller, who must close it.
    return this.database.query(distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit);
  }

  @Override
  public int delete(final String table, final String whereClause, final String[] whereArgs) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[66] >> 2) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,whereClause,whereArgs}, this, 78931);
      if (proxyResult.isSupported) {
        return (int)proxyResult.result;
      }
    }
    // SQLiteDatabase.delete returns the number of rows removed; a null whereClause removes every
    // row.
    return this.database.delete(table,whereClause,whereArgs);
  }

  @Override
  public long insert(final String table, final String nullColumnHack, final ContentValues values) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[66] >> 1) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,nullColumnHack,values}, this, 78930);
      if (proxyResult.isSupported) {
        return (long)proxyResult.result;
      }
    }
    // SQLiteDatabase.insert returns the new row ID, or -1 when the insert fails.
    return this.database.insert(table,nullColumnHack,values);
  }

  @Override
  public synchronized void init(final Context context, final String name, final int version, final boolean enableWALOptimize, final InitListener listener) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[65] >> 3) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context,name,version,enableWALOptimize,listener}, this, 78924);
      if (proxyResult.isSupported) {
        return;
      }
    }
    if (openHelper != null) {
      throw new XdbException("already called init");
    }
    // The error handler first runs DefaultDatabaseErrorHandler, which deletes the corrupt database
    // files, and only then tells the listener, so the listener sees the files already removed.
    openHelper = new SQLiteOpenHelper(context, name, null, version, new DatabaseErrorHandler() {
      @Override
      public void onCorruption(final SQLiteDatabase sqLiteDatabase) {
        final byte[] innerSwitches = SwordSwitches.switches8;
        if (innerSwitches != null && ((innerSwitches[64] >> 4) & 1) > 0) {
          final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sqLiteDatabase, this, 78917);
          if (proxyResult.isSupported) {
            return;
          }
        }
        new DefaultDatabaseErrorHandler().onCorruption(sqLiteDatabase);
        listener.handleCorruption();
      }
    }) {
      // The helper calls this during getWritableDatabase when the file has no schema version yet.
      @Override
      public void onCreate(final SQLiteDatabase sqLiteDatabase) {
        final byte[] innerSwitches = SwordSwitches.switches8;
        if (innerSwitches != null && ((innerSwitches[64] >> 6) & 1) > 0) {
          final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(sqLiteDatabase, this, 78919);
          if (proxyResult.isSupported) {
            return;
          }
        }
        listener.create(sqLiteDatabase);
      }

      // Called while opening when the stored version is lower than the version passed to init.
      @Override
      public void onUpgrade(final SQLiteDatabase sqLiteDatabase, final int oldVersion, final int newVersion) {
        final byte[] innerSwitches = SwordSwitches.switches8;
        if (innerSwitches != null && (innerSwitches[65] & 1) > 0) {
          final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{sqLiteDatabase,oldVersion,newVersion}, this, 78921);
          if (proxyResult.isSupported) {
            return;
          }
        }
        listener.upgrade(sqLiteDatabase, oldVersion, newVersion);
      }

      // Overriding this replaces SQLiteOpenHelper's default, which throws on a downgrade, so a
      // lower version number opens normally if the listener allows it.
      @Override
      public void onDowngrade(final SQLiteDatabase db, final int oldVersion, final int newVersion) {
        final byte[] innerSwitches = SwordSwitches.switches8;
        if (innerSwitches != null && ((innerSwitches[65] >> 1) & 1) > 0) {
          final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{db,oldVersion,newVersion}, this, 78922);
          if (proxyResult.isSupported) {
            return;
          }
        }
        listener.downgrade(db,oldVersion,newVersion);
      }


    };

    // Set before getWritableDatabase so that the connection opens in write-ahead-log mode.
    if (enableWALOptimize) {
      openHelper.setWriteAheadLoggingEnabled(true);
    }


    try {
      // Opening runs the create, upgrade or downgrade callbacks above on this thread, while init
      // still holds its lock.
      database = openHelper.getWritableDatabase();
    } catch (SQLiteDiskIOException|SQLiteDatabaseLockedException e) {
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/core/AndroidSQLite", "init");
      MethodCallLogger.logException(e, "com/tencent/qqmusic/innovation/common/xdb/core/AndroidSQLite", "init");
      XdbLog.error(ContentValues.class.getSimpleName(), "init and retry for " + e.toString());

      // wait briefly before the single retry
      try {
        // Pauses 100 ms before retrying; an interruption or other error during the sleep is logged
        // and the retry still goes ahead.
        Thread.sleep(100);
      } catch (Throwable sleepError) {
        MethodCallLogger.logException(sleepError, "com/tencent/qqmusic/innovation/common/xdb/core/AndroidSQLite", "init");
      }
      // The second attempt is not caught, so a second failure propagates to the caller and
      // database stays null.
      database = openHelper.getWritableDatabase();
    }
  }
}
