/*
 * Runs a caller-supplied Room query against the database of LastLongRadioDao_Impl and maps every
 * returned row to a LastProgressData. Both fields must be set before call. call first defers to
 * the SwordProxy result when its switch bit is set and the proxy supports the call.
 */
package com.tencent.qqmusiccar.v2.db.longradio;

import android.database.Cursor;

import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

class LastProgressQueryCallable implements Callable<List<LastProgressData>> {
  /**
   * Released in call's finally block, so each call needs a freshly acquired query.
   */
  RoomSQLiteQuery query;
  /**
   * Only its database is used, read through the package accessor getDatabase.
   */
  LastLongRadioDao_Impl dao;

  @Override
  @Nullable
  public List<LastProgressData> call() throws Exception {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] >> 1 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36802);
      if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
        return (List<LastProgressData>)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
      }
    }
    final Cursor _cursor = DBUtil.query(LastLongRadioDao_Impl.getDatabase(dao), query, false, null);
    try {
      // Columns are found by name, so the query may select them in any order but must include all
      // four, or the lookup throws.
      final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
      final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
      final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
      final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
      final List<LastProgressData> _result = new ArrayList<LastProgressData>(_cursor.getCount());
      while (_cursor.moveToNext()) {
        final LastProgressData _item;
        final long _tmpSongId;
        _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
        final long _tmpPlayTime;
        _tmpPlayTime = _cursor.getLong(_cursorIndexOfPlayTime);
        final boolean _tmpIsComplete;
        final int _tmp;
        _tmp = _cursor.getInt(_cursorIndexOfIsComplete);
        // Nonzero reads as true and 0 as false, matching the 1 or 0 that the DAO's adapter writes
        // for isComplete.
        _tmpIsComplete = _tmp != 0;
        final long _tmpModifyTime;
        _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
        _item = new LastProgressData(_tmpSongId,_tmpPlayTime,_tmpIsComplete,_tmpModifyTime);
        _result.add(_item);
      }
      return _result;
    } finally {
      // The cursor is closed before the query is released, on success and on failure alike.
      _cursor.close();
      query.release();
    }
  }
}
