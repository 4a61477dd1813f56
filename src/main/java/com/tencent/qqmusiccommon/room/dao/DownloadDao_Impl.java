/*
 * Persists download tasks in download_song_table and loads them back as DownloadEntity objects,
 * with each operation exposed as a Kotlin suspend function that returns Room's result object for
 * the caller's continuation. Every row holds eleven task columns followed by the song columns that
 * SongEntityBinding binds and reads, so the insert and update SQL join TASK_COLUMNS with
 * SongEntityBinding.COLUMNS, and bindEntity fills the arguments in that same order. Writes pass a
 * Runnable to inTransaction. Reads acquire and bind a RoomSQLiteQuery, then hand it to queryOne or
 * queryList, which turn rows into entities through readAll.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.DownloadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of download_song_table (as QQMusicDatabase_Impl creates it): songIdKey is the primary
 * key, then the task columns (downloadStatus ... weiYunFileId) and the song's columns.
 */
public final class DownloadDao_Impl implements DownloadDao {

    /**
     * Task column names in argument order: bindEntity binds the n-th name here to argument n, so
     * adding, removing or reordering a name means renumbering bindEntity and changing
     * TASK_COLUMN_COUNT, or every later value lands in the wrong column.
     */
    private static final String TASK_COLUMNS = "`songIdKey`,`downloadStatus`,`quality`,`errCode`,`downloadUrl`,`ekey`,`fileDir`,`fileName`,`totalFileSize`,`createTime`,`weiYunFileId`";
    /**
     * Number of names in TASK_COLUMNS, used as the offset after which the song arguments start, so
     * they run from 12 to 11 + 114 = 125.
     */
    private static final int TASK_COLUMN_COUNT = 11;

    private final RoomDatabase db;
    private final SingerTypeCover singerTypeConverter = new SingerTypeCover();
    private final ConverterData converterData = new ConverterData();
    private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();
    private final EntityInsertionAdapter<DownloadEntity> insertionAdapter;
    private final EntityDeletionOrUpdateAdapter<DownloadEntity> deletionAdapter;
    private final EntityDeletionOrUpdateAdapter<DownloadEntity> updateAdapter;

    public DownloadDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<DownloadEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // With 11 task columns and 114 song columns this yields 125 placeholders, one for
                // each argument bindEntity fills. Under OR ABORT, a row whose songIdKey already
                // exists fails the statement; the exception leaves inTransaction before
                // setTransactionSuccessful, so nothing from that call is kept.
                return "INSERT OR ABORT INTO `download_song_table` (" + TASK_COLUMNS + "," + SongEntityBinding.COLUMNS
                        + ") VALUES (" + SongEntityBinding.placeholders(TASK_COLUMN_COUNT + SongEntityBinding.COLUMN_COUNT) + ")";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DownloadEntity value) {
                bindEntity(stmt, value);
            }
        };
        this.deletionAdapter = new EntityDeletionOrUpdateAdapter<DownloadEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                return "DELETE FROM `download_song_table` WHERE `songIdKey` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DownloadEntity value) {
                // Only the primary key is bound, so the entity's other fields play no part; if no
                // row has that songIdKey, nothing is deleted.
                stmt.bindLong(1, value.getSongIdKey());
            }
        };
        this.updateAdapter = new EntityDeletionOrUpdateAdapter<DownloadEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // Turns the joined column list into assignments: every "`,`" joint between two
                // names becomes "` = ?,`", and the trailing " = ?" covers the last name, so
                // `a`,`b`,`c` becomes `a` = ?,`b` = ?,`c` = ?. That gives 125 SET arguments in
                // bindEntity order, songIdKey included, followed by the WHERE argument.
                return "UPDATE OR ABORT `download_song_table` SET "
                        + (TASK_COLUMNS + "," + SongEntityBinding.COLUMNS).replace("`,`", "` = ?,`")
                        + " = ? WHERE `songIdKey` = ?";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull DownloadEntity value) {
                bindEntity(stmt, value);
                // The WHERE argument follows all SET arguments, so it is number 11 + 114 + 1 =
                // 126. It holds the same songIdKey as argument 1, so the key column is rewritten
                // to its own value and the row is found by that key.
                stmt.bindLong(TASK_COLUMN_COUNT + SongEntityBinding.COLUMN_COUNT + 1, value.getSongIdKey());
            }
        };
    }

    /**
     * Fills arguments 1 to 11 from the task fields in TASK_COLUMNS order, then lets
     * SongEntityBinding fill 12 to 125 from the embedded song. The insert and update adapters both
     * call it, so the two statements always bind the same values.
     */
    private void bindEntity(SupportSQLiteStatement stmt, DownloadEntity value) {
        stmt.bindLong(1, value.getSongIdKey());
        stmt.bindLong(2, value.getDownloadStatus());
        stmt.bindLong(3, value.getQuality());
        // From errCode on, each of the eight task fields is tested for null first and stored as
        // SQL NULL when absent; songIdKey, downloadStatus and quality above are bound with no such
        // test.
        if (value.getErrCode() == null) {
            stmt.bindNull(4);
        } else {
            stmt.bindLong(4, value.getErrCode());
        }
        if (value.getDownloadUrl() == null) {
            stmt.bindNull(5);
        } else {
            stmt.bindString(5, value.getDownloadUrl());
        }
        if (value.getEkey() == null) {
            stmt.bindNull(6);
        } else {
            stmt.bindString(6, value.getEkey());
        }
        if (value.getFileDir() == null) {
            stmt.bindNull(7);
        } else {
            stmt.bindString(7, value.getFileDir());
        }
        if (value.getFileName() == null) {
            stmt.bindNull(8);
        } else {
            stmt.bindString(8, value.getFileName());
        }
        if (value.getTotalFileSize() == null) {
            stmt.bindNull(9);
        } else {
            stmt.bindLong(9, value.getTotalFileSize());
        }
        if (value.getCreateTime() == null) {
            stmt.bindNull(10);
        } else {
            stmt.bindLong(10, value.getCreateTime());
        }
        if (value.getWeiYunFileId() == null) {
            stmt.bindNull(11);
        } else {
            stmt.bindString(11, value.getWeiYunFileId());
        }
        // Offset 11 puts the song's first column, songId, at argument 12 and its key at argument
        // 125.
        SongEntityBinding.bind(stmt, TASK_COLUMN_COUNT, value.getSong(), singerTypeConverter, converterData, songQualityConverter);
    }

    /**
     * Turns every remaining row into a DownloadEntity. Task column indices are looked up by name
     * once, before the loop, so the column order of SELECT * does not matter, and a missing column
     * throws before any row is read. The cursor is advanced but not closed here; the caller closes
     * it.
     */
    private List<DownloadEntity> readAll(Cursor cursor) {
        int songIdKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songIdKey");
        int downloadStatusIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadStatus");
        int qualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "quality");
        int errCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "errCode");
        int downloadUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadUrl");
        int ekeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ekey");
        int fileDirIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileDir");
        int fileNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fileName");
        int totalFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "totalFileSize");
        int createTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "createTime");
        int weiYunFileIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "weiYunFileId");
        List<DownloadEntity> result = new ArrayList<>(cursor.getCount());
        while (cursor.moveToNext()) {
            // These three are read with no isNull test, mirroring the unconditional binds in
            // bindEntity; the other eight task fields keep SQL NULL as null.
            long songIdKey = cursor.getLong(songIdKeyIndex);
            int downloadStatus = cursor.getInt(downloadStatusIndex);
            int quality = cursor.getInt(qualityIndex);
            Integer errCode = cursor.isNull(errCodeIndex) ? null : cursor.getInt(errCodeIndex);
            String downloadUrl = cursor.isNull(downloadUrlIndex) ? null : cursor.getString(downloadUrlIndex);
            String ekey = cursor.isNull(ekeyIndex) ? null : cursor.getString(ekeyIndex);
            String fileDir = cursor.isNull(fileDirIndex) ? null : cursor.getString(fileDirIndex);
            String fileName = cursor.isNull(fileNameIndex) ? null : cursor.getString(fileNameIndex);
            Long totalFileSize = cursor.isNull(totalFileSizeIndex) ? null : cursor.getLong(totalFileSizeIndex);
            Long createTime = cursor.isNull(createTimeIndex) ? null : cursor.getLong(createTimeIndex);
            String weiYunFileId = cursor.isNull(weiYunFileIdIndex) ? null : cursor.getString(weiYunFileIdIndex);
            // The song half of the same row is read by SongEntityBinding.read, which finds its own
            // columns by name and takes no notice of the task columns.
            result.add(new DownloadEntity(songIdKey, downloadStatus, quality, errCode, downloadUrl, ekey, fileDir,
                    fileName, totalFileSize, createTime, weiYunFileId,
                    SongEntityBinding.read(cursor, singerTypeConverter, converterData, songQualityConverter)));
        }
        return result;
    }

    /**
     * Runs the query through CoroutinesRoom.execute, not as a transaction. The finally block
     * closes the cursor and releases the query back to Room's pool whether reading succeeds or
     * throws, so the query passed in must not be used again afterwards.
     */
    private Object queryList(final RoomSQLiteQuery query, Continuation<? super List<DownloadEntity>> continuation) {
        return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<List<DownloadEntity>>() {
            @Override
            public List<DownloadEntity> call() {
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    return readAll(cursor);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Like queryList, but keeps only the first row in cursor order and yields null when the query
     * returns no rows.
     */
    private Object queryOne(final RoomSQLiteQuery query, Continuation<? super DownloadEntity> continuation) {
        return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<DownloadEntity>() {
            @Override
            public DownloadEntity call() {
                Cursor cursor = DBUtil.query(db, query, false, null);
                try {
                    List<DownloadEntity> list = readAll(cursor);
                    return list.isEmpty() ? null : list.get(0);
                } finally {
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    /**
     * Wraps a write in an explicit transaction, run through CoroutinesRoom.execute with
     * inTransaction true. If action throws, setTransactionSuccessful is skipped, so endTransaction
     * rolls the work back and the exception reaches the caller; on success the call completes with
     * Unit.
     */
    private Object inTransaction(final Runnable action, Continuation<? super Unit> continuation) {
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    action.run();
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // The empty list tells Room that no converter instances need to be supplied from outside,
        // as this DAO creates its own.
        return Collections.emptyList();
    }

    @Override
    public Object insertDownload(@NonNull final DownloadEntity download, @NonNull Continuation<? super Unit> continuation) {
        return inTransaction(new Runnable() {
            @Override
            public void run() {
                insertionAdapter.insert(download);
            }
        }, continuation);
    }

    @Override
    public Object updateDownload(@NonNull final DownloadEntity download, @NonNull Continuation<? super Unit> continuation) {
        return inTransaction(new Runnable() {
            @Override
            public void run() {
                // When no row has this entity's songIdKey, the UPDATE changes nothing and the call
                // still completes normally.
                updateAdapter.handle(download);
            }
        }, continuation);
    }

    @Override
    public Object getDownloadByKey(@NonNull String key, @NonNull Continuation<? super DownloadEntity> continuation) {
        // Filters on the song's key column, the last name in SongEntityBinding.COLUMNS, not on
        // songIdKey; queryOne yields the first match or null.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `download_song_table` WHERE `key` = ?", 1);
        query.bindString(1, key);
        return queryOne(query, continuation);
    }

    @Override
    public Object getDownloadById(long id, @NonNull Continuation<? super DownloadEntity> continuation) {
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `download_song_table` WHERE `songIdKey` = ?", 1);
        query.bindLong(1, id);
        return queryOne(query, continuation);
    }

    @Override
    public Object getDownloadsByState(int validState, @NonNull Continuation<? super List<DownloadEntity>> continuation) {
        // With one placeholder, IN (?) matches exactly the rows whose downloadStatus equals
        // validState.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `download_song_table` WHERE `downloadStatus` IN (?)", 1);
        query.bindLong(1, validState);
        return queryList(query, continuation);
    }

    @Override
    public Object getAllDownloads(@NonNull Continuation<? super List<DownloadEntity>> continuation) {
        // There is no ORDER BY, so SQLite decides the order of the returned rows.
        return queryList(RoomSQLiteQuery.acquire("SELECT * FROM `download_song_table`", 0), continuation);
    }

    @Override
    public Object deleteDownload(@NonNull final DownloadEntity download, @NonNull Continuation<? super Unit> continuation) {
        return inTransaction(new Runnable() {
            @Override
            public void run() {
                deletionAdapter.handle(download);
            }
        }, continuation);
    }
}
