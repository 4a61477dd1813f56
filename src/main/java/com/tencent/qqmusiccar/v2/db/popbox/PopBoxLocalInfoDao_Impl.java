/*
 * Keeps pop-box state in the pop_box_local_info table, addressed by a uin and popBoxId pair: a
 * checked value and a last_shown value. Two INSERT OR REPLACE adapters write each value on its
 * own; insertChecked and insertShown run them in transactions, and queryChecked and queryLastShown
 * each read one column back as a nullable Byte or Long. saveShown, saveChecked, hasShown and
 * isChecked hand off to PopBoxLocalInfoDao.DefaultImpls with this DAO, so their behavior is
 * defined in the interface. Every method first tests a SwordSwitches.switches4 bit and returns the
 * SwordProxy result instead when that bit is set and the result is supported.
 */
package com.tencent.qqmusiccar.v2.db.popbox;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class PopBoxLocalInfoDao_Impl implements PopBoxLocalInfoDao {
  /**
   * Database used by both adapters and both queries; it is also passed to CoroutinesRoom.execute
   * for each call.
   */
  private final RoomDatabase __db;

  /**
   * Writes the checked column; built once in the constructor and reused by insertChecked.
   */
  private final EntityInsertionAdapter<PopBoxLocalCheckedData> __insertionAdapterOfPopBoxLocalCheckedData;

  /**
   * Writes the last_shown column into the same table; built once and reused by insertShown.
   */
  private final EntityInsertionAdapter<PopBoxLocalShownData> __insertionAdapterOfPopBoxLocalShownData;

  public PopBoxLocalInfoDao_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // Anonymous adapter tied to __db; createQuery gives the SQL and bind fills uin, popBoxId and
    // checked in that order.
    this.__insertionAdapterOfPopBoxLocalCheckedData = new EntityInsertionAdapter<PopBoxLocalCheckedData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 5 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_e__private_java_lang_String_e____ = SwordProxy.proxyOneArg(null, this, 36830);
          if(_sw_mtd_proxyRet_e__private_java_lang_String_e____.isSupported) {
            return (String)_sw_mtd_proxyRet_e__private_java_lang_String_e____.result;
          }
        }
        // Only uin, popBoxId and checked are listed. When the row collides on a unique key,
        // SQLite's REPLACE deletes the old row before inserting, so any column not listed here,
        // such as last_shown, starts from its default in the new row.
        return "INSERT OR REPLACE INTO `pop_box_local_info` (`uin`,`popBoxId`,`checked`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PopBoxLocalCheckedData entity) {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 6 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData__ = SwordProxy.proxyMoreArgs(new Object[]{statement,entity}, this, 36831);
          if(_sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData__.isSupported) {
            return ;
          }
        }
        // Null strings go through bindNull, since bindString does not take null; the column then
        // holds SQL NULL.
        if (entity.getUin() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUin());
        }
        if (entity.getPopBoxId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopBoxId());
        }
        // checked is widened to a long for binding; queryChecked later narrows it back to a byte.
        statement.bindLong(3, entity.getChecked());
      }
    };
    // Mirror of the checked adapter for last_shown, with the same uin and popBoxId handling.
    this.__insertionAdapterOfPopBoxLocalShownData = new EntityInsertionAdapter<PopBoxLocalShownData>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[404] >> 1 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_e__private_java_lang_String_e____ = SwordProxy.proxyOneArg(null, this, 36834);
          if(_sw_mtd_proxyRet_e__private_java_lang_String_e____.isSupported) {
            return (String)_sw_mtd_proxyRet_e__private_java_lang_String_e____.result;
          }
        }
        return "INSERT OR REPLACE INTO `pop_box_local_info` (`uin`,`popBoxId`,`last_shown`) VALUES (?,?,?)";
      }

      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final PopBoxLocalShownData entity) {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[404] >> 2 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData__ = SwordProxy.proxyMoreArgs(new Object[]{statement,entity}, this, 36835);
          if(_sw_mtd_proxyRet_proxyMoreArgs__private_void_i_androidx_sqlite_db_SupportSQLiteStatement_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData__.isSupported) {
            return ;
          }
        }
        // Same null handling as the checked adapter: a null uin or popBoxId is stored as SQL NULL.
        if (entity.getUin() == null) {
          statement.bindNull(1);
        } else {
          statement.bindString(1, entity.getUin());
        }
        if (entity.getPopBoxId() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getPopBoxId());
        }
        // Index 3 here is last_shown, bound as a long.
        statement.bindLong(3, entity.getLast_shown());
      }
    };
  }

  /**
   * Package-private accessor so helpers in this package can reach the private database.
   */
  static RoomDatabase getDatabase(PopBoxLocalInfoDao_Impl impl) {
    return impl.__db;
  }

  /**
   * Returned raw, so callers get no compile-time check that they pass PopBoxLocalCheckedData.
   */
  static EntityInsertionAdapter getCheckedInsertionAdapter(PopBoxLocalInfoDao_Impl impl) {
    return impl.__insertionAdapterOfPopBoxLocalCheckedData;
  }

  /**
   * Raw like the checked accessor; callers must pass PopBoxLocalShownData.
   */
  static EntityInsertionAdapter getShownInsertionAdapter(PopBoxLocalInfoDao_Impl impl) {
    return impl.__insertionAdapterOfPopBoxLocalShownData;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 4 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___ = SwordProxy.proxyOneArg(null, null, 36829);
      if(_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.isSupported) {
        return (List<Class<?>>)_sw_mtd_proxyRet_getRequiredConverters__private_static_java_util_List_java_lang_Class_getRequiredConverters___.result;
      }
    }
    // Empty: every bound value is a string or a long, so no converter classes are needed.
    return Collections.emptyList();
  }

  @Override
  public Object queryLastShown(final String uin, final String popBoxId,
      final Continuation<? super Long> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    // If the switch bit is set and the proxy supports the call, its result is handed back as the
    // suspend result and no query runs.
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[402] >> 6 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_getShownTime__public_Object_getShownTime_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{uin,popBoxId,continuation}, this, 36823);
      if(_sw_mtd_proxyRet_getShownTime__public_Object_getShownTime_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_getShownTime__public_Object_getShownTime_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.result;
      }
    }
    // limit 1 keeps at most one row. Because uin=? is never true against NULL in SQL, a null uin
    // or popBoxId matches nothing and the method yields null.
    final String _sql = "SELECT last_shown FROM pop_box_local_info WHERE uin=? AND popBoxId=? limit 1";
    // Two placeholders, so the pooled statement is acquired with two argument slots.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    // Arguments are bound by 1-based index in placeholder order: uin first, then popBoxId.
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    _argIndex = 2;
    if (popBoxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, popBoxId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false: the read runs outside a transaction, and the caller suspends until the Long is ready.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @Nullable
      public Long call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[404] >> 3 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36836);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (Long)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        // The select lists one column, so the value is read at index 0.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // Three outcomes: no matching row gives null, a row whose last_shown is NULL also gives
          // null, and otherwise the stored long is returned. Callers cannot tell the two null
          // cases apart.
          if (_cursor.moveToFirst()) {
            final Long _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getLong(0);
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Close the cursor and return the pooled statement even if reading throws; the statement
          // cannot be reused after release.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveShown(final PopBoxLocalShownData data, final Continuation<? super Unit> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    // When the switch bit is set and the proxy supports the call, its result is returned and
    // DefaultImpls is not reached.
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_upsertShown__public_Object_upsertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{data,continuation}, this, 36825);
      if(_sw_mtd_proxyRet_upsertShown__public_Object_upsertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_upsertShown__public_Object_upsertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___.result;
      }
    }
    // Passes this as the DAO the interface's default body works on.
    return PopBoxLocalInfoDao.DefaultImpls.saveShown(this, data, continuation);
  }

  @Override
  public Object insertChecked(final PopBoxLocalCheckedData data, final Continuation<? super Unit> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[402] >> 5 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_insertChecked__public_Object_insertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{data,continuation}, this, 36822);
      if(_sw_mtd_proxyRet_insertChecked__public_Object_insertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_insertChecked__public_Object_insertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___.result;
      }
    }
    // true requests a transactional execution; the caller suspends until the insert is done.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[402] >> 3 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36820);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (Unit)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        // The insert is committed only if setTransactionSuccessful is reached; if the insert
        // throws, endTransaction in finally rolls it back.
        __db.beginTransaction();
        try {
          // Binds the entity through the checked adapter's bind and runs its INSERT OR REPLACE.
          __insertionAdapterOfPopBoxLocalCheckedData.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object saveChecked(final PopBoxLocalCheckedData data, final Continuation<? super Unit> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 1 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_upsertChecked__public_Object_upsertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{data,continuation}, this, 36826);
      if(_sw_mtd_proxyRet_upsertChecked__public_Object_upsertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_upsertChecked__public_Object_upsertChecked_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalCheckedData_kotlin_coroutines_Continuation___.result;
      }
    }
    // The body lives in PopBoxLocalInfoDao.DefaultImpls; this DAO is passed in as the receiver.
    return PopBoxLocalInfoDao.DefaultImpls.saveChecked(this, data, continuation);
  }

  @Override
  public Object insertShown(final PopBoxLocalShownData data, final Continuation<? super Unit> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[402] >> 4 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_insertShown__public_Object_insertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{data,continuation}, this, 36821);
      if(_sw_mtd_proxyRet_insertShown__public_Object_insertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_insertShown__public_Object_insertShown_com_tencent_qqmusiccar_v2_db_popbox_PopBoxLocalShownData_kotlin_coroutines_Continuation___.result;
      }
    }
    // Same transactional pattern as insertChecked, but through the shown adapter.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 7 & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36832);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (Unit)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        // Commits only after a successful insert; endTransaction in finally rolls back otherwise.
        __db.beginTransaction();
        try {
          __insertionAdapterOfPopBoxLocalShownData.insert(data);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object hasShown(final String uin, final String popBoxId, final Continuation<? super Boolean> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 3 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_isShown__public_Object_isShown_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{uin,popBoxId,continuation}, this, 36828);
      if(_sw_mtd_proxyRet_isShown__public_Object_isShown_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_isShown__public_Object_isShown_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.result;
      }
    }
    // Delegates to the interface default with the same uin and popBoxId, unchanged.
    return PopBoxLocalInfoDao.DefaultImpls.hasShown(this, uin, popBoxId, continuation);
  }

  @Override
  public Object queryChecked(final String uin, final String popBoxId,
      final Continuation<? super Byte> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[402] >> 7 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_getChecked__public_Object_getChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{uin,popBoxId,continuation}, this, 36824);
      if(_sw_mtd_proxyRet_getChecked__public_Object_getChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_getChecked__public_Object_getChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.result;
      }
    }
    // Same lookup as queryLastShown but for the checked column; null arguments likewise match no
    // row.
    final String _sql = "SELECT checked FROM pop_box_local_info WHERE uin=? AND popBoxId=? limit 1";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    _argIndex = 2;
    if (popBoxId == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, popBoxId);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // Non-transactional read, resumed with a nullable Byte.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Byte>() {
      @Override
      @Nullable
      public Byte call() throws Exception {
        byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
        if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[404] & 1) > 0) {
          SwordProxyResult _sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_ = SwordProxy.proxyOneArg(null, this, 36833);
          if(_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.isSupported) {
            return (Byte)_sw_mtd_proxyRet_call__public_java_lang_Object_call_throws_java_lang_Exception_.result;
          }
        }
        // Only checked is selected, so it is read at index 0.
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Byte _result;
          // No row or a NULL checked value both give null; otherwise the stored number is returned
          // as a Byte.
          if (_cursor.moveToFirst()) {
            final Byte _tmp;
            if (_cursor.isNull(0)) {
              _tmp = null;
            } else {
              final byte _tmp_1;
              // The value is read as a short and narrowed to a byte, so only the low 8 bits
              // survive: a stored 1 stays 1, while 300 would come back as 44.
              _tmp_1 = (byte) _cursor.getShort(0);
              _tmp = _tmp_1;
            }
            _result = _tmp;
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // Cursor closed and statement released on every path, including a failed read.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object isChecked(final String uin, final String popBoxId, final Continuation<? super Boolean> continuation) {
    byte[] _sw_mtd_switches4 = SwordSwitches.switches4;
    if(_sw_mtd_switches4!=null && (_sw_mtd_switches4[403] >> 2 & 1) > 0) {
      SwordProxyResult _sw_mtd_proxyRet_isChecked__public_Object_isChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___ = SwordProxy.proxyMoreArgs(new Object[]{uin,popBoxId,continuation}, this, 36827);
      if(_sw_mtd_proxyRet_isChecked__public_Object_isChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.isSupported) {
        return _sw_mtd_proxyRet_isChecked__public_Object_isChecked_java_lang_String_java_lang_String_kotlin_coroutines_Continuation___.result;
      }
    }
    // Hands off to PopBoxLocalInfoDao.DefaultImpls.isChecked with this DAO; unlike queryChecked,
    // it resumes with a Boolean.
    return PopBoxLocalInfoDao.DefaultImpls.isChecked(this, uin, popBoxId, continuation);
  }
}
