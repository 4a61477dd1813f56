/*
 * Reads and writes the fav_song table through Room, keyed by song id and uin, and pairs each
 * favourite row with its SongEntity rows. Inserts go through an insertion adapter that replaces
 * conflicting rows. Single deletes reuse one shared compiled statement, while bulk deletes build
 * an IN list sized to the id list. The two list queries scan the fav_song cursor twice: the first
 * pass gathers distinct song ids into a LongSparseArray of empty lists, fillSongs then loads
 * matching SongEntity rows into those lists in place, and the second pass pairs each favourite
 * with its list. A null uin is bound as SQL NULL, so uin = ? matches no row.
 */
package com.tencent.qqmusic.common.db.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.RelationUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusic.common.db.room.entity.FavEntityWithSong;
import com.tencent.qqmusic.common.db.room.entity.FavSongEntity;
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

import kotlin.Unit;

/**
 * Each method first hands the call to the Sword hotfix proxy when its switch bit is set.
 */
@SuppressWarnings("unchecked")
public final class FavSongDao_Impl implements FavSongDao {
  /**
   * Room database that owns the connection; the queries, compiled statements and transactions in
   * this class all go through it.
   */
  private final RoomDatabase database;

  /**
   * Writes FavSongEntity rows with INSERT OR REPLACE. The four bound values follow the column
   * order songIdKey, addTime, syncStatus, uin from its SQL.
   */
  private final EntityInsertionAdapter<FavSongEntity> favSongInsertionAdapter;

  /**
   * Reusable compiled delete for one song of one uin. deleteSong acquires it and must release it
   * afterwards so a later call can reuse the same statement.
   */
  private final SharedSQLiteStatement deleteStatement;

  /**
   * Turns the stored otherSingerList text column into a List of SingerEntity when fillSongs builds
   * SongEntity objects.
   */
  private final SingerTypeCover singerTypeCover = new SingerTypeCover();

  /**
   * Turns the singer text column into a List of String when fillSongs builds SongEntity objects.
   */
  private final ConverterData converterData = new ConverterData();

  /**
   * Turns the qualityList text column into a List of SongQuality when fillSongs builds SongEntity
   * objects.
   */
  private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();

  /**
   * Builds the insert adapter and the shared delete statement once per DAO. Both are
   * SharedSQLiteStatement-based, so their SQL is compiled from createQuery when a statement is
   * first acquired, not here.
   */
  public FavSongDao_Impl(@NonNull final RoomDatabase database) {
    this.database = database;
    // Supplies the SQL and the per-entity binding. Room calls bind once for each entity it
    // inserts, reusing one compiled statement.
    this.favSongInsertionAdapter = new EntityInsertionAdapter<FavSongEntity>(database) {
      @Override
      @NonNull
      public String createQuery() {
        // The switch array is read once into a local. When it is null the proxy is skipped and the
        // fixed SQL below is returned.
        final byte[] switches1 = SwordSwitches.switches1;
        // (b >> 6 & 1) isolates bit 6 of byte 277. For a byte value of 0x40 it yields 1 and the
        // proxy is consulted; for 0x3F it yields 0 and the fixed SQL is used.
        if (switches1 != null && (switches1[277] >> 6 & 1) > 0) {
          // The proxy gets no argument and this adapter as receiver. Only when it reports support
          // does its result, cast to String, replace the SQL.
          final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2223);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // OR REPLACE means a row that breaks a key or uniqueness constraint on fav_song overwrites
        // the existing row instead of aborting the insert. The placeholder order fixes the indexes
        // that bind uses.
        return "INSERT OR REPLACE INTO `fav_song` (`songIdKey`,`addTime`,`syncStatus`,`uin`) VALUES (?,?,?,?)";
      }

      // Binds one entity's four fields to the statement before Room executes it.
      @Override
      public void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final FavSongEntity entity) {
        // If the proxy is skipped or unsupported, the body binds all four values itself.
        final byte[] switches1 = SwordSwitches.switches1;
        // Bit 7 of byte 277: for a negative byte such as 0x80 (-128), the shift gives -1, and & 1
        // still yields 1, so the top bit is tested correctly. When the proxy reports support, bind
        // returns without binding anything itself.
        if (switches1 != null && (switches1[277] >> 7 & 1) > 0
            && SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 2224).isSupported) {
          return;
        }
        // SQLite bind indexes start at 1, and 1 through 4 follow the column list in createQuery.
        // Reordering one side without the other writes values into the wrong columns.
        statement.bindLong(1, entity.getSongIdKey());
        statement.bindLong(2, entity.getAddTime());
        statement.bindLong(3, entity.getSyncStatus());
        // A null uin is stored as SQL NULL. Such a row never matches the uin = ? filters used by
        // the queries and deletes in this class.
        if (entity.getUin() == null) {
          statement.bindNull(4);
        } else {
          statement.bindString(4, entity.getUin());
        }
      }
    };
    // Shared delete for one songIdKey and uin pair, compiled once and reused by deleteSong.
    this.deleteStatement = new SharedSQLiteStatement(database) {
      @Override
      @NonNull
      public String createQuery() {
        // Same switch check as the adapter, on a different bit.
        final byte[] switches1 = SwordSwitches.switches1;
        // Bit 0 of byte 278: (b & 1) > 0 is true for any odd byte value, such as 0x01 or 0x41.
        if (switches1 != null && (switches1[278] & 1) > 0) {
          final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2225);
          if (proxyResult.isSupported) {
            return (String) proxyResult.result;
          }
        }
        // Both columns must match. A NULL uin bound here never equals anything in SQL, so nothing
        // is deleted for it.
        return "DELETE FROM fav_song WHERE songIdKey = ? AND uin = ?";
      }
    };
  }

  /**
   * Inserts the whole list in one transaction, so either every row is written or, when an insert
   * throws, none are kept.
   */
  @Override
  public void insertSongs(final List<FavSongEntity> songs) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 2 of byte 278: a byte value of 0x04 gives (0x04 >> 2 & 1) = 1. The songs list is passed
    // to the proxy as its single argument.
    if (switches1 != null && (switches1[278] >> 2 & 1) > 0
        && SwordProxy.proxyOneArg(songs, this, 2227).isSupported) {
      return;
    }
    // Lets Room reject this blocking call when it is made inside a suspending transaction.
    this.database.assertNotSuspendingTransaction();
    // The transaction is opened before any insert, so all rows commit together.
    this.database.beginTransaction();
    try {
      // The adapter binds and executes its shared statement once per element. An empty list runs
      // no insert, and the transaction commits with nothing changed.
      this.favSongInsertionAdapter.insert(songs);
      // Marking success before endTransaction is what commits the transaction. If insert throws,
      // this line is skipped and the finally ends the transaction as a rollback.
      this.database.setTransactionSuccessful();
    } finally {
      // Runs on success and on failure, so the transaction is always closed and the connection is
      // not left inside it.
      this.database.endTransaction();
    }
  }

  /**
   * Inserts one entity through the same adapter, wrapped in its own transaction so a failure
   * leaves the table unchanged.
   */
  @Override
  public void insertSong(final FavSongEntity song) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 1 of byte 278 gates this method. The single entity is the proxy argument.
    if (switches1 != null && (switches1[278] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(song, this, 2226).isSupported) {
      return;
    }
    this.database.assertNotSuspendingTransaction();
    this.database.beginTransaction();
    try {
      // The replace-on-conflict rule from the adapter's SQL applies here too, so re-inserting an
      // existing favourite overwrites it.
      this.favSongInsertionAdapter.insert(song);
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes all given song ids for one uin with one statement that has one placeholder per id. For
   * three ids the SQL becomes DELETE FROM fav_song WHERE songIdKey in (?,?,?) AND uin = ?, with
   * the ids bound at 1 to 3 and uin at 4.
   */
  @Override
  public void deleteSongs(final List<Long> songIds, final String uin) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Both arguments travel to the proxy in one Object array, songIds first and then uin.
    if (switches1 != null && (switches1[278] >> 7 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{songIds, uin}, this, 2232).isSupported) {
      return;
    }
    // Room's blocking-call check runs before the SQL is built.
    this.database.assertNotSuspendingTransaction();
    // The SQL is rebuilt on every call because its placeholder count depends on songIds.size().
    // Unlike fillSongs, no chunking happens here, so the ids plus the uin must fit within SQLite's
    // bound-parameter limit.
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    _stringBuilder.append("DELETE FROM fav_song WHERE songIdKey in (");
    final int _inputSize = songIds.size();
    // Appends the comma-separated placeholders. An empty list appends none, giving in (), which
    // SQLite accepts and which matches no row.
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(") AND uin = ");
    _stringBuilder.append("?");
    final String _sql = _stringBuilder.toString();
    // Compiled directly on the database rather than through a shared statement, because the SQL
    // text differs with the list size.
    final SupportSQLiteStatement _stmt = this.database.compileStatement(_sql);
    int _argIndex = 1;
    // Ids are bound in list order starting at index 1. Null elements are bound as SQL NULL, which
    // never matches in an IN test, so they delete nothing.
    for (Long _item : songIds) {
      if (_item == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindLong(_argIndex, _item);
      }
      _argIndex++;
    }
    // The uin placeholder comes after every id, so its index is one past the list size. With ids 7
    // and 8, uin is bound at 3.
    _argIndex = 1 + _inputSize;
    if (uin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uin);
    }
    // The statement is compiled and bound before the transaction starts, but it runs inside it, so
    // the delete commits only after setTransactionSuccessful.
    this.database.beginTransaction();
    try {
      // Executes the delete; the number of affected rows it returns is not used.
      _stmt.executeUpdateDelete();
      this.database.setTransactionSuccessful();
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Returns every favourite of one uin, newest addTime first, each paired with its SongEntity
   * rows. Runs inside a transaction so the fav_song read and the SongEntity lookup in fillSongs
   * see the same database state. A null uin matches nothing and yields an empty list.
   */
  @Override
  public List<FavEntityWithSong> getSongsWithDetails(final String uin) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 5 of byte 278. The uin is the only proxy argument, and a supported result is returned
    // without touching the database.
    if (switches1 != null && (switches1[278] >> 5 & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uin, this, 2230);
      if (proxyResult.isSupported) {
        // The proxy result is returned as a raw List, so its element type depends entirely on what
        // the proxy produced.
        return (List) proxyResult.result;
      }
    }
    final String _sql = "SELECT * FROM fav_song WHERE uin = ? ORDER BY addTime DESC";
    // Acquires a pooled query object sized for one argument. It is released in the inner finally
    // after the cursor closes.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    // A null uin binds SQL NULL, and uin = NULL is never true, so the cursor is empty.
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    this.database.assertNotSuspendingTransaction();
    // The transaction spans both the favourite query and the nested SongEntity query in fillSongs.
    this.database.beginTransaction();
    try {
      // The true argument allows DBUtil to copy the cursor. The cursor is walked twice below,
      // rewound between the passes.
      final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
      try {
        // getColumnIndexOrThrow throws if the result lacks a column, rather than reading from a
        // wrong index.
        final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
        final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
        final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
        // Maps each distinct songIdKey to the list that fillSongs will fill. The lists are created
        // empty so every key has one even when no SongEntity matches.
        final LongSparseArray<ArrayList<SongEntity>> _collectionSong = new LongSparseArray<ArrayList<SongEntity>>();
        // First pass only collects keys. For rows with keys 5, 9, 5 the map ends as {5: [], 9:
        // []}, so a repeated key shares one list.
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfSongIdKey);
          if (!_collectionSong.containsKey(_tmpKey)) {
            _collectionSong.put(_tmpKey, new ArrayList<SongEntity>());
          }
        }
        // Rewinds to before the first row so the second loop's moveToNext starts at row 0 again.
        // Without it, the second loop would find no rows and return an empty list.
        _cursor.moveToPosition(-1);
        // Fills the lists in place before any FavEntityWithSong is built, so each item sees its
        // complete song list.
        fillSongs(_collectionSong);
        // Presized to the row count. Items are appended in cursor order, which keeps the addTime
        // DESC ordering of the SQL.
        final List<FavEntityWithSong> _result = new ArrayList<FavEntityWithSong>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FavEntityWithSong _item;
          final FavSongEntity _tmpData;
          final long _tmpSongIdKey;
          _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
          final long _tmpAddTime;
          _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
          final int _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
          final String _tmpUin;
          if (_cursor.isNull(_cursorIndexOfUin)) {
            _tmpUin = null;
          } else {
            _tmpUin = _cursor.getString(_cursorIndexOfUin);
          }
          // Rebuilds the favourite row from the same four columns the insert adapter writes.
          _tmpData = new com.tencent.qqmusic.common.db.room.entity.FavSongEntity(_tmpSongIdKey,_tmpAddTime,_tmpSyncStatus,_tmpUin);
          final ArrayList<SongEntity> _tmpSongCollection;
          // The key is read again and looked up. Since every key was put into the map in the first
          // pass, the list found is never null but may be empty.
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSongIdKey);
          _tmpSongCollection = _collectionSong.get(_tmpKey_1);
          // Duplicate keys get the same list object, so changing the song list of one item changes
          // it for the other.
          _item = new FavEntityWithSong(_tmpData,_tmpSongCollection);
          _result.add(_item);
        }
        // Nothing was written, but marking success makes endTransaction commit rather than roll
        // back.
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        // The cursor is closed and the query returned to the pool before the outer finally ends
        // the transaction.
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Same two-pass pairing as getSongsWithDetails, but the WHERE clause also drops rows whose
   * syncStatus is -2. A row with NULL syncStatus would drop too, since NULL != -2 is not true in
   * SQL.
   */
  @Override
  public List<FavEntityWithSong> getOrderedSongsWithDetails(final String uin) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 4 of byte 278. A supported proxy result replaces the whole query.
    if (switches1 != null && (switches1[278] >> 4 & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(uin, this, 2229);
      if (proxyResult.isSupported) {
        return (List) proxyResult.result;
      }
    }
    // Only this filter differs from getSongsWithDetails. The ordering, the row mapping and the
    // song pairing are the same, so a change to one copy must be repeated in the other to keep
    // their results alike.
    final String _sql = "SELECT * FROM fav_song WHERE uin = ? AND syncStatus != -2 ORDER BY addTime DESC";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    this.database.assertNotSuspendingTransaction();
    // One transaction covers this query and the SongEntity lookup in fillSongs.
    this.database.beginTransaction();
    try {
      // The cursor is read in two passes, so it is rewound with moveToPosition(-1) before the
      // second pass.
      final Cursor _cursor = DBUtil.query(this.database, _statement, true, null);
      try {
        final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
        final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
        final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
        final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
        // Same key-to-list map as in getSongsWithDetails. Rows excluded by syncStatus never reach
        // it, so their songs are not loaded.
        final LongSparseArray<ArrayList<SongEntity>> _collectionSong = new LongSparseArray<ArrayList<SongEntity>>();
        while (_cursor.moveToNext()) {
          final long _tmpKey = _cursor.getLong(_cursorIndexOfSongIdKey);
          if (!_collectionSong.containsKey(_tmpKey)) {
            _collectionSong.put(_tmpKey, new ArrayList<SongEntity>());
          }
        }
        // Without this rewind, the second loop would start after the last row and build nothing.
        _cursor.moveToPosition(-1);
        // Must run before the second pass so each item is built with its filled list.
        fillSongs(_collectionSong);
        final List<FavEntityWithSong> _result = new ArrayList<FavEntityWithSong>(_cursor.getCount());
        while (_cursor.moveToNext()) {
          final FavEntityWithSong _item;
          final FavSongEntity _tmpData;
          final long _tmpSongIdKey;
          _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
          final long _tmpAddTime;
          _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
          final int _tmpSyncStatus;
          _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
          final String _tmpUin;
          if (_cursor.isNull(_cursorIndexOfUin)) {
            _tmpUin = null;
          } else {
            _tmpUin = _cursor.getString(_cursorIndexOfUin);
          }
          _tmpData = new com.tencent.qqmusic.common.db.room.entity.FavSongEntity(_tmpSongIdKey,_tmpAddTime,_tmpSyncStatus,_tmpUin);
          final ArrayList<SongEntity> _tmpSongCollection;
          // Found lists are never null because the first pass created one for each key, though a
          // list is empty when no SongEntity row has that songKey.
          final long _tmpKey_1 = _cursor.getLong(_cursorIndexOfSongIdKey);
          _tmpSongCollection = _collectionSong.get(_tmpKey_1);
          _item = new FavEntityWithSong(_tmpData,_tmpSongCollection);
          _result.add(_item);
        }
        // Marks the read-only transaction successful so it ends with a commit.
        this.database.setTransactionSuccessful();
        return _result;
      } finally {
        _cursor.close();
        _statement.release();
      }
    } finally {
      this.database.endTransaction();
    }
  }

  /**
   * Deletes the rows matching one songIdKey and uin through the shared statement. acquire hands
   * out the compiled statement, and release in the outer finally returns it even if the delete or
   * the transaction throws.
   */
  @Override
  public void deleteSong(final long songId, final String uin) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 3 of byte 278. songId is boxed to a Long when it is placed in the Object array for the
    // proxy.
    if (switches1 != null && (switches1[278] >> 3 & 1) > 0
        && SwordProxy.proxyMoreArgs(new Object[]{songId, uin}, this, 2228).isSupported) {
      return;
    }
    this.database.assertNotSuspendingTransaction();
    // Acquiring is required before binding. While the statement is held, it is not handed to
    // another caller.
    final SupportSQLiteStatement _stmt = this.deleteStatement.acquire();
    int _argIndex = 1;
    _stmt.bindLong(_argIndex, songId);
    // Index 2 is the uin placeholder in DELETE FROM fav_song WHERE songIdKey = ? AND uin = ?.
    _argIndex = 2;
    if (uin == null) {
      _stmt.bindNull(_argIndex);
    } else {
      _stmt.bindString(_argIndex, uin);
    }
    // The outer try exists so the release below runs after endTransaction, even when the commit
    // itself fails.
    try {
      this.database.beginTransaction();
      try {
        // Runs inside the transaction, so the delete is undone if setTransactionSuccessful is not
        // reached.
        _stmt.executeUpdateDelete();
        this.database.setTransactionSuccessful();
      } finally {
        this.database.endTransaction();
      }
    } finally {
      // Releasing returns the statement for reuse. Skipping this would leave it held.
      this.deleteStatement.release(_stmt);
    }
  }

  /**
   * Looks up one favourite by song id and uin without a transaction. Returns only the first
   * matching row, or null when none matches or uin is null.
   */
  @Override
  public FavSongEntity findSong(final long songId, final String uin) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 6 of byte 278. Both arguments go to the proxy, and a supported result is cast to
    // FavSongEntity.
    if (switches1 != null && (switches1[278] >> 6 & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songId, uin}, this, 2231);
      if (proxyResult.isSupported) {
        return (FavSongEntity) proxyResult.result;
      }
    }
    final String _sql = "SELECT * FROM fav_song WHERE songIdKey = ? AND uin = ?";
    // Pooled query sized for two arguments: songIdKey at 1 and uin at 2.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, songId);
    _argIndex = 2;
    if (uin == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, uin);
    }
    this.database.assertNotSuspendingTransaction();
    // false disables cursor copying here, since at most the first row is read.
    final Cursor _cursor = DBUtil.query(database, _statement, false, null);
    try {
      final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
      final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
      final int _cursorIndexOfSyncStatus = CursorUtil.getColumnIndexOrThrow(_cursor, "syncStatus");
      final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
      final FavSongEntity _result;
      // moveToFirst is false on an empty result, which leads to a null return. Any rows after the
      // first are ignored.
      if (_cursor.moveToFirst()) {
        final long _tmpSongIdKey;
        _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
        final long _tmpAddTime;
        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
        final int _tmpSyncStatus;
        _tmpSyncStatus = _cursor.getInt(_cursorIndexOfSyncStatus);
        final String _tmpUin;
        if (_cursor.isNull(_cursorIndexOfUin)) {
          _tmpUin = null;
        } else {
          _tmpUin = _cursor.getString(_cursorIndexOfUin);
        }
        _result = new com.tencent.qqmusic.common.db.room.entity.FavSongEntity(_tmpSongIdKey,_tmpAddTime,_tmpSyncStatus,_tmpUin);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed and the pooled query released on every exit, including a throw from
      // getColumnIndexOrThrow.
      _cursor.close();
      _statement.release();
    }
  }

  /**
   * Loads the SongEntity rows whose songKey is one of the map's keys and appends each to that
   * key's list, changing the caller's map in place and returning nothing. Keys with no match keep
   * their empty list. Above the bind limit, it splits the work through fillSongsChunk.
   */
  private void fillSongs(@NonNull
  final LongSparseArray<ArrayList<SongEntity>> _collectionSong) {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 1 of byte 279. Because chunked work re-enters this method, the check runs again for each
    // chunk.
    if (switches1 != null && (switches1[279] >> 1 & 1) > 0
        && SwordProxy.proxyOneArg(_collectionSong, this, 2234).isSupported) {
      return;
    }
    // An empty map would produce IN (), so the query is skipped altogether.
    if (_collectionSong.isEmpty()) {
      return;
    }
    // Too many keys for a single query: fetch them in chunks.
    if (_collectionSong.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
      // RelationUtil walks the map in chunks of at most MAX_BIND_PARAMETER_CNT (999) keys and
      // calls fillSongsChunk, which comes back here with a chunk small enough for one query. For
      // 2500 keys that means chunks of 999, 999 and 502. The chunks reuse the original list
      // objects, so rows added to them reach the caller's map.
      RelationUtil.recursiveFetchLongSparseArray(_collectionSong, true, (map) -> fillSongsChunk(map));
      return;
    }
    final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
    // The column order in this SELECT fixes the numeric indexes 0 to 113 read below. Adding or
    // moving a column here requires renumbering them.
    _stringBuilder.append("SELECT `songId`,`songMid`,`songName`,`subTitle`,`albumId`,`albumMid`,`albumName`,`albumPic`,`albumPic150x150`,`albumPic300x300`,`albumPic500x500`,`albumTitle`,`author`,`copyright`,`genre`,`hot`,`digitalAlbum`,`only`,`kSongId`,`kSongMid`,`language`,`matchLyric`,`mvId`,`mvVid`,`origin`,`otherSingerList`,`playable`,`publicTime`,`singerId`,`singerMid`,`singerName`,`singerPic`,`singerPic150x150`,`singerPic300x300`,`singerPic500x500`,`singerTitle`,`songH5Url`,`songPlayTime`,`songPlayUrl`,`songPlayUrlHq`,`songPlayUrlDolby`,`songPlayUrlHiRes`,`songPlayUrlSq`,`songPlayUrlStandard`,`songSize`,`songSizeHq`,`songSizeSq`,`songSizeDolby`,`songSizeHiRes`,`songSizeStandard`,`songSizeAccom`,`tryBegin`,`tryEnd`,`chorusBegin`,`chorusEnd`,`tryFileSize`,`tryPlayable`,`unplayableCode`,`unplayableMsg`,`userOwnRule`,`vip`,`longAudioVip`,`musicFlag`,`opiPlayFlag`,`songType`,`updateTime`,`listenCount`,`singer`,`size320mp3`,`sizeFlac`,`filterOffsetForSearch`,`songVersion`,`songTypeDolby`,`bpm`,`songToken`,`action`,`extra`,`shouldPay`,`payPrice`,`volumeGain`,`volumePeak`,`songTypeGalaxy`,`songPlayUrlGalaxy`,`songPlayUrlAccom`,`songSizeGalaxy`,`vkeyLeftSec`,`supportGalaxy`,`supportExcellent`,`filePath`,`downloadQuality`,`qualityList`,`tmpPlayKey`,`alert`,`entityType`,`entityId`,`desc`,`songKey`,`songMediaMid`,`albumPMId`,`version`,`downloadBitRate`,`trace`,`tjReport`,`playPath`,`ext`,`needEncrypt`,`url`,`sourceId`,`sourceType`,`songTypeInner`,`fakeSongId`,`fakeSongTypeInner`,`position`,`key` FROM `SongEntity` WHERE `songKey` IN (");
    final int _inputSize = _collectionSong.size();
    StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
    _stringBuilder.append(")");
    final String _sql = _stringBuilder.toString();
    // Sized to one argument per key; the + 0 means no other arguments follow the IN list.
    final RoomSQLiteQuery _stmt = RoomSQLiteQuery.acquire(_sql, _inputSize + 0);
    int _argIndex = 1;
    // Keys are bound in the LongSparseArray's ascending key order, which is the order keyAt walks.
    for (int i = 0; i < _collectionSong.size(); i++) {
      final long _item = _collectionSong.keyAt(i);
      _stmt.bindLong(_argIndex, _item);
      _argIndex++;
    }
    // No transaction is opened here. When called from the list queries, it runs inside theirs.
    final Cursor _cursor = DBUtil.query(this.database, _stmt, false, null);
    try {
      // songKey is looked up by name, unlike the fixed indexes below. If it is missing, the method
      // returns and the lists in this map stay as they were.
      final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "songKey");
      if (_itemKeyIndex == -1) {
        return;
      }
      // Fixed positions matching the SELECT list. Each index here must equal the column's place in
      // that list, counted from 0.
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
      // songKey sits at 96 in the SELECT. It is the same column that _itemKeyIndex located by
      // name.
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
      // key is the last selected column. It is applied through setKey, not through the
      // constructor.
      final int _cursorIndexOfKey = 113;
      // Each result row becomes one SongEntity appended to the list for its songKey.
      while (_cursor.moveToNext()) {
        final Long _tmpKey;
        // Rows are routed by songKey. A NULL songKey cannot be placed in any list, so that row is
        // dropped.
        if (_cursor.isNull(_itemKeyIndex)) {
          _tmpKey = null;
        } else {
          _tmpKey = _cursor.getLong(_itemKeyIndex);
        }
        if (_tmpKey != null) {
          final ArrayList<SongEntity> _tmpRelation = _collectionSong.get(_tmpKey);
          // A null list means the songKey is not one of the requested keys, and the row is
          // skipped. Two rows with the same songKey both go into that key's list, in cursor order.
          if (_tmpRelation != null) {
            final long _tmpSongId;
            // songId is read as a primitive long with no null test. Most other columns are checked
            // with isNull and kept as null when empty.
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
            // Nullable integer columns are boxed to Integer so that SQL NULL survives as null
            // rather than turning into 0.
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
            // otherSingerList is stored as text. The raw string, or null for SQL NULL, is passed
            // to singerTypeCover to become the list.
            final List<SingerEntity> _tmpOtherSingerList;
            final String _tmp;
            if (_cursor.isNull(_cursorIndexOfOtherSingerList)) {
              _tmp = null;
            } else {
              _tmp = _cursor.getString(_cursorIndexOfOtherSingerList);
            }
            _tmpOtherSingerList = this.singerTypeCover.stringToSingerList(_tmp);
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
            // listenCount is read as a long, not an int, so values beyond the int range are kept.
            final Long _tmpListenCount;
            if (_cursor.isNull(_cursorIndexOfListenCount)) {
              _tmpListenCount = null;
            } else {
              _tmpListenCount = _cursor.getLong(_cursorIndexOfListenCount);
            }
            // singer is also stored as text and turned into a List of String by converterData.
            final List<String> _tmpSinger;
            final String _tmp_1;
            if (_cursor.isNull(_cursorIndexOfSinger)) {
              _tmp_1 = null;
            } else {
              _tmp_1 = _cursor.getString(_cursorIndexOfSinger);
            }
            _tmpSinger = this.converterData.stringToList(_tmp_1);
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
            // volumeGain and volumePeak are the only columns read as doubles.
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
            // qualityList text is turned into a List of SongQuality by songQualityConverter.
            final List<SongQuality> _tmpQualityList;
            final String _tmp_2;
            if (_cursor.isNull(_cursorIndexOfQualityList)) {
              _tmp_2 = null;
            } else {
              _tmp_2 = _cursor.getString(_cursorIndexOfQualityList);
            }
            _tmpQualityList = this.songQualityConverter.stringToQualityList(_tmp_2);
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
            // needEncrypt is stored as an integer. NULL stays null, 0 becomes false, and any other
            // value, such as 1 or 2, becomes true.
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
            // These four columns are read as primitives with no null test, so SongEntity receives
            // plain int and long values for them.
            final int _tmpSongTypeInner;
            _tmpSongTypeInner = _cursor.getInt(_cursorIndexOfSongTypeInner);
            final long _tmpFakeSongId;
            _tmpFakeSongId = _cursor.getLong(_cursorIndexOfFakeSongId);
            final int _tmpFakeSongTypeInner;
            _tmpFakeSongTypeInner = _cursor.getInt(_cursorIndexOfFakeSongTypeInner);
            final long _tmpPosition;
            _tmpPosition = _cursor.getLong(_cursorIndexOfPosition);
            // The constructor takes the selected columns in SELECT order, except key, which is set
            // right after.
            final SongEntity _item_1 = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
            // key comes from the last selected column. SongEntity receives it here because the
            // constructor call above does not include it.
            _item_1.setKey(_cursor.getLong(_cursorIndexOfKey));
            // Appending to the list taken from the map is what delivers the row to the caller.
            _tmpRelation.add(_item_1);
          }
        }
      }
    } finally {
      // Closing in finally keeps the cursor from leaking when a read or a converter throws.
      _cursor.close();
    }
  }

  /**
   * Reports that no type converters need to be supplied from outside; the three converters used
   * here are created as fields. The proxy call passes null as receiver because the method is
   * static.
   */
  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    final byte[] switches1 = SwordSwitches.switches1;
    // Bit 0 of byte 279 gates this static method.
    if (switches1 != null && (switches1[279] & 1) > 0) {
      final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 2233);
      if (proxyResult.isSupported) {
        return (List) proxyResult.result;
      }
    }
    // Collections.emptyList returns a shared immutable list, so callers cannot add to it.
    return Collections.emptyList();
  }

  /**
   * Callback for RelationUtil's chunking. It runs fillSongs on one chunk and returns Unit, the
   * value a Kotlin function with no result must produce. Each chunk holds at most
   * MAX_BIND_PARAMETER_CNT keys, so the nested fillSongs goes straight to its single query.
   */
  private Unit fillSongsChunk(LongSparseArray _param__collectionSong) {
      final byte[] switches1 = SwordSwitches.switches1;
      // Bit 2 of byte 279. A supported proxy result is returned as the Unit value, and the chunk
      // is not filled here.
      if (switches1 != null && (switches1[279] >> 2 & 1) > 0) {
        final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(_param__collectionSong, this, 2235);
        if (proxyResult.isSupported) {
          return (Unit) proxyResult.result;
        }
      }
      // The chunk holds the same list objects as the full map, so filling it fills the caller's
      // lists.
      fillSongs(_param__collectionSong);
      return Unit.INSTANCE;
  }
}
