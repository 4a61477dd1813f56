/*
 * Saves and reads playback progress rows in the long_radio_last_progress table through Room,
 * mapping each row to a LastProgressData of song id, play time, completion flag and modify time.
 * insert writes one row through a shared INSERT OR REPLACE adapter inside a transaction, and
 * queryAll reads every row outside a transaction. Both hand their work to CoroutinesRoom.execute
 * and resume the caller's Continuation with the result. Each method first tests a bit of
 * SwordSwitches.switches4; when that bit is set and the SwordProxy result is supported, that
 * result is returned in place of the method's own body. The static accessors let package helpers
 * such as LastProgressQueryCallable use the same database and adapter.
 */
package com.tencent.qqmusiccar.v2.db.longradio;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class LastLongRadioDao_Impl implements LastLongRadioDao {
  /**
   * Database that every statement here runs against; it is also passed to CoroutinesRoom.execute
   * so each call's work is run for this database.
   */
  private final RoomDatabase __db;

  /**
   * Built once in the constructor and reused by every insert call.
   */
  private final EntityInsertionAdapter<LastProgressData> __insertionAdapterOfLastProgressData;

  public LastLongRadioDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous subclass bound to __db: createQuery supplies the statement and bind fills its four
    // placeholders from one entity.
    this.__insertionAdapterOfLastProgressData = new EntityInsertionAdapter<LastProgressData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] >> 5 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_e__private_java_lang_String_e____ = SwordProxy.proxyOneArg(null, this, 36806);
          if(_sw_mtd_proxyRet_e__private_java_lang_String_e____.isSupported) {
            return (String)_sw_mtd_proxyRet_e__private_java_lang_String_e____.result;
          }
        }
        // OR REPLACE makes a row that collides on a unique or primary key overwrite the stored one
        // instead of failing, so saving the same key again needs no separate update.
        return "INSERT OR REPLACE INTO `long_radio_last_progress` (`songId`,`playTime`,`isComplete`,`modifyTime`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final LastProgressData entity) {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] >> 6 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_longradio_LastProgressData__ = SwordProxy.proxyMoreArgs(new Object[]{statement,entity}, this, 36807);
          if(_sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_longradio_LastProgressData__.isSupported) {
            return ;
          }
        }
        // Placeholder indexes start at 1 and must follow the column list order: songId, playTime,
        // isComplete, modifyTime.
        statement.bindLong(1, entity.getSongId());
        statement.bindLong(2, entity.getPlayTime());
        // SQLite has no boolean type, so the flag is stored as 1 or 0; queryAll turns any nonzero
        // value back into true.
        final int _tmp = entity.isComplete() ? 1 : 0;
        statement.bindLong(3, _tmp);
        statement.bindLong(4, entity.getModifyTime());
      }
    };
  }

  /**
   * Package-private static accessor so LastProgressQueryCallable can reach the private database
   * field.
   */
  static RoomDatabase getDatabase(LastLongRadioDao_Impl impl) {
    return impl.__db;
  }

  /**
   * Returns the adapter as a raw type, so callers pass LastProgressData without compile-time
   * checking.
   */
  static EntityInsertionAdapter getInsertionAdapter(LastLongRadioDao_Impl impl) {
    return impl.__insertionAdapterOfLastProgressData;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[399] >> 6 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___ = SwordProxy.proxyOneArg(null, null, 36799);
      if(_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.isSupported) {
        return (List<Class<?>>)_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.result;
      }
    }
    // Empty because every column binds as a plain long, so no type converter classes are required.
    return Collections.emptyList();
  }

  @Override
  public Object insert(final LastProgressData data, final Continuation<? super Unit> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[399] >> 3 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_insert__public_Object_insert_com_tencent_qqmusiccar_v2_db_longradio_LastProgressData_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{data,continuation}, this, 36796);
      if(_sw_mtd_proxyRet_insert__public_Object_insert_com_tencent_qqmusiccar_v2_db_longradio_LastProgressData_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_insert__public_Object_insert_com_tencent_qqmusiccar_v2_db_longradio_LastProgressData_kotlin_coroutines_Continuation___.result;
      }
    }
    // true marks the block as a transaction for Room to run; the caller suspends until the
    // callable returns.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[400] >> 7 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36808);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (Unit)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        // setTransactionSuccessful is reached only when the insert does not throw; endTransaction
        // in finally then commits, or rolls back if the transaction was never marked, so a failed
        // insert leaves the table unchanged.
        __db.beginTransaction();
        try {
          __insertionAdapterOfLastProgressData.insert(data);
          __db.setTransactionSuccessful();
          // Unit.INSTANCE is the value the Kotlin suspend signature expects for a call with no
          // result.
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object queryAll(final Continuation<? super List<LastProgressData>> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[399] >> 5 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_queryAll__public_Object_queryAll_kotlin_coroutines_Continuation___ = SwordProxy.proxyOneArg(continuation, this, 36798);
      if(_sw_mtd_proxyRet_queryAll__public_Object_queryAll_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_queryAll__public_Object_queryAll_kotlin_coroutines_Continuation___.result;
      }
    }
    final String _sql = "select * from long_radio_last_progress";
    // The query has no placeholders, so the pooled statement is acquired with zero argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: the read runs outside a transaction.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<LastProgressData>>() {
      @Override
      @Nullable
      public List<LastProgressData> call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[399] >> 2 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36795);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (List<LastProgressData>)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column positions are looked up once by name before the loop; a result lacking any of
          // the four columns throws instead of mapping.
          final int _cursorIndexOfSongId = CursorUtil.getColumnIndexOrThrow(_cursor, "songId");
          final int _cursorIndexOfPlayTime = CursorUtil.getColumnIndexOrThrow(_cursor, "playTime");
          final int _cursorIndexOfIsComplete = CursorUtil.getColumnIndexOrThrow(_cursor, "isComplete");
          final int _cursorIndexOfModifyTime = CursorUtil.getColumnIndexOrThrow(_cursor, "modifyTime");
          // Presized to the row count; an empty table gives an empty list, never null.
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
            // A stored 1, or any other nonzero value, reads as true; 0 reads as false.
            _tmpIsComplete = _tmp != 0;
            final long _tmpModifyTime;
            _tmpModifyTime = _cursor.getLong(_cursorIndexOfModifyTime);
            _item = new LastProgressData(_tmpSongId,_tmpPlayTime,_tmpIsComplete,_tmpModifyTime);
            _result.add(_item);
          }
          return _result;
        } finally {
          // Closing the cursor and releasing the pooled statement in finally frees both even when
          // mapping throws; the released statement must not be used again.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }
}
