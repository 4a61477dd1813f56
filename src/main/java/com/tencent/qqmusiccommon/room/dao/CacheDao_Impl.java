/*
 * Implements CacheDao over Room: the constructor builds each SQL statement once and the methods
 * reuse them. Writes run inside a transaction that is marked successful only after the statement
 * runs, so an exception makes endTransaction roll the write back. insertSong and updateSong take a
 * Continuation and run through CoroutinesRoom.execute; the other methods block the calling thread.
 * bindEntity writes the song's columns and readAll reads them, both through SongEntityBinding, so
 * insert, update and read use the same column order.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.CacheSongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of the CacheSongEntity table (as QQMusicDatabase_Impl creates it): songIdKey is the
 * primary key, cacheInfoJson the cache record, followed by the song's columns. The song's file
 * path is its filePath column.
 */
public final class CacheDao_Impl implements CacheDao {

    private final RoomDatabase db;
    /**
     * These three converters are passed to SongEntityBinding for both binding and reading, so one
     * instance of each serves every statement here.
     */
    private final SingerTypeCover singerTypeConverter = new SingerTypeCover();
    private final ConverterData converterData = new ConverterData();
    private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();
    /**
     * OR ABORT makes inserting a songIdKey that already has a row fail with a constraint error
     * instead of replacing that row.
     */
    private final EntityInsertionAdapter<CacheSongEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<CacheSongEntity> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<CacheSongEntity> updateAdapter;
    /**
     * Shared statements are compiled once and handed out by acquire; each caller must release the
     * statement, which the methods below do in a finally block.
     */
    private final SharedSQLiteStatement deleteByIdStatement;
    private final SharedSQLiteStatement clearAllStatement;
    private final SharedSQLiteStatement updatePathStatement;

    public CacheDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<CacheSongEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // The placeholders cover the two leading columns plus the song columns: with
                // COLUMN_COUNT at 10 there are 12, which bindEntity fills as key, cache JSON, then
                // the song after offset 2.
                return "INSERT OR ABORT INTO `CacheSongEntity` (`songIdKey`,`cacheInfoJson`," + SongEntityBinding.COLUMNS
                        + ") VALUES (" + SongEntityBinding.placeholders(2 + SongEntityBinding.COLUMN_COUNT) + ")";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CacheSongEntity value) {
                bindEntity(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<CacheSongEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `CacheSongEntity` WHERE `songIdKey` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CacheSongEntity value) {
                stmt.bindLong(1, value.getSongIdKey());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<CacheSongEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // The replace turns a column list such as `a`,`b` into `a` = ?,`b`, and the
                // trailing " = ?" completes the last column, so every column gets one SET
                // parameter.
                return "UPDATE OR ABORT `CacheSongEntity` SET `songIdKey` = ?,`cacheInfoJson` = ?,"
                        + SongEntityBinding.COLUMNS.replace("`,`", "` = ?,`") + " = ? WHERE `songIdKey` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull CacheSongEntity value) {
                bindEntity(stmt, value);
                // The WHERE key follows the 2 + COLUMN_COUNT SET parameters, so with 10 song
                // columns it is parameter 13; the SET writes the same key back, leaving it
                // unchanged.
                stmt.bindLong(3 + SongEntityBinding.COLUMN_COUNT, value.getSongIdKey());
            }
        };
        this.deleteByIdStatement = new SharedSQLiteStatement(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `CacheSongEntity` WHERE `songIdKey` = ?";
            }
        };
        this.clearAllStatement = new SharedSQLiteStatement(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `CacheSongEntity`";
            }
        };
        this.updatePathStatement = new SharedSQLiteStatement(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // Changes only filePath; the cache record and the other song columns stay as they
                // were.
                return "UPDATE `CacheSongEntity` SET `filePath` = ? WHERE `songIdKey` = ?";
            }
        };
    }

    /**
     * Shared by the insert and update adapters, so both bind their first 2 + COLUMN_COUNT
     * parameters in the same order.
     */
    private void bindEntity(SupportSQLiteStatement stmt, CacheSongEntity value) {
        stmt.bindLong(1, value.getSongIdKey());
        if (value.getCacheInfoJson() == null) {
            stmt.bindNull(2);
        } else {
            stmt.bindString(2, value.getCacheInfoJson());
        }
        SongEntityBinding.bind(stmt, 2, value.getSong(), singerTypeConverter, converterData, songQualityConverter);
    }

    private List<CacheSongEntity> readAll(Cursor cursor) {
        // Indexes are looked up by name once per cursor and throw when a column is absent, so that
        // failure comes before any row is read.
        int songIdKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songIdKey");
        int cacheInfoJsonIndex = CursorUtil.getColumnIndexOrThrow(cursor, "cacheInfoJson");
        List<CacheSongEntity> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            long songIdKey = cursor.getLong(songIdKeyIndex);
            String cacheInfoJson = cursor.isNull(cacheInfoJsonIndex) ? null : cursor.getString(cacheInfoJsonIndex);
            // SongEntityBinding reads the song from the row the cursor is on, so it has to be
            // called inside the loop, after moveToNext.
            result.add(new CacheSongEntity(songIdKey, cacheInfoJson,
                    SongEntityBinding.read(cursor, singerTypeConverter, converterData, songQualityConverter)));
        }
        return result;
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object insertSong(@NonNull final CacheSongEntity song, @NonNull Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    // A duplicate key throws here, so setTransactionSuccessful is skipped and
                    // endTransaction rolls the insert back.
                    insertionAdapter.insert(song);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object updateSong(@NonNull final CacheSongEntity song, @NonNull Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    // The count of changed rows that handle returns is dropped: a song whose key
                    // has no row updates nothing and raises no error.
                    updateAdapter.handle(song);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public CacheSongEntity getSongById(long id) {
        // The query object comes from Room's pool with one argument slot; the release in the
        // finally block returns it even when reading throws.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `CacheSongEntity` WHERE `songIdKey` = ?", 1);
        query.bindLong(1, id);
        db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(db, query, false, null);
        try {
            List<CacheSongEntity> list = readAll(cursor);
            // songIdKey is the primary key, so the list holds at most one entity; an unknown id
            // gives null.
            return list.isEmpty() ? null : list.get(0);
        } finally {
            cursor.close();
            query.release();
        }
    }

    /** Newest rows first (rowid order: the table has no time column). */
    @Override
    public List<CacheSongEntity> getAllSongs() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `CacheSongEntity` ORDER BY rowid DESC", 0);
        db.assertNotSuspendingTransaction();
        // The transaction is marked successful only after every row is read; if reading throws,
        // the cursor and query are released before the transaction ends unsuccessfully.
        db.beginTransaction();
        try {
            Cursor cursor = DBUtil.query(db, query, false, null);
            try {
                List<CacheSongEntity> result = readAll(cursor);
                db.setTransactionSuccessful();
                return result;
            } finally {
                cursor.close();
                query.release();
            }
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteSong(@NonNull CacheSongEntity song) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // Rows are matched by songIdKey alone; an entity whose key has no row deletes nothing.
            deletionAdapter.handle(song);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void deleteSongById(long id) {
        db.assertNotSuspendingTransaction();
        // The id is bound before the transaction starts; the outer finally returns the statement
        // for reuse whether or not the delete succeeds.
        SupportSQLiteStatement stmt = deleteByIdStatement.acquire();
        stmt.bindLong(1, id);
        try {
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            deleteByIdStatement.release(stmt);
        }
    }

    @Override
    public void clearAll() {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = clearAllStatement.acquire();
        try {
            db.beginTransaction();
            try {
                // There is no WHERE clause, so this one statement removes every cached song row.
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            clearAllStatement.release(stmt);
        }
    }

    @Override
    public void updateSongPath(long id, @NonNull String filePath) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = updatePathStatement.acquire();
        stmt.bindString(1, filePath);
        stmt.bindLong(2, id);
        try {
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            updatePathStatement.release(stmt);
        }
    }
}
