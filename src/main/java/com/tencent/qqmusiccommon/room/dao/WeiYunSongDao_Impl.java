/*
 * Defines the Room DAO for the WeiYun song table, covering writing a batch of songs and reading
 * one song by its WeiYun file id. Inserts bind the file id first and then the shared song columns
 * through SongEntityBinding, all inside one transaction. Reads build a keyed SELECT and hand it to
 * WeiYunSongQueryCallable, which maps rows using the three package-visible list converters held
 * here. Both operations run through CoroutinesRoom, so callers get results through a Continuation.
 */
package com.tencent.qqmusiccommon.room.dao;

import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.tencent.qqmusiccommon.room.ConverterData;
import com.tencent.qqmusiccommon.room.SingerTypeCover;
import com.tencent.qqmusiccommon.room.SongQualityEntityConverter;
import com.tencent.qqmusiccommon.room.entity.WeiYunSongEntity;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

/**
 * Room DAO of weiyun_song_table (the table QQMusicDatabase_Impl creates for WeiYunSongEntity):
 * the song's columns with weiYunFileId as primary key. Rows are read by WeiYunSongQueryCallable.
 */
public final class WeiYunSongDao_Impl implements WeiYunSongDao {

    final RoomDatabase db;
    /**
     * These three converters are package-visible so that WeiYunSongQueryCallable can decode the
     * list columns of each row. They belong to this DAO instance.
     */
    final SongEntityBinding.SingerListConverter singerEntityListConverter = new SongEntityBinding.SingerListConverter();
    final SongEntityBinding.StringListConverter stringListConverter = new SongEntityBinding.StringListConverter();
    final SongEntityBinding.SongQualityListConverter songQualityListConverter = new SongEntityBinding.SongQualityListConverter();
    /**
     * These private converters are used only on the write path, where they are handed to
     * SongEntityBinding.bind for every inserted entity.
     */
    private final SingerTypeCover singerTypeConverter = new SingerTypeCover();
    private final ConverterData converterData = new ConverterData();
    private final SongQualityEntityConverter songQualityConverter = new SongQualityEntityConverter();
    private final EntityInsertionAdapter<WeiYunSongEntity> insertionAdapter;

    public WeiYunSongDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
        this.insertionAdapter = new EntityInsertionAdapter<WeiYunSongEntity>(roomDatabase) {
            @NonNull
            @Override
            protected String createQuery() {
                // OR ABORT makes an insert of an existing weiYunFileId fail. Inside
                // insertWeiYunSongs that failure ends the transaction uncommitted, so none of the
                // batch is kept. There is one placeholder for the id plus one per shared song
                // column.
                return "INSERT OR ABORT INTO `weiyun_song_table` (`weiYunFileId`," + SongEntityBinding.COLUMNS
                        + ") VALUES (" + SongEntityBinding.placeholders(1 + SongEntityBinding.COLUMN_COUNT) + ")";
            }

            @Override
            protected void bind(@NonNull SupportSQLiteStatement stmt, @NonNull WeiYunSongEntity value) {
                // The id goes into index 1, matching its position first in the column list of
                // createQuery.
                if (value.getWeiYunFileId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getWeiYunFileId());
                }
                // The song values must be bound in the same order as SongEntityBinding.COLUMNS in
                // createQuery, because the statement is purely positional.
                SongEntityBinding.bind(stmt, 1, value.getSong(), singerTypeConverter, converterData, songQualityConverter);
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        return Collections.emptyList();
    }

    @Override
    public Object getWeiYunSong(@NonNull String fileId, @NonNull Continuation<? super WeiYunSongEntity> continuation) {
        // The query has one argument, and because weiYunFileId is the primary key it matches at
        // most one row.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `weiyun_song_table` WHERE `weiYunFileId` = ?", 1);
        query.bindString(1, fileId);
        final WeiYunSongQueryCallable rows = new WeiYunSongQueryCallable(this, query);
        return CoroutinesRoom.execute(db, false, DBUtil.createCancellationSignal(), new Callable<WeiYunSongEntity>() {
            @Override
            public WeiYunSongEntity call() throws Exception {
                List<WeiYunSongEntity> list = rows.call();
                // The callable returns every matched row, and only the first is kept. No match
                // gives null rather than an exception.
                return list.isEmpty() ? null : list.get(0);
            }
        }, continuation);
    }

    @Override
    public Object insertWeiYunSongs(@NonNull final List<WeiYunSongEntity> weiYunSongs, @NonNull Continuation<? super Unit> continuation) {
        // The whole batch runs in one explicit transaction. If any row fails,
        // setTransactionSuccessful is skipped and endTransaction rolls back every row inserted
        // before it. An empty list commits with nothing written.
        return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
            @Override
            public Unit call() {
                db.beginTransaction();
                try {
                    insertionAdapter.insert(weiYunSongs);
                    db.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    db.endTransaction();
                }
            }
        }, continuation);
    }
}
