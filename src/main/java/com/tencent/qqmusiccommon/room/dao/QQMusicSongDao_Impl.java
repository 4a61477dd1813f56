/*
 * Stores songs in the SongEntity table and singers in the SingerEntity table through blocking
 * calls, each wrapped in a Room transaction. Song rows are bound and read through
 * SongEntityBinding with offset 0, so the song's columns take arguments 1 to 114, while singer
 * rows are bound here column by column. The last three methods open one outer transaction around
 * the interface's default body, so any calls that body makes into this DAO nest inside it.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.SingerEntity;
import com.tencent.qqmusiccommon.room.entity.SongEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Room DAO of the SongEntity and SingerEntity tables (as QQMusicDatabase_Impl creates them).
 * SongEntity's key is its auto-increment primary key, so a key of 0 lets SQLite choose one.
 */
public final class QQMusicSongDao_Impl implements QQMusicSongDao {

    private final RoomDatabase db;
    private final SingerTypeCover singerTypeConverter = new SingerTypeCover();
    private final ConverterData converterData = new ConverterData();
    private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();
    private final EntityInsertionAdapter<SingerEntity> singerInsertionAdapter;
    private final EntityInsertionAdapter<SongEntity> songInsertionAdapter;
    private final SharedSQLiteStatement clearSingersStatement;
    private final SharedSQLiteStatement clearSongsStatement;

    public QQMusicSongDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        // A singer shared by several songs comes once per song; the id is the primary key, so
        // the last stored row wins.
        this.singerInsertionAdapter = new EntityInsertionAdapter<SingerEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // songId and id fill arguments 1 and 2 as numbers; the eight remaining columns are
                // text and go through bindNullable.
                return "INSERT OR REPLACE INTO `SingerEntity` (`songId`,`id`,`mid`,`name`,`title`,`country`,`singerTranslatorName`,`singerPic`,`singerPic150x150`,`singerPic300x300`) VALUES (?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull SingerEntity value) {
                stmt.bindLong(1, value.getSongId());
                stmt.bindLong(2, value.getId());
                bindNullable(stmt, 3, value.getMid());
                bindNullable(stmt, 4, value.getName());
                bindNullable(stmt, 5, value.getTitle());
                bindNullable(stmt, 6, value.getCountry());
                bindNullable(stmt, 7, value.getSingerTranslatorName());
                bindNullable(stmt, 8, value.getSingerPic());
                bindNullable(stmt, 9, value.getSingerPic150x150());
                bindNullable(stmt, 10, value.getSingerPic300x300());
            }
        };
        this.songInsertionAdapter = new EntityInsertionAdapter<SongEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // The first 113 song arguments are plain placeholders, and the 114th, the key, is
                // wrapped in nullif(?, 0). A bound key of 7 is stored as 7, and if a row with key
                // 7 already exists OR ABORT fails the statement, which rolls back the whole list
                // in insertSongs.
                return "INSERT OR ABORT INTO `SongEntity` (" + SongEntityBinding.COLUMNS + ") VALUES ("
                        + SongEntityBinding.placeholders(SongEntityBinding.COLUMN_COUNT - 1) + ",nullif(?, 0))";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull SongEntity value) {
                // Offset 0 binds songId to argument 1 and the key to argument 114, the one inside
                // nullif.
                SongEntityBinding.bind(stmt, 0, value, singerTypeConverter, converterData, songQualityConverter);
            }
        };
        // Two reusable DELETE statements, one for each table; clearing one table leaves the
        // other's rows in place.
        this.clearSingersStatement = new SharedSQLiteStatement(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `SingerEntity`";
            }
        };
        this.clearSongsStatement = new SharedSQLiteStatement(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `SongEntity`";
            }
        };
    }

    /**
     * A null is bound as SQL NULL because bindString rejects null.
     */
    private static void bindNullable(SupportSQLiteStatement stmt, int index, String value) {
        if (value == null) {
            stmt.bindNull(index);
        } else {
            stmt.bindString(index, value);
        }
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public void insertSingers(@NonNull List<SingerEntity> items) {
        // Room's check that this blocking call is not made from inside a suspending transaction;
        // it runs before any transaction is opened.
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The whole list is written in one transaction, so an exception on any item rolls back
            // every singer from this call.
            singerInsertionAdapter.insert(items);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void insertSongs(@NonNull List<SongEntity> items) {
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // A duplicate nonzero key fails its statement under OR ABORT, and the exception skips
            // the commit, so no song from this list is kept.
            songInsertionAdapter.insert(items);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Runs one shared DELETE in its own transaction. The statement is acquired before the
     * transaction and released in the outer finally, so it is handed back even when the delete or
     * the commit throws.
     */
    private void execute(SharedSQLiteStatement statement) {
        db.assertNotSuspendingTransaction();
        SupportSQLiteStatement stmt = statement.acquire();
        try {
            db.beginTransaction();
            try {
                stmt.executeUpdateDelete();
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        } finally {
            statement.release(stmt);
        }
    }

    @Override
    public void clearSingers() {
        execute(clearSingersStatement);
    }

    @Override
    public void clearSongs() {
        execute(clearSongsStatement);
    }

    /** Newest rows first (highest key). */
    @NonNull
    @Override
    public List<SongEntity> getAllSongs() {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `SongEntity` ORDER BY `key` DESC", 0);
        db.assertNotSuspendingTransaction();
        db.beginTransaction();
        try {
            // The cursor is read inside a transaction; the commit is marked only after every row
            // is converted, and the cursor and query are released before endTransaction runs.
            Cursor cursor = DBUtil.query(db, query, false, null);
            try {
                List<SongEntity> result = new ArrayList<>(cursor.getCount());
                while (cursor.moveToNext()) {
                    result.add(SongEntityBinding.read(cursor, singerTypeConverter, converterData, songQualityConverter));
                }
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
    public void saveSongsWithSingers(@NonNull List<SongEntity> list) {
        db.beginTransaction();
        try {
            // The interface's default body runs with this DAO as receiver inside one outer
            // transaction; nested transactions opened by this DAO's own methods commit only when
            // this outer one does, and an exception anywhere rolls back all of it.
            QQMusicSongDao.DefaultImpls.saveSongsWithSingers(this, list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void replaceAllSongs(@NonNull List<SongEntity> list) {
        db.beginTransaction();
        try {
            QQMusicSongDao.DefaultImpls.replaceAllSongs(this, list);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    @Override
    public void resetSongTables() {
        // Same pattern: whatever the default body changes is committed together or not at all.
        db.beginTransaction();
        try {
            QQMusicSongDao.DefaultImpls.resetSongTables(this);
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }
}
