package com.tencent.qqmusic.innovation.common.xdb.core;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class ErrorSQLite implements ISQLite{
  @Override
  public int update(final String table, final ContentValues values, final String whereClause, final String[] whereArgs) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[69] >> 5) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,values,whereClause,whereArgs}, this, 78958);
      if (proxyResult.isSupported) {
        return (int)proxyResult.result;
      }
    }
    // Reports that no rows were updated, whatever the arguments.
    return 0;
  }

  @Override
  public Cursor query(final boolean distinct, final String table, final String[] columns, final String selection, final String[] selectionArgs, final String groupBy, final String having, final String orderBy, final String limit) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[69] >> 4) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{distinct,table,columns,selection,selectionArgs,groupBy,having,orderBy,limit}, this, 78957);
      if (proxyResult.isSupported) {
        return (Cursor)proxyResult.result;
      }
    }

    // Callers must check for null before reading or closing the result.
    return null;
  }

  @Override
  public int delete(final String table, final String whereClause, final String[] whereArgs) {
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[69] >> 6) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,whereClause,whereArgs}, this, 78959);
      if (proxyResult.isSupported) {
        return (int)proxyResult.result;
      }
    }

    // Reports that no rows were deleted.
    return 0;
  }

  @Override
  public long insert(final String table, final String nullColumnHack, final ContentValues values) {
    final byte[] switches = SwordSwitches.switches8;
    // With no shift, this tests bit 0 of byte 69.
    if (switches != null && (switches[69] & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{table,nullColumnHack,values}, this, 78953);
      if (proxyResult.isSupported) {
        return (long)proxyResult.result;
      }
    }

    // Returns -1, the value SQLiteDatabase.insert uses for failure, so a caller
    // checking for -1 sees the insert as failed.
    return -1L;

  }

  @Override
  public void init(final Context context, final String name, final int version, final boolean enableWALOptimize, final InitListener listener) {
    // Every argument is ignored, including the listener, so no create, upgrade, downgrade or
    // corruption callback ever fires.
    final byte[] switches = SwordSwitches.switches8;
    if (switches != null && ((switches[68] >> 3) & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{context,name,version,enableWALOptimize,listener}, this, 78948);
      if (proxyResult.isSupported) {
        return;
      }
    }

  }
}
