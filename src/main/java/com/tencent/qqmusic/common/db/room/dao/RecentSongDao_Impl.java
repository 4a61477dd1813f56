/*
 * Reads and writes the recent_song table, whose rows carry songIdKey, uin, syncStatus and
 * position, and joins each row to SongEntity rows by matching songIdKey against
 * SongEntity.songKey. Writes go through the insertion adapter, a shared statement or a freshly
 * compiled one, and each runs in a transaction that commits only when the statement finished
 * without throwing. The two blocking database methods run on the caller's thread, while the
 * methods taking a Continuation wrap their work in a Callable and hand it to CoroutinesRoom. The
 * two list queries scan their cursor twice: once to gather distinct keys, and again after
 * fillSongs has loaded the songs for all keys, to pair each row with its song list. Most methods
 * first test a bit of SwordSwitches.switches1 and, when SwordProxy reports the call supported,
 * return its result in place of their own work.
 */
package com.tencent.qqmusic.common.db.room.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.common.db.room.entity.RecentSongEntity;
import com.tencent.qqmusic.common.db.room.entity.RecentSongEntityWithSong;
import com.tencent.qqmusic.openapisdk.model.SongQuality;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import com.tencent.qqmusiccommon.room.entity.SongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class RecentSongDao_Impl implements RecentSongDao {
  /**
   * Converter for the otherSingerList column: fillSongs passes it the column's text, or null when
   * the column is NULL, and stores the returned List<SingerEntity> in the SongEntity.
   */
  private final SingerTypeCover singerTypeCover = new SingerTypeCover();

  /**
   * Converter for the singer column; fillSongs turns that column's text, or null, into the
   * List<String> handed to SongEntity.
   */
  private final ConverterData converterData = new ConverterData();

  /**
   * Converter for the qualityList column; fillSongs turns that column's text, or null, into the
   * List<SongQuality> handed to SongEntity.
   */
  private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();

  /**
   * Database behind every query, statement and transaction in this class, set once by the
   * constructor.
   */
  private final RoomDatabase __db;

  /**
   * Writes whole RecentSongEntity objects for both insertSongs and insertSong, reusing one
   * compiled INSERT for every row it binds.
   */
  private final EntityInsertionAdapter<RecentSongEntity> __insertionAdapterOfRecentSongEntity;

  /**
   * Shared DELETE by songIdKey and uin. It is private and reached only through
   * getDeleteByKeyStatement, which DeleteRecentSongByKeyCallable uses.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteByKey;

  /**
   * Shared DELETE of one uin's rows whose syncStatus is 0, run by deleteSongsByUin.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteSynced;

  /**
   * Shared UPDATE that moves rows from uin -6 to a given uin, run by migrateGuestUin.
   */
  private final SharedSQLiteStatement __preparedStmtOfUpdateUin;

  /**
   * Builds the insertion adapter and the three shared statements around the given database. Room
   * compiles each statement's SQL from createQuery only when it is first acquired, so constructing
   * the DAO touches no table.
   */
  public RecentSongDao_Impl(@NonNull RoomDatabase __db) {
    this.__db = __db;
    this.__insertionAdapterOfRecentSongEntity = new EntityInsertionAdapter<RecentSongEntity>(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] switches1 = SwordSwitches.switches1;
        // A set switch bit with a supported proxy result replaces the SQL text below, and the
        // adapter would then compile the proxied text instead.
        if (switches1 != null && (switches1[283] >> 3 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2268);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // The column list and the four placeholders fix the indexes that bind uses: 1 songIdKey, 2
        // uin, 3 syncStatus, 4 position. Under INSERT OR REPLACE, a row that clashes with an
        // existing one on its primary key or a unique index removes the old row first.
        // Re-inserting a song therefore overwrites it instead of failing.
        return "INSERT OR REPLACE INTO `recent_song` (`songIdKey`,`uin`,`syncStatus`,`position`) VALUES (?,?,?,?)";
      }

      @Override
      public void bind(@NonNull SupportSQLiteStatement statement, @NonNull RecentSongEntity entity) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[283] >> 4 & 1) > 0) {
          Object[] params = {statement, entity};
          // Both arguments are packed into an array for proxyMoreArgs. A supported result skips
          // every bind below, so the placeholders keep whatever the proxy left in them.
          SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2269);
          if (proxyResult.isSupported) {
            return;
          }
        }
        statement.bindLong(1, entity.getSongIdKey());
        // uin is nullable, and a null is stored as SQL NULL. Such a row can never match a uin = ?
        // filter in this class, because a comparison with NULL is never true.
        if (entity.getUin() == null) {
          statement.bindNull(2);
        } else {
          statement.bindString(2, entity.getUin());
        }
        statement.bindLong(3, entity.getSyncStatus());
        statement.bindLong(4, entity.getPosition());
      }
    };
    this.__preparedStmtOfDeleteByKey = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2273);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // Placeholder 1 is songIdKey and placeholder 2 is uin. The delete callable binds them in
        // that order, and swapping them would delete the wrong row or none.
        return "DELETE FROM recent_song WHERE songIdKey = ? AND uin = ?";
      }
    };
    this.__preparedStmtOfDeleteSynced = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 1 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2274);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // Only rows of this uin whose syncStatus is exactly 0 are removed; rows of the same uin
        // with any other status are kept.
        return "DELETE FROM recent_song WHERE syncStatus = 0 AND uin = ?";
      }
    };
    this.__preparedStmtOfUpdateUin = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 2 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2275);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // The one placeholder is the new uin. SQLite falls back to reading the double-quoted -6 as
        // a string literal when it names no column, so rows whose uin is the text -6 are moved to
        // the bound uin. A null argument sets their uin to NULL.
        return "UPDATE recent_song SET uin = ? WHERE uin = \"-6\"";
      }
    };
  }

  // Accessors for the delete-by-key callable, which is declared outside this class.
  static RoomDatabase getDatabase(RecentSongDao_Impl impl) {
    // Package-level access so DeleteRecentSongByKeyCallable can run its delete inside this DAO's
    // database transaction.
    return impl.__db;
  }

  /**
   * Returns the single shared statement. Every acquire on it must be paired with a release, as the
   * callable does in its finally; otherwise Room compiles a fresh statement on the next acquire
   * instead of reusing this one.
   */
  static SharedSQLiteStatement getDeleteByKeyStatement(RecentSongDao_Impl impl) {
    return impl.__preparedStmtOfDeleteByKey;
  }

  /**
   * Blocking batch insert: all rows of recents go in through one transaction, so they are
   * committed together or not at all.
   */
  @Override
  public void insertSongs(List<RecentSongEntity> recents) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 1 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(recents, this, 2282);
      if (proxyResult.isSupported) {
        return;
      }
    }
    // Room's guard against running this blocking call from inside a suspending transaction. It
    // runs before beginTransaction, so a rejected call opens nothing.
    this.__db.assertNotSuspendingTransaction();
    this.__db.beginTransaction();
    try {
      // insert(list) binds and runs the shared INSERT once per element. An exception from any
      // element skips setTransactionSuccessful, so endTransaction rolls back the rows already
      // written from this list. An empty list commits an empty transaction.
      this.__insertionAdapterOfRecentSongEntity.insert(recents);
      this.__db.setTransactionSuccessful();
    } finally {
      this.__db.endTransaction();
    }
  }

  /**
   * Looks up one recent row by songIdKey and uin as a suspending read. The arguments are bound now
   * on the caller's thread, and the query runs when CoroutinesRoom invokes the Callable.
   */
  @Override
  public Object findSong(long songIdKey, String uin,
      Continuation<? super RecentSongEntity> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 7 & 1) > 0) {
      Object[] params = {songIdKey, uin, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2288);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    final String _sql = "SELECT * FROM recent_song WHERE songIdKey = ? AND uin = ?";
    // Takes a pooled query with room for two arguments. The Callable releases it in its finally,
    // so each call of findSong uses it for exactly one execution.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, songIdKey);
    _argIndex = 2;
    // A null uin is bound as NULL and matches no row, so the result is then null.
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    // false asks CoroutinesRoom for no transaction, since a single SELECT needs none. The
    // cancellation signal is handed over so that Room can cancel it together with the coroutine.
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<RecentSongEntity>() {
      @Override
      @Nullable
      public RecentSongEntity call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[283] >> 5 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2270);
          if (proxyResult.isSupported) {
            return (RecentSongEntity) proxyResult.result;
          }
        }
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name, so SELECT * still reads correctly if the table's
          // column order differs. A missing column throws instead of reading the wrong data.
          final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
          final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
          final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
          final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
          final RecentSongEntity _result;
          // Only the first row is read. With no match the result is null, and if several rows
          // share this songIdKey and uin, the others are ignored.
          if (_cursor.moveToFirst()) {
            final long _tmpSongIdKey;
            _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
            final String _tmpUin;
            if (_cursor.isNull(_cursorIndexOfUin)) {
              _tmpUin = null;
            } else {
              _tmpUin = _cursor.getString(_cursorIndexOfUin);
            }
            final int _tmpSyncStatus;
            _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            _result = new RecentSongEntity(_tmpSongIdKey,_tmpUin,_tmpSyncStatus,_tmpPosition);
          } else {
            _result = null;
          }
          return _result;
        } finally {
          // The cursor and the pooled query are both released whether reading succeeded or threw,
          // and the query must not be bound again after this.
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  /**
   * Runs the shared UPDATE under a suspending call. Binding happens inside the Callable, so the
   * statement is held only while the update runs.
   */
  @Override
  public Object migrateGuestUin(String uin, Continuation<? super Unit> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 4 & 1) > 0) {
      Object[] params = {uin, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2285);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    // true marks the work as transactional for CoroutinesRoom's dispatching; the Callable still
    // opens and ends the transaction itself.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 5 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2278);
          if (proxyResult.isSupported) {
            return (Unit) proxyResult.result;
          }
        }
        // acquire returns the shared statement, or a new one if another call holds it. The outer
        // finally releases it even when the update throws, after endTransaction has committed or
        // rolled back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfUpdateUin.acquire();
        int _argIndex = 1;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        try {
          __db.beginTransaction();
          try {
            // A failure here skips setTransactionSuccessful, so endTransaction rolls the update
            // back.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfUpdateUin.release(_stmt);
        }
      }
    }, continuation);
  }

  /**
   * Loads at most limit recent rows of one uin together with their songs. The first cursor pass,
   * the batch song load and the second pass all run inside one transaction opened by the Callable.
   */
  @Override
  public Object getRecentSongsWithDetails(String uin, int limit,
      Continuation<? super List<RecentSongEntityWithSong>> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 5 & 1) > 0) {
      Object[] params = {uin, limit, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2286);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    // Rows with a negative syncStatus are left out, and the highest position comes first. LIMIT
    // then trims the sorted rows: with positions 5, 9 and 2 and a limit of 2, the rows at 9 and 5
    // are returned.
    final String _sql = "SELECT * FROM recent_song WHERE uin = ? AND syncStatus >= 0 ORDER BY position DESC LIMIT ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    _argIndex = 2;
    // limit is bound as a long. A limit of 0 yields an empty list, and in SQLite a negative value
    // removes the bound.
    _statement.bindLong(_argIndex, limit);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<RecentSongEntityWithSong>>() {
      @Override
      @NonNull
      public List<RecentSongEntityWithSong> call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 6 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2279);
          if (proxyResult.isSupported) {
            return (List) proxyResult.result;
          }
        }
        // One transaction covers both queries, so the song rows that fillSongs reads come from the
        // same database state as the recent rows. The outer finally ends it after the cursor is
        // closed.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
            final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
            final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            // Maps each distinct songIdKey to the list that will hold its SongEntity rows.
            // LongSparseArray keeps the keys sorted and unboxed.
            final LongSparseArray<ArrayList<SongEntity>> _collectionSongs = new LongSparseArray<ArrayList<SongEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfSongIdKey);
              // Rows that share a songIdKey share one list. For keys 5, 7, 5 the map ends with two
              // entries, and both rows with key 5 later receive the same list object.
              if (!_collectionSongs.containsKey(_tmpKey)) {
                _collectionSongs.put(_tmpKey, new ArrayList<SongEntity>());
              }
            }
            // Rewinds to before the first row so that the second moveToNext loop starts at row
            // one; without it, that loop would see no rows.
            _cursor.moveToPosition(-1);
            // Fills every list in the map from SongEntity. Keys with no song keep their empty
            // list, so no row below gets a null song list.
            fillSongs(_collectionSongs);
            // getCount is the number of recent rows, so the list never grows while it is being
            // filled.
            final List<RecentSongEntityWithSong> _result = new ArrayList<RecentSongEntityWithSong>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecentSongEntity _item;
              final long _tmpSongIdKey;
              _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
              final String _tmpUin;
              if (_cursor.isNull(_cursorIndexOfUin)) {
                _tmpUin = null;
              } else {
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
              }
              final int _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
              final long _tmpPosition;
              _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
              _item = new RecentSongEntity(_tmpSongIdKey,_tmpUin,_tmpSyncStatus,_tmpPosition);
              // The key is read from the row again rather than taken from _tmpSongIdKey. Both come
              // from the same column, so this finds the list created in the first pass.
              final ArrayList<SongEntity> _tmpSongsCollection = _collectionSongs.get(_cursor.getLong(_cursorIndexOfSongIdKey));
              _result.add(new RecentSongEntityWithSong(_item, _tmpSongsCollection));
            }
            // Reached only when every row was read. Any exception skips it, and the transaction
            // ends without a commit.
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Writes one RecentSongEntity through the INSERT OR REPLACE adapter under a suspending call, in
   * its own transaction.
   */
  @Override
  public Object insertSong(RecentSongEntity song, Continuation<? super Unit> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] & 1) > 0) {
      Object[] params = {song, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2281);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 3 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2276);
          if (proxyResult.isSupported) {
            return (Unit) proxyResult.result;
          }
        }
        __db.beginTransaction();
        try {
          // Uses the same shared INSERT as insertSongs, so a row that clashes on a key replaces
          // the old one.
          __insertionAdapterOfRecentSongEntity.insert(song);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Sets syncStatus to 0 for the listed keys of one uin. The SQL is rebuilt on each call because
   * its placeholder count follows songKeys.size().
   */
  @Override
  public Object markAsUnsynced(List<Long> songKeys, String uin,
      Continuation<? super Unit> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[286] >> 1 & 1) > 0) {
      Object[] params = {songKeys, uin, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2290);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[283] >> 7 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2272);
          if (proxyResult.isSupported) {
            return (Unit) proxyResult.result;
          }
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE recent_song SET syncStatus = 0 WHERE uin = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" AND songIdKey in (");
        // songKeys is read when the Callable runs, not when markAsUnsynced is called, so a change
        // to the list in between changes the statement.
        final int _inputSize = songKeys.size();
        // For keys [3, 8] the SQL becomes UPDATE recent_song SET syncStatus = 0 WHERE uin = ? AND
        // songIdKey in (?,?). An empty list gives in (), which SQLite accepts and which matches no
        // row.
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call instead of kept as a shared statement,
        // because its text differs with the number of keys.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        _argIndex = 2;
        // uin takes index 1, so the keys fill indexes 2 to n+1 in list order. A null element is
        // bound as NULL and matches nothing inside IN.
        for (Long _item : songKeys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // The statement is compiled and bound before the transaction begins; only the update
        // itself runs inside it.
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Returns every recent row of one uin whose syncStatus equals the argument, each paired with its
   * SongEntity list by the same two-pass scan as getRecentSongsWithDetails. The SQL has no ORDER
   * BY or LIMIT, so the row order is whatever SQLite yields.
   */
  @Override
  public Object getRecentSongsBySyncStatus(String uin, int syncStatus,
      Continuation<? super List<RecentSongEntityWithSong>> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 6 & 1) > 0) {
      Object[] params = {uin, syncStatus, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2287);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    final String _sql = "SELECT * FROM recent_song WHERE uin = ? AND syncStatus = ?";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    _argIndex = 2;
    // syncStatus is matched exactly, so passing 0 returns the rows that markAsUnsynced set to 0,
    // among any others with that status.
    _statement.bindLong(_argIndex, syncStatus);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, true, _cancellationSignal, new Callable<List<RecentSongEntityWithSong>>() {
      @Override
      @NonNull
      public List<RecentSongEntityWithSong> call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[284] >> 7 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2280);
          if (proxyResult.isSupported) {
            return (List) proxyResult.result;
          }
        }
        // As in getRecentSongsWithDetails, the transaction makes the recent rows and the songs
        // loaded by fillSongs come from one database state.
        __db.beginTransaction();
        try {
          final Cursor _cursor = DBUtil.query(__db, _statement, true, null);
          try {
            final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
            final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
            final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
            final int _cursorIndexOfPosition = CursorUtil.getColumnIndexOrThrow(_cursor, "position");
            final LongSparseArray<ArrayList<SongEntity>> _collectionSongs = new LongSparseArray<ArrayList<SongEntity>>();
            while (_cursor.moveToNext()) {
              final long _tmpKey;
              _tmpKey = _cursor.getLong(_cursorIndexOfSongIdKey);
              if (!_collectionSongs.containsKey(_tmpKey)) {
                _collectionSongs.put(_tmpKey, new ArrayList<SongEntity>());
              }
            }
            // The key-gathering loop left the cursor after its last row, so it must be rewound
            // before the second pass.
            _cursor.moveToPosition(-1);
            fillSongs(_collectionSongs);
            final List<RecentSongEntityWithSong> _result = new ArrayList<RecentSongEntityWithSong>(_cursor.getCount());
            while (_cursor.moveToNext()) {
              final RecentSongEntity _item;
              final long _tmpSongIdKey;
              _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
              final String _tmpUin;
              if (_cursor.isNull(_cursorIndexOfUin)) {
                _tmpUin = null;
              } else {
                _tmpUin = _cursor.getString(_cursorIndexOfUin);
              }
              final int _tmpSyncStatus;
              _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
              final long _tmpPosition;
              _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
              _item = new RecentSongEntity(_tmpSongIdKey,_tmpUin,_tmpSyncStatus,_tmpPosition);
              // Every key was put into the map in the first pass, so each row here finds a
              // non-null list, which is empty when SongEntity has no match.
              final ArrayList<SongEntity> _tmpSongsCollection = _collectionSongs.get(_cursor.getLong(_cursorIndexOfSongIdKey));
              _result.add(new RecentSongEntityWithSong(_item, _tmpSongsCollection));
            }
            __db.setTransactionSuccessful();
            return _result;
          } finally {
            _cursor.close();
            _statement.release();
          }
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Blocking delete of one uin's rows whose syncStatus is 0, run on the caller's thread with the
   * shared statement.
   */
  @Override
  public void deleteSongsByUin(String uin) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[285] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uin, this, 2284);
      if (proxyResult.isSupported) {
        return;
      }
    }
    // The check comes before acquire, so a rejected call holds no statement.
    this.__db.assertNotSuspendingTransaction();
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSynced.acquire();
    int _argIndex = 1;
    // A null uin deletes nothing, because uin = NULL is never true.
    if (uin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uin);
    }
    try {
      __db.beginTransaction();
      try {
        _stmt.executeUpdateDelete();
        __db.setTransactionSuccessful();
      } finally {
        __db.endTransaction();
      }
    } finally {
      // The statement is released after endTransaction, and also on failure, so it is free for the
      // next call.
      __preparedStmtOfDeleteSynced.release(_stmt);
    }
  }

  /**
   * Deletes the listed songIdKeys of one uin. As in markAsUnsynced, the SQL is built per call from
   * the key count, but here the keys come first and uin comes last.
   */
  @Override
  public Object deleteSongs(List<Long> songKeys, String uin,
      Continuation<? super Unit> continuation) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[286] & 1) > 0) {
      Object[] params = {songKeys, uin, continuation};
      SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(params, this, 2289);
      if (proxyResult.isSupported) {
        return proxyResult.result;
      }
    }
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[283] >> 6 & 1) > 0) {
          SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2271);
          if (proxyResult.isSupported) {
            return (Unit) proxyResult.result;
          }
        }
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // For keys [3, 8] this yields DELETE FROM recent_song WHERE songIdKey in (?,?) AND uin =
        // ?, with the keys at indexes 1 and 2 and uin at index 3.
        _stringBuilder.append("DELETE FROM recent_song WHERE songIdKey in (");
        final int _inputSize = songKeys.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        _stringBuilder.append(" AND uin = ");
        _stringBuilder.append("?");
        final String _sql = _stringBuilder.toString();
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        for (Long _item : songKeys) {
          if (_item == null) {
            _stmt.bindNull(_argIndex);
          } else {
            _stmt.bindLong(_argIndex, _item);
          }
          _argIndex ++;
        }
        // Set explicitly to n+1 so that uin lands after the last key. With an empty list, uin goes
        // to index 1 and in () deletes nothing.
        _argIndex = 1 + _inputSize;
        if (uin == null) {
          _stmt.bindNull(_argIndex);
        } else {
          _stmt.bindString(_argIndex, uin);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /** Same rows as getRecentSongsWithDetails. */
  @Override
  public Object getSongsWithDetails(String uin, int limit,
      Continuation<? super List<RecentSongEntityWithSong>> continuation) {
    // Passes straight to getRecentSongsWithDetails, so its switch check, filters, order and limit
    // apply unchanged.
    return getRecentSongsWithDetails(uin, limit, continuation);
  }

  @Override
  public Object deleteSongsByIdKeys(List<Long> songIdKeys, String uin,
      Continuation<? super Unit> continuation) {
    // Passes straight to deleteSongs, so the keys are matched against songIdKey under the same
    // uin, with the same switch check.
    return deleteSongs(songIdKeys, uin, continuation);
  }

  /** Deletes every recent row of the uin, whatever its sync status. */
  @Override
  public Object deleteAllSongs(String uin, Continuation<? super Unit> continuation) {
    // No switch bit is checked here or in the Callable. The fixed SQL is compiled on each call
    // with uin at index 1, and a null uin deletes nothing.
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __db.compileStatement("DELETE FROM recent_song WHERE uin = ?");
        if (uin == null) {
          _stmt.bindNull(1);
        } else {
          _stmt.bindString(1, uin);
        }
        __db.beginTransaction();
        try {
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  /**
   * Room asks each generated DAO for the converter classes it must supply, and the empty list
   * means it supplies none to this one.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[286] >> 2 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 2291);
      if (proxyResult.isSupported) {
        return (List) proxyResult.result;
      }
    }
    return Collections.emptyList();
  }

  /**
   * Fills each list in the map with the SongEntity rows whose songKey equals that list's key,
   * using one IN query. The caller owns the map and must have put an empty list under every key
   * beforehand, because rows are only added to lists that are already present.
   */
  private void fillSongs(
      @NonNull final LongSparseArray<ArrayList<SongEntity>> _collectionSongs) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[286] >> 3 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(_collectionSongs, this, 2292);
      if (proxyResult.isSupported) {
        return;
      }
    }
    // No keys means no query is run.
    if (_collectionSongs.isEmpty()) {
      return;
    }
    // Large key sets are fetched in chunks
    if (_collectionSongs.size() > 999) {
      // recursiveFetchLongSparseArray splits the map into smaller maps and runs loadSongsChunk on
      // each, so the lists in this map end up filled. The threshold of 999 matches the older
      // SQLite default limit on bound parameters: 999 keys run directly, while 1000 are split.
      RelationUtil.recursiveFetchLongSparseArray(_collectionSongs, true, (__map) -> loadSongsChunk(__map));
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column list is fixed, and its order sets the numeric indexes used below, from songId at
    // 0 to key at 113. A column added, removed or moved here must be mirrored in those indexes and
    // in the SongEntity constructor call.
    _stringBuilder.append("SELECT `songId`,`songMid`,`songName`,`subTitle`,`albumId`,`albumMid`,`albumName`,`albumPic`,`albumPic150x150`,`albumPic300x300`,`albumPic500x500`,`albumTitle`,`author`,`copyright`,`genre`,`hot`,`digitalAlbum`,`only`,`kSongId`,`kSongMid`,`language`,`matchLyric`,`mvId`,`mvVid`,`origin`,`otherSingerList`,`playable`,`publicTime`,`singerId`,`singerMid`,`singerName`,`singerPic`,`singerPic150x150`,`singerPic300x300`,`singerPic500x500`,`singerTitle`,`songH5Url`,`songPlayTime`,`songPlayUrl`,`songPlayUrlHq`,`songPlayUrlDolby`,`songPlayUrlHiRes`,`songPlayUrlSq`,`songPlayUrlStandard`,`songSize`,`songSizeHq`,`songSizeSq`,`songSizeDolby`,`songSizeHiRes`,`songSizeStandard`,`songSizeAccom`,`tryBegin`,`tryEnd`,`chorusBegin`,`chorusEnd`,`tryFileSize`,`tryPlayable`,`unplayableCode`,`unplayableMsg`,`userOwnRule`,`vip`,`longAudioVip`,`musicFlag`,`opiPlayFlag`,`songType`,`updateTime`,`listenCount`,`singer`,`size320mp3`,`sizeFlac`,`filterOffsetForSearch`,`songVersion`,`songTypeDolby`,`bpm`,`songToken`,`action`,`extra`,`shouldPay`,`payPrice`,`volumeGain`,`volumePeak`,`songTypeGalaxy`,`songPlayUrlGalaxy`,`songPlayUrlAccom`,`songSizeGalaxy`,`vkeyLeftSec`,`supportGalaxy`,`supportExcellent`,`filePath`,`downloadQuality`,`qualityList`,`tmpPlayKey`,`alert`,`entityType`,`entityId`,`desc`,`songKey`,`songMediaMid`,`albumPMId`,`version`,`downloadBitRate`,`trace`,`tjReport`,`playPath`,`ext`,`needEncrypt`,`url`,`sourceId`,`sourceType`,`songTypeInner`,`fakeSongId`,`fakeSongTypeInner`,`position`,`key` FROM `SongEntity` WHERE `songKey` IN (");
    final int _inputSize = _collectionSongs.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Exactly one parameter per key. The keys are bound in the map's ascending order, which the IN
    // clause does not depend on.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    for (int i = 0; i < _collectionSongs.size(); i ++) {
      final long _item = _collectionSongs.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex ++;
    }
    // This query opens no transaction of its own; the list methods call fillSongs inside theirs.
    final Cursor _cursor = DBUtil.query(__db, _stmt, false, null);
    try {
      // songKey is looked up by name to match rows to lists. If the cursor has no such column, the
      // method returns with every list still empty, and the finally still closes the cursor.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "songKey");
      if (_itemKeyIndex == -1) {
        return;
      }
      // These indexes are fixed rather than looked up and rely on the SELECT list above; songKey
      // appears both here at 96 and as _itemKeyIndex.
      final int _cursorIndexOfSongId = 0;
      final int _cursorIndexOfSongMid = 1;
      final int _cursorIndexOfSongName = 2;
      final int _cursorIndexOfSubTitle = 3;
      final int _cursorIndexOfAlbumId = 4;
      final int _cursorIndexOfAlbumMid = 5;
      final int _cursorIndexOfAlbumName = 6;
      final int _cursorIndexOfAlbumPic = 7;
      final int _cursorIndexOfAlbumPic150x150 = 8;
      final int _cursorIndexOfAlbumPic300x300 = 9;
      final int _cursorIndexOfAlbumPic500x500 = 10;
      final int _cursorIndexOfAlbumTitle = 11;
      final int _cursorIndexOfAuthor = 12;
      final int _cursorIndexOfCopyright = 13;
      final int _cursorIndexOfGenre = 14;
      final int _cursorIndexOfHot = 15;
      final int _cursorIndexOfDigitalAlbum = 16;
      final int _cursorIndexOfOnly = 17;
      final int _cursorIndexOfKSongId = 18;
      final int _cursorIndexOfKSongMid = 19;
      final int _cursorIndexOfLanguage = 20;
      final int _cursorIndexOfMatchLyric = 21;
      final int _cursorIndexOfMvId = 22;
      final int _cursorIndexOfMvVid = 23;
      final int _cursorIndexOfOrigin = 24;
      final int _cursorIndexOfOtherSingerList = 25;
      final int _cursorIndexOfPlayable = 26;
      final int _cursorIndexOfPublicTime = 27;
      final int _cursorIndexOfSingerId = 28;
      final int _cursorIndexOfSingerMid = 29;
      final int _cursorIndexOfSingerName = 30;
      final int _cursorIndexOfSingerPic = 31;
      final int _cursorIndexOfSingerPic150x150 = 32;
      final int _cursorIndexOfSingerPic300x300 = 33;
      final int _cursorIndexOfSingerPic500x500 = 34;
      final int _cursorIndexOfSingerTitle = 35;
      final int _cursorIndexOfSongH5Url = 36;
      final int _cursorIndexOfSongPlayTime = 37;
      final int _cursorIndexOfSongPlayUrl = 38;
      final int _cursorIndexOfSongPlayUrlHq = 39;
      final int _cursorIndexOfSongPlayUrlDolby = 40;
      final int _cursorIndexOfSongPlayUrlHiRes = 41;
      final int _cursorIndexOfSongPlayUrlSq = 42;
      final int _cursorIndexOfSongPlayUrlStandard = 43;
      final int _cursorIndexOfSongSize = 44;
      final int _cursorIndexOfSongSizeHq = 45;
      final int _cursorIndexOfSongSizeSq = 46;
      final int _cursorIndexOfSongSizeDolby = 47;
      final int _cursorIndexOfSongSizeHiRes = 48;
      final int _cursorIndexOfSongSizeStandard = 49;
      final int _cursorIndexOfSongSizeAccom = 50;
      final int _cursorIndexOfTryBegin = 51;
      final int _cursorIndexOfTryEnd = 52;
      final int _cursorIndexOfChorusBegin = 53;
      final int _cursorIndexOfChorusEnd = 54;
      final int _cursorIndexOfTryFileSize = 55;
      final int _cursorIndexOfTryPlayable = 56;
      final int _cursorIndexOfUnplayableCode = 57;
      final int _cursorIndexOfUnplayableMsg = 58;
      final int _cursorIndexOfUserOwnRule = 59;
      final int _cursorIndexOfVip = 60;
      final int _cursorIndexOfLongAudioVip = 61;
      final int _cursorIndexOfMusicFlag = 62;
      final int _cursorIndexOfOpiPlayFlag = 63;
      final int _cursorIndexOfSongType = 64;
      final int _cursorIndexOfUpdateTime = 65;
      final int _cursorIndexOfListenCount = 66;
      final int _cursorIndexOfSinger = 67;
      final int _cursorIndexOfSize320mp3 = 68;
      final int _cursorIndexOfSizeFlac = 69;
      final int _cursorIndexOfFilterOffsetForSearch = 70;
      final int _cursorIndexOfSongVersion = 71;
      final int _cursorIndexOfSongTypeDolby = 72;
      final int _cursorIndexOfBpm = 73;
      final int _cursorIndexOfSongToken = 74;
      final int _cursorIndexOfAction = 75;
      final int _cursorIndexOfExtra = 76;
      final int _cursorIndexOfShouldPay = 77;
      final int _cursorIndexOfPayPrice = 78;
      final int _cursorIndexOfVolumeGain = 79;
      final int _cursorIndexOfVolumePeak = 80;
      final int _cursorIndexOfSongTypeGalaxy = 81;
      final int _cursorIndexOfSongPlayUrlGalaxy = 82;
      final int _cursorIndexOfSongPlayUrlAccom = 83;
      final int _cursorIndexOfSongSizeGalaxy = 84;
      final int _cursorIndexOfVkeyLeftSec = 85;
      final int _cursorIndexOfSupportGalaxy = 86;
      final int _cursorIndexOfSupportExcellent = 87;
      final int _cursorIndexOfFilePath = 88;
      final int _cursorIndexOfDownloadQuality = 89;
      final int _cursorIndexOfQualityList = 90;
      final int _cursorIndexOfTmpPlayKey = 91;
      final int _cursorIndexOfAlert = 92;
      final int _cursorIndexOfEntityType = 93;
      final int _cursorIndexOfEntityId = 94;
      final int _cursorIndexOfDesc = 95;
      final int _cursorIndexOfSongKey = 96;
      final int _cursorIndexOfSongMediaMid = 97;
      final int _cursorIndexOfAlbumPMId = 98;
      final int _cursorIndexOfVersion = 99;
      final int _cursorIndexOfDownloadBitRate = 100;
      final int _cursorIndexOfTrace = 101;
      final int _cursorIndexOfTjReport = 102;
      final int _cursorIndexOfPlayPath = 103;
      final int _cursorIndexOfExt = 104;
      final int _cursorIndexOfNeedEncrypt = 105;
      final int _cursorIndexOfUrl = 106;
      final int _cursorIndexOfSourceId = 107;
      final int _cursorIndexOfSourceType = 108;
      final int _cursorIndexOfSongTypeInner = 109;
      final int _cursorIndexOfFakeSongId = 110;
      final int _cursorIndexOfFakeSongTypeInner = 111;
      final int _cursorIndexOfPosition = 112;
      final int _cursorIndexOfKey = 113;
      // Each song row is attached to the list under its songKey. A row whose songKey is NULL or
      // has no list is skipped without building a SongEntity.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<SongEntity> _tmpRelation = _collectionSongs.get(_tmpKey);
          if (_tmpRelation != null) {
            final SongEntity _item_1;
            final long _tmpSongId;
            _tmpSongId = _cursor.getLong(_cursorIndexOfSongId);
            final String _tmpSongMid;
            if (_cursor.isNull(_cursorIndexOfSongMid)) {
              _tmpSongMid = null;
            } else {
              _tmpSongMid = _cursor.getString(_cursorIndexOfSongMid);
            }
            final String _tmpSongName;
            if (_cursor.isNull(_cursorIndexOfSongName)) {
              _tmpSongName = null;
            } else {
              _tmpSongName = _cursor.getString(_cursorIndexOfSongName);
            }
            final String _tmpSubTitle;
            if (_cursor.isNull(_cursorIndexOfSubTitle)) {
              _tmpSubTitle = null;
            } else {
              _tmpSubTitle = _cursor.getString(_cursorIndexOfSubTitle);
            }
            final Integer _tmpAlbumId;
            if (_cursor.isNull(_cursorIndexOfAlbumId)) {
              _tmpAlbumId = null;
            } else {
              _tmpAlbumId = _cursor.getInt(_cursorIndexOfAlbumId);
            }
            final String _tmpAlbumMid;
            if (_cursor.isNull(_cursorIndexOfAlbumMid)) {
              _tmpAlbumMid = null;
            } else {
              _tmpAlbumMid = _cursor.getString(_cursorIndexOfAlbumMid);
            }
            final String _tmpAlbumName;
            if (_cursor.isNull(_cursorIndexOfAlbumName)) {
              _tmpAlbumName = null;
            } else {
              _tmpAlbumName = _cursor.getString(_cursorIndexOfAlbumName);
            }
            final String _tmpAlbumPic;
            if (_cursor.isNull(_cursorIndexOfAlbumPic)) {
              _tmpAlbumPic = null;
            } else {
              _tmpAlbumPic = _cursor.getString(_cursorIndexOfAlbumPic);
            }
            final String _tmpAlbumPic150x150;
            if (_cursor.isNull(_cursorIndexOfAlbumPic150x150)) {
              _tmpAlbumPic150x150 = null;
            } else {
              _tmpAlbumPic150x150 = _cursor.getString(_cursorIndexOfAlbumPic150x150);
            }
            final String _tmpAlbumPic300x300;
            if (_cursor.isNull(_cursorIndexOfAlbumPic300x300)) {
              _tmpAlbumPic300x300 = null;
            } else {
              _tmpAlbumPic300x300 = _cursor.getString(_cursorIndexOfAlbumPic300x300);
            }
            final String _tmpAlbumPic500x500;
            if (_cursor.isNull(_cursorIndexOfAlbumPic500x500)) {
              _tmpAlbumPic500x500 = null;
            } else {
              _tmpAlbumPic500x500 = _cursor.getString(_cursorIndexOfAlbumPic500x500);
            }
            final String _tmpAlbumTitle;
            if (_cursor.isNull(_cursorIndexOfAlbumTitle)) {
              _tmpAlbumTitle = null;
            } else {
              _tmpAlbumTitle = _cursor.getString(_cursorIndexOfAlbumTitle);
            }
            final String _tmpAuthor;
            if (_cursor.isNull(_cursorIndexOfAuthor)) {
              _tmpAuthor = null;
            } else {
              _tmpAuthor = _cursor.getString(_cursorIndexOfAuthor);
            }
            final Integer _tmpCopyright;
            if (_cursor.isNull(_cursorIndexOfCopyright)) {
              _tmpCopyright = null;
            } else {
              _tmpCopyright = _cursor.getInt(_cursorIndexOfCopyright);
            }
            final String _tmpGenre;
            if (_cursor.isNull(_cursorIndexOfGenre)) {
              _tmpGenre = null;
            } else {
              _tmpGenre = _cursor.getString(_cursorIndexOfGenre);
            }
            final Integer _tmpHot;
            if (_cursor.isNull(_cursorIndexOfHot)) {
              _tmpHot = null;
            } else {
              _tmpHot = _cursor.getInt(_cursorIndexOfHot);
            }
            final Integer _tmpDigitalAlbum;
            if (_cursor.isNull(_cursorIndexOfDigitalAlbum)) {
              _tmpDigitalAlbum = null;
            } else {
              _tmpDigitalAlbum = _cursor.getInt(_cursorIndexOfDigitalAlbum);
            }
            final Integer _tmpOnly;
            if (_cursor.isNull(_cursorIndexOfOnly)) {
              _tmpOnly = null;
            } else {
              _tmpOnly = _cursor.getInt(_cursorIndexOfOnly);
            }
            final Integer _tmpKSongId;
            if (_cursor.isNull(_cursorIndexOfKSongId)) {
              _tmpKSongId = null;
            } else {
              _tmpKSongId = _cursor.getInt(_cursorIndexOfKSongId);
            }
            final String _tmpKSongMid;
            if (_cursor.isNull(_cursorIndexOfKSongMid)) {
              _tmpKSongMid = null;
            } else {
              _tmpKSongMid = _cursor.getString(_cursorIndexOfKSongMid);
            }
            final String _tmpLanguage;
            if (_cursor.isNull(_cursorIndexOfLanguage)) {
              _tmpLanguage = null;
            } else {
              _tmpLanguage = _cursor.getString(_cursorIndexOfLanguage);
            }
            final String _tmpMatchLyric;
            if (_cursor.isNull(_cursorIndexOfMatchLyric)) {
              _tmpMatchLyric = null;
            } else {
              _tmpMatchLyric = _cursor.getString(_cursorIndexOfMatchLyric);
            }
            final Integer _tmpMvId;
            if (_cursor.isNull(_cursorIndexOfMvId)) {
              _tmpMvId = null;
            } else {
              _tmpMvId = _cursor.getInt(_cursorIndexOfMvId);
            }
            final String _tmpMvVid;
            if (_cursor.isNull(_cursorIndexOfMvVid)) {
              _tmpMvVid = null;
            } else {
              _tmpMvVid = _cursor.getString(_cursorIndexOfMvVid);
            }
            final Integer _tmpOrigin;
            if (_cursor.isNull(_cursorIndexOfOrigin)) {
              _tmpOrigin = null;
            } else {
              _tmpOrigin = _cursor.getInt(_cursorIndexOfOrigin);
            }
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
            }
            final List<SingerEntity> _tmpOtherSingerList;
            // The converter gets the raw text, possibly null, and its result goes to SongEntity as
            // it is. Nullable INTEGER columns, by contrast, become null Integers rather than 0.
            _tmpOtherSingerList = singerTypeCover.stringToSingerList(_tmp);
            final Integer _tmpPlayable;
            if (_cursor.isNull(_cursorIndexOfPlayable)) {
              _tmpPlayable = null;
            } else {
              _tmpPlayable = _cursor.getInt(_cursorIndexOfPlayable);
            }
            final String _tmpPublicTime;
            if (_cursor.isNull(_cursorIndexOfPublicTime)) {
              _tmpPublicTime = null;
            } else {
              _tmpPublicTime = _cursor.getString(_cursorIndexOfPublicTime);
            }
            final Integer _tmpSingerId;
            if (_cursor.isNull(_cursorIndexOfSingerId)) {
              _tmpSingerId = null;
            } else {
              _tmpSingerId = _cursor.getInt(_cursorIndexOfSingerId);
            }
            final String _tmpSingerMid;
            if (_cursor.isNull(_cursorIndexOfSingerMid)) {
              _tmpSingerMid = null;
            } else {
              _tmpSingerMid = _cursor.getString(_cursorIndexOfSingerMid);
            }
            final String _tmpSingerName;
            if (_cursor.isNull(_cursorIndexOfSingerName)) {
              _tmpSingerName = null;
            } else {
              _tmpSingerName = _cursor.getString(_cursorIndexOfSingerName);
            }
            final String _tmpSingerPic;
            if (_cursor.isNull(_cursorIndexOfSingerPic)) {
              _tmpSingerPic = null;
            } else {
              _tmpSingerPic = _cursor.getString(_cursorIndexOfSingerPic);
            }
            final String _tmpSingerPic150x150;
            if (_cursor.isNull(_cursorIndexOfSingerPic150x150)) {
              _tmpSingerPic150x150 = null;
            } else {
              _tmpSingerPic150x150 = _cursor.getString(_cursorIndexOfSingerPic150x150);
            }
            final String _tmpSingerPic300x300;
            if (_cursor.isNull(_cursorIndexOfSingerPic300x300)) {
              _tmpSingerPic300x300 = null;
            } else {
              _tmpSingerPic300x300 = _cursor.getString(_cursorIndexOfSingerPic300x300);
            }
            final String _tmpSingerPic500x500;
            if (_cursor.isNull(_cursorIndexOfSingerPic500x500)) {
              _tmpSingerPic500x500 = null;
            } else {
              _tmpSingerPic500x500 = _cursor.getString(_cursorIndexOfSingerPic500x500);
            }
            final String _tmpSingerTitle;
            if (_cursor.isNull(_cursorIndexOfSingerTitle)) {
              _tmpSingerTitle = null;
            } else {
              _tmpSingerTitle = _cursor.getString(_cursorIndexOfSingerTitle);
            }
            final String _tmpSongH5Url;
            if (_cursor.isNull(_cursorIndexOfSongH5Url)) {
              _tmpSongH5Url = null;
            } else {
              _tmpSongH5Url = _cursor.getString(_cursorIndexOfSongH5Url);
            }
            final Integer _tmpSongPlayTime;
            if (_cursor.isNull(_cursorIndexOfSongPlayTime)) {
              _tmpSongPlayTime = null;
            } else {
              _tmpSongPlayTime = _cursor.getInt(_cursorIndexOfSongPlayTime);
            }
            final String _tmpSongPlayUrl;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrl)) {
              _tmpSongPlayUrl = null;
            } else {
              _tmpSongPlayUrl = _cursor.getString(_cursorIndexOfSongPlayUrl);
            }
            final String _tmpSongPlayUrlHq;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlHq)) {
              _tmpSongPlayUrlHq = null;
            } else {
              _tmpSongPlayUrlHq = _cursor.getString(_cursorIndexOfSongPlayUrlHq);
            }
            final String _tmpSongPlayUrlDolby;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlDolby)) {
              _tmpSongPlayUrlDolby = null;
            } else {
              _tmpSongPlayUrlDolby = _cursor.getString(_cursorIndexOfSongPlayUrlDolby);
            }
            final String _tmpSongPlayUrlHiRes;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlHiRes)) {
              _tmpSongPlayUrlHiRes = null;
            } else {
              _tmpSongPlayUrlHiRes = _cursor.getString(_cursorIndexOfSongPlayUrlHiRes);
            }
            final String _tmpSongPlayUrlSq;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlSq)) {
              _tmpSongPlayUrlSq = null;
            } else {
              _tmpSongPlayUrlSq = _cursor.getString(_cursorIndexOfSongPlayUrlSq);
            }
            final String _tmpSongPlayUrlStandard;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlStandard)) {
              _tmpSongPlayUrlStandard = null;
            } else {
              _tmpSongPlayUrlStandard = _cursor.getString(_cursorIndexOfSongPlayUrlStandard);
            }
            final Integer _tmpSongSize;
            if (_cursor.isNull(_cursorIndexOfSongSize)) {
              _tmpSongSize = null;
            } else {
              _tmpSongSize = _cursor.getInt(_cursorIndexOfSongSize);
            }
            final Integer _tmpSongSizeHq;
            if (_cursor.isNull(_cursorIndexOfSongSizeHq)) {
              _tmpSongSizeHq = null;
            } else {
              _tmpSongSizeHq = _cursor.getInt(_cursorIndexOfSongSizeHq);
            }
            final Integer _tmpSongSizeSq;
            if (_cursor.isNull(_cursorIndexOfSongSizeSq)) {
              _tmpSongSizeSq = null;
            } else {
              _tmpSongSizeSq = _cursor.getInt(_cursorIndexOfSongSizeSq);
            }
            final Integer _tmpSongSizeDolby;
            if (_cursor.isNull(_cursorIndexOfSongSizeDolby)) {
              _tmpSongSizeDolby = null;
            } else {
              _tmpSongSizeDolby = _cursor.getInt(_cursorIndexOfSongSizeDolby);
            }
            final Integer _tmpSongSizeHiRes;
            if (_cursor.isNull(_cursorIndexOfSongSizeHiRes)) {
              _tmpSongSizeHiRes = null;
            } else {
              _tmpSongSizeHiRes = _cursor.getInt(_cursorIndexOfSongSizeHiRes);
            }
            final Integer _tmpSongSizeStandard;
            if (_cursor.isNull(_cursorIndexOfSongSizeStandard)) {
              _tmpSongSizeStandard = null;
            } else {
              _tmpSongSizeStandard = _cursor.getInt(_cursorIndexOfSongSizeStandard);
            }
            final Integer _tmpSongSizeAccom;
            if (_cursor.isNull(_cursorIndexOfSongSizeAccom)) {
              _tmpSongSizeAccom = null;
            } else {
              _tmpSongSizeAccom = _cursor.getInt(_cursorIndexOfSongSizeAccom);
            }
            final Integer _tmpTryBegin;
            if (_cursor.isNull(_cursorIndexOfTryBegin)) {
              _tmpTryBegin = null;
            } else {
              _tmpTryBegin = _cursor.getInt(_cursorIndexOfTryBegin);
            }
            final Integer _tmpTryEnd;
            if (_cursor.isNull(_cursorIndexOfTryEnd)) {
              _tmpTryEnd = null;
            } else {
              _tmpTryEnd = _cursor.getInt(_cursorIndexOfTryEnd);
            }
            final Integer _tmpChorusBegin;
            if (_cursor.isNull(_cursorIndexOfChorusBegin)) {
              _tmpChorusBegin = null;
            } else {
              _tmpChorusBegin = _cursor.getInt(_cursorIndexOfChorusBegin);
            }
            final Integer _tmpChorusEnd;
            if (_cursor.isNull(_cursorIndexOfChorusEnd)) {
              _tmpChorusEnd = null;
            } else {
              _tmpChorusEnd = _cursor.getInt(_cursorIndexOfChorusEnd);
            }
            final Integer _tmpTryFileSize;
            if (_cursor.isNull(_cursorIndexOfTryFileSize)) {
              _tmpTryFileSize = null;
            } else {
              _tmpTryFileSize = _cursor.getInt(_cursorIndexOfTryFileSize);
            }
            final Integer _tmpTryPlayable;
            if (_cursor.isNull(_cursorIndexOfTryPlayable)) {
              _tmpTryPlayable = null;
            } else {
              _tmpTryPlayable = _cursor.getInt(_cursorIndexOfTryPlayable);
            }
            final Integer _tmpUnplayableCode;
            if (_cursor.isNull(_cursorIndexOfUnplayableCode)) {
              _tmpUnplayableCode = null;
            } else {
              _tmpUnplayableCode = _cursor.getInt(_cursorIndexOfUnplayableCode);
            }
            final String _tmpUnplayableMsg;
            if (_cursor.isNull(_cursorIndexOfUnplayableMsg)) {
              _tmpUnplayableMsg = null;
            } else {
              _tmpUnplayableMsg = _cursor.getString(_cursorIndexOfUnplayableMsg);
            }
            final Integer _tmpUserOwnRule;
            if (_cursor.isNull(_cursorIndexOfUserOwnRule)) {
              _tmpUserOwnRule = null;
            } else {
              _tmpUserOwnRule = _cursor.getInt(_cursorIndexOfUserOwnRule);
            }
            final Integer _tmpVip;
            if (_cursor.isNull(_cursorIndexOfVip)) {
              _tmpVip = null;
            } else {
              _tmpVip = _cursor.getInt(_cursorIndexOfVip);
            }
            final Integer _tmpLongAudioVip;
            if (_cursor.isNull(_cursorIndexOfLongAudioVip)) {
              _tmpLongAudioVip = null;
            } else {
              _tmpLongAudioVip = _cursor.getInt(_cursorIndexOfLongAudioVip);
            }
            final Integer _tmpMusicFlag;
            if (_cursor.isNull(_cursorIndexOfMusicFlag)) {
              _tmpMusicFlag = null;
            } else {
              _tmpMusicFlag = _cursor.getInt(_cursorIndexOfMusicFlag);
            }
            final Integer _tmpOpiPlayFlag;
            if (_cursor.isNull(_cursorIndexOfOpiPlayFlag)) {
              _tmpOpiPlayFlag = null;
            } else {
              _tmpOpiPlayFlag = _cursor.getInt(_cursorIndexOfOpiPlayFlag);
            }
            final Integer _tmpSongType;
            if (_cursor.isNull(_cursorIndexOfSongType)) {
              _tmpSongType = null;
            } else {
              _tmpSongType = _cursor.getInt(_cursorIndexOfSongType);
            }
            final String _tmpUpdateTime;
            if (_cursor.isNull(_cursorIndexOfUpdateTime)) {
              _tmpUpdateTime = null;
            } else {
              _tmpUpdateTime = _cursor.getString(_cursorIndexOfUpdateTime);
            }
            final Long _tmpListenCount;
            if (_cursor.isNull(_cursorIndexOfListenCount)) {
              _tmpListenCount = null;
            } else {
              _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
            }
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSinger)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
            }
            final List<String> _tmpSinger;
            // singer is stored as text and turned into a List<String> by converterData, with null
            // passed through to the converter.
            _tmpSinger = converterData.stringToList(_tmp_1);
            final Integer _tmpSize320mp3;
            if (_cursor.isNull(_cursorIndexOfSize320mp3)) {
              _tmpSize320mp3 = null;
            } else {
              _tmpSize320mp3 = _cursor.getInt(_cursorIndexOfSize320mp3);
            }
            final Integer _tmpSizeFlac;
            if (_cursor.isNull(_cursorIndexOfSizeFlac)) {
              _tmpSizeFlac = null;
            } else {
              _tmpSizeFlac = _cursor.getInt(_cursorIndexOfSizeFlac);
            }
            final Integer _tmpFilterOffsetForSearch;
            if (_cursor.isNull(_cursorIndexOfFilterOffsetForSearch)) {
              _tmpFilterOffsetForSearch = null;
            } else {
              _tmpFilterOffsetForSearch = _cursor.getInt(_cursorIndexOfFilterOffsetForSearch);
            }
            final Integer _tmpSongVersion;
            if (_cursor.isNull(_cursorIndexOfSongVersion)) {
              _tmpSongVersion = null;
            } else {
              _tmpSongVersion = _cursor.getInt(_cursorIndexOfSongVersion);
            }
            final String _tmpSongTypeDolby;
            if (_cursor.isNull(_cursorIndexOfSongTypeDolby)) {
              _tmpSongTypeDolby = null;
            } else {
              _tmpSongTypeDolby = _cursor.getString(_cursorIndexOfSongTypeDolby);
            }
            final Integer _tmpBpm;
            if (_cursor.isNull(_cursorIndexOfBpm)) {
              _tmpBpm = null;
            } else {
              _tmpBpm = _cursor.getInt(_cursorIndexOfBpm);
            }
            final String _tmpSongToken;
            if (_cursor.isNull(_cursorIndexOfSongToken)) {
              _tmpSongToken = null;
            } else {
              _tmpSongToken = _cursor.getString(_cursorIndexOfSongToken);
            }
            final String _tmpAction;
            if (_cursor.isNull(_cursorIndexOfAction)) {
              _tmpAction = null;
            } else {
              _tmpAction = _cursor.getString(_cursorIndexOfAction);
            }
            final String _tmpExtra;
            if (_cursor.isNull(_cursorIndexOfExtra)) {
              _tmpExtra = null;
            } else {
              _tmpExtra = _cursor.getString(_cursorIndexOfExtra);
            }
            final Integer _tmpShouldPay;
            if (_cursor.isNull(_cursorIndexOfShouldPay)) {
              _tmpShouldPay = null;
            } else {
              _tmpShouldPay = _cursor.getInt(_cursorIndexOfShouldPay);
            }
            final Integer _tmpPayPrice;
            if (_cursor.isNull(_cursorIndexOfPayPrice)) {
              _tmpPayPrice = null;
            } else {
              _tmpPayPrice = _cursor.getInt(_cursorIndexOfPayPrice);
            }
            final Double _tmpVolumeGain;
            if (_cursor.isNull(_cursorIndexOfVolumeGain)) {
              _tmpVolumeGain = null;
            } else {
              _tmpVolumeGain = _cursor.getDouble(_cursorIndexOfVolumeGain);
            }
            final Double _tmpVolumePeak;
            if (_cursor.isNull(_cursorIndexOfVolumePeak)) {
              _tmpVolumePeak = null;
            } else {
              _tmpVolumePeak = _cursor.getDouble(_cursorIndexOfVolumePeak);
            }
            final String _tmpSongTypeGalaxy;
            if (_cursor.isNull(_cursorIndexOfSongTypeGalaxy)) {
              _tmpSongTypeGalaxy = null;
            } else {
              _tmpSongTypeGalaxy = _cursor.getString(_cursorIndexOfSongTypeGalaxy);
            }
            final String _tmpSongPlayUrlGalaxy;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlGalaxy)) {
              _tmpSongPlayUrlGalaxy = null;
            } else {
              _tmpSongPlayUrlGalaxy = _cursor.getString(_cursorIndexOfSongPlayUrlGalaxy);
            }
            final String _tmpSongPlayUrlAccom;
            if (_cursor.isNull(_cursorIndexOfSongPlayUrlAccom)) {
              _tmpSongPlayUrlAccom = null;
            } else {
              _tmpSongPlayUrlAccom = _cursor.getString(_cursorIndexOfSongPlayUrlAccom);
            }
            final Integer _tmpSongSizeGalaxy;
            if (_cursor.isNull(_cursorIndexOfSongSizeGalaxy)) {
              _tmpSongSizeGalaxy = null;
            } else {
              _tmpSongSizeGalaxy = _cursor.getInt(_cursorIndexOfSongSizeGalaxy);
            }
            final Long _tmpVkeyLeftSec;
            if (_cursor.isNull(_cursorIndexOfVkeyLeftSec)) {
              _tmpVkeyLeftSec = null;
            } else {
              _tmpVkeyLeftSec = _cursor.getLong(_cursorIndexOfVkeyLeftSec);
            }
            final Integer _tmpSupportGalaxy;
            if (_cursor.isNull(_cursorIndexOfSupportGalaxy)) {
              _tmpSupportGalaxy = null;
            } else {
              _tmpSupportGalaxy = _cursor.getInt(_cursorIndexOfSupportGalaxy);
            }
            final Integer _tmpSupportExcellent;
            if (_cursor.isNull(_cursorIndexOfSupportExcellent)) {
              _tmpSupportExcellent = null;
            } else {
              _tmpSupportExcellent = _cursor.getInt(_cursorIndexOfSupportExcellent);
            }
            final String _tmpFilePath;
            if (_cursor.isNull(_cursorIndexOfFilePath)) {
              _tmpFilePath = null;
            } else {
              _tmpFilePath = _cursor.getString(_cursorIndexOfFilePath);
            }
            final Integer _tmpDownloadQuality;
            if (_cursor.isNull(_cursorIndexOfDownloadQuality)) {
              _tmpDownloadQuality = null;
            } else {
              _tmpDownloadQuality = _cursor.getInt(_cursorIndexOfDownloadQuality);
            }
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfQualityList)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
            }
            final List<SongQuality> _tmpQualityList;
            // qualityList is stored as text and turned into a List<SongQuality> by
            // songQualityConverter.
            _tmpQualityList = songQualityConverter.stringToQualityList(_tmp_2);
            final String _tmpTmpPlayKey;
            if (_cursor.isNull(_cursorIndexOfTmpPlayKey)) {
              _tmpTmpPlayKey = null;
            } else {
              _tmpTmpPlayKey = _cursor.getString(_cursorIndexOfTmpPlayKey);
            }
            final Integer _tmpAlert;
            if (_cursor.isNull(_cursorIndexOfAlert)) {
              _tmpAlert = null;
            } else {
              _tmpAlert = _cursor.getInt(_cursorIndexOfAlert);
            }
            final Integer _tmpEntityType;
            if (_cursor.isNull(_cursorIndexOfEntityType)) {
              _tmpEntityType = null;
            } else {
              _tmpEntityType = _cursor.getInt(_cursorIndexOfEntityType);
            }
            final Long _tmpEntityId;
            if (_cursor.isNull(_cursorIndexOfEntityId)) {
              _tmpEntityId = null;
            } else {
              _tmpEntityId = _cursor.getLong(_cursorIndexOfEntityId);
            }
            final String _tmpDesc;
            if (_cursor.isNull(_cursorIndexOfDesc)) {
              _tmpDesc = null;
            } else {
              _tmpDesc = _cursor.getString(_cursorIndexOfDesc);
            }
            final Long _tmpSongKey;
            if (_cursor.isNull(_cursorIndexOfSongKey)) {
              _tmpSongKey = null;
            } else {
              _tmpSongKey = _cursor.getLong(_cursorIndexOfSongKey);
            }
            final String _tmpSongMediaMid;
            if (_cursor.isNull(_cursorIndexOfSongMediaMid)) {
              _tmpSongMediaMid = null;
            } else {
              _tmpSongMediaMid = _cursor.getString(_cursorIndexOfSongMediaMid);
            }
            final String _tmpAlbumPMId;
            if (_cursor.isNull(_cursorIndexOfAlbumPMId)) {
              _tmpAlbumPMId = null;
            } else {
              _tmpAlbumPMId = _cursor.getString(_cursorIndexOfAlbumPMId);
            }
            final Integer _tmpVersion;
            if (_cursor.isNull(_cursorIndexOfVersion)) {
              _tmpVersion = null;
            } else {
              _tmpVersion = _cursor.getInt(_cursorIndexOfVersion);
            }
            final Integer _tmpDownloadBitRate;
            if (_cursor.isNull(_cursorIndexOfDownloadBitRate)) {
              _tmpDownloadBitRate = null;
            } else {
              _tmpDownloadBitRate = _cursor.getInt(_cursorIndexOfDownloadBitRate);
            }
            final String _tmpTrace;
            if (_cursor.isNull(_cursorIndexOfTrace)) {
              _tmpTrace = null;
            } else {
              _tmpTrace = _cursor.getString(_cursorIndexOfTrace);
            }
            final String _tmpTjReport;
            if (_cursor.isNull(_cursorIndexOfTjReport)) {
              _tmpTjReport = null;
            } else {
              _tmpTjReport = _cursor.getString(_cursorIndexOfTjReport);
            }
            final String _tmpPlayPath;
            if (_cursor.isNull(_cursorIndexOfPlayPath)) {
              _tmpPlayPath = null;
            } else {
              _tmpPlayPath = _cursor.getString(_cursorIndexOfPlayPath);
            }
            final String _tmpExt;
            if (_cursor.isNull(_cursorIndexOfExt)) {
              _tmpExt = null;
            } else {
              _tmpExt = _cursor.getString(_cursorIndexOfExt);
            }
            final Boolean _tmpNeedEncrypt;
            final Integer _tmp_3;
            if (_cursor.isNull(_cursorIndexOfNeedEncrypt)) {
              _tmp_3 = null;
            } else {
              _tmp_3 = _cursor.getInt(_cursorIndexOfNeedEncrypt);
            }
            if (_tmp_3 == null) {
              _tmpNeedEncrypt = null;
            } else {
              // needEncrypt is stored as an integer: NULL stays null, 0 becomes false, and any
              // other value, such as 1 or 2, becomes true.
              _tmpNeedEncrypt = _tmp_3 != 0;
            }
            final String _tmpUrl;
            if (_cursor.isNull(_cursorIndexOfUrl)) {
              _tmpUrl = null;
            } else {
              _tmpUrl = _cursor.getString(_cursorIndexOfUrl);
            }
            final String _tmpSourceId;
            if (_cursor.isNull(_cursorIndexOfSourceId)) {
              _tmpSourceId = null;
            } else {
              _tmpSourceId = _cursor.getString(_cursorIndexOfSourceId);
            }
            final Integer _tmpSourceType;
            if (_cursor.isNull(_cursorIndexOfSourceType)) {
              _tmpSourceType = null;
            } else {
              _tmpSourceType = _cursor.getInt(_cursorIndexOfSourceType);
            }
            final int _tmpSongTypeInner;
            // songTypeInner, fakeSongId, fakeSongTypeInner and position are read as primitives
            // with no NULL check, unlike the nullable columns above.
            _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
            final long _tmpFakeSongId;
            _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
            final int _tmpFakeSongTypeInner;
            _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            // The arguments follow the SongEntity constructor's parameter order, which matches the
            // SELECT order except for key, which is set separately below.
            _item_1 = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
            final long _tmpKey_1;
            _tmpKey_1 = _cursor.getLong(_cursorIndexOfKey);
            // key is not a constructor parameter, so it is applied after construction from column
            // 113.
            _item_1.setKey(_tmpKey_1);
            // Several song rows with the same songKey all land in one list, in cursor order.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally covers both the early return for a missing songKey column and any
      // exception while building entities.
      _cursor.close();
    }
  }

  /**
   * Callback for recursiveFetchLongSparseArray: it fills one chunk through fillSongs and returns
   * Unit, because the chunk callback is a Kotlin function returning Unit.
   */
  private Unit loadSongsChunk(
      @NonNull final LongSparseArray<ArrayList<SongEntity>> _collectionSongs) {
    byte[] switches1 = SwordSwitches.switches1;
    if (switches1 != null && (switches1[286] >> 4 & 1) > 0) {
      SwordProxyResult proxyResult = SwordProxy.proxyOneArg(_collectionSongs, this, 2293);
      if (proxyResult.isSupported) {
        return (Unit) proxyResult.result;
      }
    }
    // Each chunk is small enough that fillSongs takes its direct query path rather than splitting
    // again.
    fillSongs(_collectionSongs);
    return Unit.INSTANCE;
  }
}
