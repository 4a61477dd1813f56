/*
 * Stores and reads rows of the fav_51_song table, each holding a song key, an add time and a uin,
 * through Room coroutine calls that hand their result back through the given Continuation. The
 * constructor builds the shared insert adapter and the reusable delete statement. insertSong and
 * insertSongs write through the adapter, deleteSong goes through the statement, and findSong and
 * getSongsWithDetails run their own pooled queries. getSongsWithDetails reads one uin's rows,
 * collects their distinct song keys, has loadSongs fetch the matching SongEntity rows into one
 * list per key, then pairs each row with its list. Every method except the constructor first tests
 * a bit of SwordSwitches.switches1; when the bit is set and SwordProxy reports the call supported,
 * it returns the proxy's result instead of running its own body.
 */
package com.tencent.qqmusic.common.db.room.dao;

import android.database.Cursor;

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

import com.tencent.qqmusic.common.db.room.entity.Fav51EntityWithSong;
import com.tencent.qqmusic.common.db.room.entity.Fav51SongEntity;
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

/**
 * Implements Fav51SongDao over one RoomDatabase and keeps no per-call state: each query is
 * acquired inside its method, and the shared delete statement is acquired and released on every
 * call.
 */
public final class Fav51SongDao_Impl implements Fav51SongDao {
    /**
     * Database that every query, statement and transaction in this class runs against.
     */
    private final RoomDatabase __db;
    /**
     * Insert adapter built once in the constructor; its statement takes songIdKey, addTime and uin
     * in that bind order.
     */
    private final EntityInsertionAdapter<Fav51SongEntity> __insertionAdapterOfFav51SongEntity;
    /**
     * Turns the stored qualityList text back into a List of SongQuality while loadSongs reads
     * SongEntity rows.
     */
    private final SongQualityEntityConverter __songQualityEntityConverter = new SongQualityEntityConverter();
    /**
     * Turns the otherSingerList text column into a List of SingerEntity inside loadSongs.
     */
    private final SingerTypeCover __singerTypeCover = new SingerTypeCover();
    /**
     * Shared delete statement; deleteSong acquires it, binds key and uin, and releases it in a
     * finally block so later calls can reuse it.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteSong;
    /**
     * Turns the singer text column into a List of String inside loadSongs; it is assigned first in
     * the constructor.
     */
    private final ConverterData __converterData;

    public Fav51SongDao_Impl(@NonNull final RoomDatabase __db) {
        this.__converterData = new ConverterData();
        this.__db = __db;
        // The adapter's SQL uses OR REPLACE, so inserting a row that collides on a unique or
        // primary key overwrites the stored row instead of failing.
        this.__insertionAdapterOfFav51SongEntity = new EntityInsertionAdapter<Fav51SongEntity>(__db) {
            @Override
            @NonNull
            public String createQuery() {
                // When the switch bit is set, the proxy may handle the call instead
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && ((switches1[273] >> 6) & 1) > 0) {
                    SwordProxyResult tmp = SwordProxy.proxyOneArg(null, this, 2191);
                    if (tmp.isSupported) {
                        return (String) tmp.result;
                    }
                }
                // The column order here fixes the placeholder positions that bind fills: 1 is
                // songIdKey, 2 is addTime, 3 is uin.
                return "INSERT OR REPLACE INTO `fav_51_song` (`songIdKey`,`addTime`,`uin`) VALUES (?,?,?)";
            }

            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull Fav51SongEntity entity) {
                byte[] switches1 = SwordSwitches.switches1;
                // When the proxy reports the call supported, bind returns at once and none of the
                // three values is bound by this method.
                if (switches1 != null && ((switches1[273] >> 7) & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 2192).isSupported) {
                    return;
                }
                statement.bindLong(1, entity.getSongIdKey());
                statement.bindLong(2, entity.getAddTime());
                // uin may be null, so it is bound as SQL NULL rather than passed to bindString.
                if (entity.getUin() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUin());
                }
            }
        };
        // Reusable DELETE for one pair of song key and uin; the compiled statement is shared
        // across calls to deleteSong.
        this.__preparedStmtOfDeleteSong = new SharedSQLiteStatement(__db) {
            @Override
            @NonNull
            public String createQuery() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[274] & 1) > 0) {
                    SwordProxyResult tmp = SwordProxy.proxyOneArg(null, this, 2193);
                    if (tmp.isSupported) {
                        return (String) tmp.result;
                    }
                }
                return "DELETE FROM fav_51_song WHERE songIdKey = ? AND uin = ?";
            }
        };
    }

    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Reports the type converters this DAO needs supplied from outside; the normal path
        // returns an empty list, since each converter used here is a field this class creates
        // itself.
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[275] >> 3) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(null, null, 2204);
            if (tmp.isSupported) {
                return (List) tmp.result;
            }
        }
        return Collections.emptyList();
    }

    /**
     * Looks up one row by song key and uin. The callable returns null when no row matches and the
     * first matching row otherwise.
     */
    @Override
    public Object findSong(final long songIdKey, final String uin, Continuation<? super Fav51SongEntity> continuation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[275] >> 2) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(songIdKey), uin, continuation}, this, 2203);
            if (tmp.isSupported) {
                return tmp.result;
            }
        }
        // The query comes from Room's pool and is released in the callable's finally block, after
        // the cursor is closed.
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fav_51_song WHERE songIdKey = ? AND uin = ?", 2);
        query.bindLong(1, songIdKey);
        // A null uin is bound as NULL; under SQL's = comparison NULL matches no row, so findSong
        // then returns null.
        if (uin == null) {
            query.bindNull(2);
        } else {
            query.bindString(2, uin);
        }
        // false means a single read runs without a transaction; the cancellation signal lets the
        // running query stop when the coroutine is cancelled.
        return CoroutinesRoom.execute(this.__db, false, DBUtil.createCancellationSignal(), new Callable<Fav51SongEntity>() {
            @Override
            @Nullable
            public Fav51SongEntity call() throws Exception {
                String rowUin;
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && ((switches11[274] >> 5) & 1) > 0) {
                    SwordProxyResult tmp2 = SwordProxy.proxyOneArg(null, this, 2198);
                    if (tmp2.isSupported) {
                        return (Fav51SongEntity) tmp2.result;
                    }
                }
                Fav51SongEntity fav51SongEntity = null;
                Cursor cursor = DBUtil.query(Fav51SongDao_Impl.this.__db, query, false, null);
                try {
                    // Indexes are looked up by column name and throw if a column is missing, so
                    // the reads below do not depend on the table's column order.
                    int songIdKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songIdKey");
                    int addTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTime");
                    int uinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uin");
                    // Only the first row is read; any further matching rows are ignored, and an
                    // empty cursor leaves the result null.
                    if (cursor.moveToFirst()) {
                        long rowSongIdKey = cursor.getLong(songIdKeyIndex);
                        long addTime = cursor.getLong(addTimeIndex);
                        if (cursor.isNull(uinIndex)) {
                            rowUin = null;
                        } else {
                            rowUin = cursor.getString(uinIndex);
                        }
                        fav51SongEntity = new Fav51SongEntity(rowSongIdKey, addTime, rowUin);
                    }
                    return fav51SongEntity;
                } finally {
                    // Both steps run on success, on an empty result and on an exception, so the
                    // cursor and the pooled query are closed and released on every path.
                    cursor.close();
                    query.release();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSong(final Fav51SongEntity fav51SongEntity, Continuation<? super Unit> continuation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[274] >> 6) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(new Object[]{fav51SongEntity, continuation}, this, 2199);
            if (tmp.isSupported) {
                return tmp.result;
            }
        }
        // true makes Room run the callable in its transaction context, where the explicit begin
        // and end below are nested.
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                Unit obj = Unit.INSTANCE;
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && ((switches11[274] >> 1) & 1) > 0) {
                    SwordProxyResult tmp = SwordProxy.proxyOneArg(null, this, 2194);
                    if (tmp.isSupported) {
                        return (Unit) tmp.result;
                    }
                }
                // setTransactionSuccessful is reached only if insert does not throw;
                // endTransaction in finally then commits, and otherwise the insert is rolled back.
                Fav51SongDao_Impl.this.__db.beginTransaction();
                try {
                    Fav51SongDao_Impl.this.__insertionAdapterOfFav51SongEntity.insert(fav51SongEntity);
                    Fav51SongDao_Impl.this.__db.setTransactionSuccessful();
                    return obj;
                } finally {
                    Fav51SongDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object insertSongs(final List<Fav51SongEntity> list, Continuation<? super Unit> continuation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[274] >> 7) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(new Object[]{list, continuation}, this, 2200);
            if (tmp.isSupported) {
                return tmp.result;
            }
        }
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                Unit obj = Unit.INSTANCE;
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && ((switches11[274] >> 2) & 1) > 0) {
                    SwordProxyResult tmp = SwordProxy.proxyOneArg(null, this, 2195);
                    if (tmp.isSupported) {
                        return (Unit) tmp.result;
                    }
                }
                Fav51SongDao_Impl.this.__db.beginTransaction();
                try {
                    // Because the SQL uses OR REPLACE, when two entities in the list collide on a
                    // key, the one inserted later is the one left stored.
                    Fav51SongDao_Impl.this.__insertionAdapterOfFav51SongEntity.insert(list);
                    Fav51SongDao_Impl.this.__db.setTransactionSuccessful();
                    return obj;
                } finally {
                    Fav51SongDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    @Override
    public Object deleteSong(final long songIdKey, final String uin, Continuation<? super Unit> continuation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[275] & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(songIdKey), uin, continuation}, this, 2201);
            if (tmp.isSupported) {
                return tmp.result;
            }
        }
        return CoroutinesRoom.execute(this.__db, true, new Callable<Unit>() {
            @Override
            @NonNull
            public Unit call() throws Exception {
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && ((switches11[274] >> 3) & 1) > 0) {
                    SwordProxyResult tmp = SwordProxy.proxyOneArg(null, this, 2196);
                    if (tmp.isSupported) {
                        return (Unit) tmp.result;
                    }
                }
                // The statement is bound before the transaction opens; the outer finally releases
                // it whether the delete succeeds or throws.
                SupportSQLiteStatement statement = Fav51SongDao_Impl.this.__preparedStmtOfDeleteSong.acquire();
                statement.bindLong(1, songIdKey);
                String boundUin = uin;
                // A null uin binds NULL, and since NULL equals nothing under =, the delete then
                // removes no rows.
                if (boundUin == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindString(2, boundUin);
                }
                try {
                    Fav51SongDao_Impl.this.__db.beginTransaction();
                    try {
                        // The affected-row count is discarded, so callers cannot tell whether a
                        // row was actually deleted.
                        statement.executeUpdateDelete();
                        Fav51SongDao_Impl.this.__db.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        Fav51SongDao_Impl.this.__db.endTransaction();
                    }
                } finally {
                    Fav51SongDao_Impl.this.__preparedStmtOfDeleteSong.release(statement);
                }
            }
        }, continuation);
    }

    @Override
    public Object getSongsWithDetails(final String uin, Continuation<? super List<Fav51EntityWithSong>> continuation) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[275] >> 1) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyMoreArgs(new Object[]{uin, continuation}, this, 2202);
            if (tmp.isSupported) {
                return tmp.result;
            }
        }
        final RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM fav_51_song WHERE uin = ? ORDER BY addTime DESC", 1);
        // A null uin is bound as NULL, which matches no row under =, so the result is then an
        // empty list.
        if (uin == null) {
            query.bindNull(1);
        } else {
            query.bindString(1, uin);
        }
        // true here because the callable runs two queries, the row query and the one in loadSongs,
        // and both belong in one transaction.
        return CoroutinesRoom.execute(this.__db, true, DBUtil.createCancellationSignal(), new Callable<List<Fav51EntityWithSong>>() {
            @Override
            @NonNull
            public List<Fav51EntityWithSong> call() throws Exception {
                String rowUin;
                byte[] switches11 = SwordSwitches.switches1;
                if (switches11 != null && ((switches11[274] >> 4) & 1) > 0) {
                    SwordProxyResult tmp2 = SwordProxy.proxyOneArg(null, this, 2197);
                    if (tmp2.isSupported) {
                        return (List) tmp2.result;
                    }
                }
                // Opening the transaction before the row query means loadSongs reads the same
                // database state that produced the rows.
                Fav51SongDao_Impl.this.__db.beginTransaction();
                try {
                    Cursor cursor = DBUtil.query(Fav51SongDao_Impl.this.__db, query, true, null);
                    try {
                        int songIdKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songIdKey");
                        int addTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "addTime");
                        int uinIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uin");
                        // Maps each distinct songIdKey to a single list, so rows sharing a key
                        // also share the same list object.
                        LongSparseArray<ArrayList<SongEntity>> songsByKey = new LongSparseArray<>();
                        // First pass, collecting keys only. For example, rows with keys 7, 7 and 9
                        // leave two entries, 7 and 9, each holding an empty list until loadSongs
                        // fills it.
                        while (cursor.moveToNext()) {
                            long songIdKey = cursor.getLong(songIdKeyIndex);
                            if (!songsByKey.containsKey(songIdKey)) {
                                songsByKey.put(songIdKey, new ArrayList<>());
                            }
                        }
                        // Rewinds to before the first row so the second pass reads every row
                        // again.
                        cursor.moveToPosition(-1);
                        // Fills the lists in place; it runs before the second pass so each result
                        // is built with an already populated list.
                        Fav51SongDao_Impl.this.loadSongs(songsByKey);
                        // Sized to the row count, since exactly one result is added per row.
                        ArrayList result = new ArrayList(cursor.getCount());
                        while (cursor.moveToNext()) {
                            long songIdKey = cursor.getLong(songIdKeyIndex);
                            long addTime = cursor.getLong(addTimeIndex);
                            if (cursor.isNull(uinIndex)) {
                                rowUin = null;
                            } else {
                                rowUin = cursor.getString(uinIndex);
                            }
                            // get finds a list for every row because the first pass added each
                            // key; a key with no matching songs yields an empty list, not null.
                            result.add(new Fav51EntityWithSong(new Fav51SongEntity(songIdKey, addTime, rowUin), songsByKey.get(cursor.getLong(songIdKeyIndex))));
                        }
                        // Marked successful only after both queries have finished, so an exception
                        // in loadSongs ends the transaction without success.
                        Fav51SongDao_Impl.this.__db.setTransactionSuccessful();
                        return result;
                    } finally {
                        cursor.close();
                        query.release();
                    }
                } finally {
                    Fav51SongDao_Impl.this.__db.endTransaction();
                }
            }
        }, continuation);
    }

    /**
     * Fills each list in songsByKey with the SongEntity rows whose songKey equals that list's key,
     * changing the lists in place and returning nothing; keys with no match keep empty lists.
     */
    private void loadSongs(@NonNull LongSparseArray<ArrayList<SongEntity>> songsByKey) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[275] >> 4) & 1) > 0
                && SwordProxy.proxyOneArg(songsByKey, this, 2205).isSupported) {
            return;
        }
        // With no keys there is nothing to fetch, so no query runs.
        if (songsByKey.isEmpty()) {
            return;
        }
        // 999 keeps each IN clause within SQLite's default limit of 999 bound parameters per
        // statement.
        if (songsByKey.size() > 999) {
            // Too many keys for one query: fetch in chunks
            RelationUtil.recursiveFetchLongSparseArray(songsByKey, true, chunk -> loadSongsChunk(chunk));
            return;
        }
        StringBuilder builder = StringUtil.newStringBuilder();
        // The reads below use positions 0 to 113, which follow this column order, so any column
        // added or moved here must be matched there.
        builder.append("SELECT `songId`,`songMid`,`songName`,`subTitle`,`albumId`,`albumMid`,`albumName`,`albumPic`,`albumPic150x150`,`albumPic300x300`,`albumPic500x500`,`albumTitle`,`author`,`copyright`,`genre`,`hot`,`digitalAlbum`,`only`,`kSongId`,`kSongMid`,`language`,`matchLyric`,`mvId`,`mvVid`,`origin`,`otherSingerList`,`playable`,`publicTime`,`singerId`,`singerMid`,`singerName`,`singerPic`,`singerPic150x150`,`singerPic300x300`,`singerPic500x500`,`singerTitle`,`songH5Url`,`songPlayTime`,`songPlayUrl`,`songPlayUrlHq`,`songPlayUrlDolby`,`songPlayUrlHiRes`,`songPlayUrlSq`,`songPlayUrlStandard`,`songSize`,`songSizeHq`,`songSizeSq`,`songSizeDolby`,`songSizeHiRes`,`songSizeStandard`,`songSizeAccom`,`tryBegin`,`tryEnd`,`chorusBegin`,`chorusEnd`,`tryFileSize`,`tryPlayable`,`unplayableCode`,`unplayableMsg`,`userOwnRule`,`vip`,`longAudioVip`,`musicFlag`,`opiPlayFlag`,`songType`,`updateTime`,`listenCount`,`singer`,`size320mp3`,`sizeFlac`,`filterOffsetForSearch`,`songVersion`,`songTypeDolby`,`bpm`,`songToken`,`action`,`extra`,`shouldPay`,`payPrice`,`volumeGain`,`volumePeak`,`songTypeGalaxy`,`songPlayUrlGalaxy`,`songPlayUrlAccom`,`songSizeGalaxy`,`vkeyLeftSec`,`supportGalaxy`,`supportExcellent`,`filePath`,`downloadQuality`,`qualityList`,`tmpPlayKey`,`alert`,`entityType`,`entityId`,`desc`,`songKey`,`songMediaMid`,`albumPMId`,`version`,`downloadBitRate`,`trace`,`tjReport`,`playPath`,`ext`,`needEncrypt`,`url`,`sourceId`,`sourceType`,`songTypeInner`,`fakeSongId`,`fakeSongTypeInner`,`position`,`key` FROM `SongEntity` WHERE `songKey` IN (");
        int inputSize = songsByKey.size();
        // Writes one comma-separated ? per key; for example, three keys give IN (?,?,?).
        StringUtil.appendPlaceholders(builder, inputSize);
        builder.append(")");
        // The count is just the number of keys, because the query has no other arguments.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire(builder.toString(), inputSize + 0);
        int argIndex = 1;
        // Binds the keys in the map's index order starting at argument 1; LongSparseArray keeps
        // its keys sorted ascending.
        for (int i = 0; i < songsByKey.size(); i++) {
            query.bindLong(argIndex, songsByKey.keyAt(i));
            argIndex++;
        }
        Cursor cursor = DBUtil.query(this.__db, query, false, null);
        try {
            // getColumnIndex returns -1 instead of throwing when the column is absent, and in that
            // case no list is filled.
            int keyIndex = CursorUtil.getColumnIndex(cursor, "songKey");
            if (keyIndex == -1) {
                return;
            }
            while (cursor.moveToNext()) {
                Long parentKey = null;
                // A song row whose songKey is NULL cannot belong to any key and is skipped.
                if (!cursor.isNull(keyIndex)) {
                    parentKey = Long.valueOf(cursor.getLong(keyIndex));
                }
                if (parentKey != null) {
                    ArrayList<SongEntity> songs = songsByKey.get(parentKey.longValue());
                    // A null list means the row's key is not in this map, so the row is skipped.
                    if (songs != null) {
                        long songId = cursor.getLong(0);
                        String songMid = cursor.isNull(1) ? null : cursor.getString(1);
                        String songName = cursor.isNull(2) ? null : cursor.getString(2);
                        String subTitle = cursor.isNull(3) ? null : cursor.getString(3);
                        Integer albumId = cursor.isNull(4) ? null : Integer.valueOf(cursor.getInt(4));
                        String albumMid = cursor.isNull(5) ? null : cursor.getString(5);
                        String albumName = cursor.isNull(6) ? null : cursor.getString(6);
                        String albumPic = cursor.isNull(7) ? null : cursor.getString(7);
                        String albumPic150x150 = cursor.isNull(8) ? null : cursor.getString(8);
                        String albumPic300x300 = cursor.isNull(9) ? null : cursor.getString(9);
                        String albumPic500x500 = cursor.isNull(10) ? null : cursor.getString(10);
                        String albumTitle = cursor.isNull(11) ? null : cursor.getString(11);
                        String author = cursor.isNull(12) ? null : cursor.getString(12);
                        Integer copyright = cursor.isNull(13) ? null : Integer.valueOf(cursor.getInt(13));
                        String genre = cursor.isNull(14) ? null : cursor.getString(14);
                        Integer hot = cursor.isNull(15) ? null : Integer.valueOf(cursor.getInt(15));
                        Integer digitalAlbum = cursor.isNull(16) ? null : Integer.valueOf(cursor.getInt(16));
                        Integer only = cursor.isNull(17) ? null : Integer.valueOf(cursor.getInt(17));
                        Integer kSongId = cursor.isNull(18) ? null : Integer.valueOf(cursor.getInt(18));
                        String kSongMid = cursor.isNull(19) ? null : cursor.getString(19);
                        String language = cursor.isNull(20) ? null : cursor.getString(20);
                        String matchLyric = cursor.isNull(21) ? null : cursor.getString(21);
                        Integer mvId = cursor.isNull(22) ? null : Integer.valueOf(cursor.getInt(22));
                        String mvVid = cursor.isNull(23) ? null : cursor.getString(23);
                        Integer origin = cursor.isNull(24) ? null : Integer.valueOf(cursor.getInt(24));
                        String otherSingerListText = cursor.isNull(25) ? null : cursor.getString(25);
                        // The text column is decoded through SingerTypeCover rather than read
                        // directly as a list.
                        List<SingerEntity> otherSingerList = this.__singerTypeCover.stringToSingerList(otherSingerListText);
                        Integer playable = cursor.isNull(26) ? null : Integer.valueOf(cursor.getInt(26));
                        String publicTime = cursor.isNull(27) ? null : cursor.getString(27);
                        Integer singerId = cursor.isNull(28) ? null : Integer.valueOf(cursor.getInt(28));
                        String singerMid = cursor.isNull(29) ? null : cursor.getString(29);
                        String singerName = cursor.isNull(30) ? null : cursor.getString(30);
                        String singerPic = cursor.isNull(31) ? null : cursor.getString(31);
                        String singerPic150x150 = cursor.isNull(32) ? null : cursor.getString(32);
                        String singerPic300x300 = cursor.isNull(33) ? null : cursor.getString(33);
                        String singerPic500x500 = cursor.isNull(34) ? null : cursor.getString(34);
                        String singerTitle = cursor.isNull(35) ? null : cursor.getString(35);
                        String songH5Url = cursor.isNull(36) ? null : cursor.getString(36);
                        Integer songPlayTime = cursor.isNull(37) ? null : Integer.valueOf(cursor.getInt(37));
                        String songPlayUrl = cursor.isNull(38) ? null : cursor.getString(38);
                        String songPlayUrlHq = cursor.isNull(39) ? null : cursor.getString(39);
                        String songPlayUrlDolby = cursor.isNull(40) ? null : cursor.getString(40);
                        String songPlayUrlHiRes = cursor.isNull(41) ? null : cursor.getString(41);
                        String songPlayUrlSq = cursor.isNull(42) ? null : cursor.getString(42);
                        String songPlayUrlStandard = cursor.isNull(43) ? null : cursor.getString(43);
                        Integer songSize = cursor.isNull(44) ? null : Integer.valueOf(cursor.getInt(44));
                        Integer songSizeHq = cursor.isNull(45) ? null : Integer.valueOf(cursor.getInt(45));
                        Integer songSizeSq = cursor.isNull(46) ? null : Integer.valueOf(cursor.getInt(46));
                        Integer songSizeDolby = cursor.isNull(47) ? null : Integer.valueOf(cursor.getInt(47));
                        Integer songSizeHiRes = cursor.isNull(48) ? null : Integer.valueOf(cursor.getInt(48));
                        Integer songSizeStandard = cursor.isNull(49) ? null : Integer.valueOf(cursor.getInt(49));
                        Integer songSizeAccom = cursor.isNull(50) ? null : Integer.valueOf(cursor.getInt(50));
                        Integer tryBegin = cursor.isNull(51) ? null : Integer.valueOf(cursor.getInt(51));
                        Integer tryEnd = cursor.isNull(52) ? null : Integer.valueOf(cursor.getInt(52));
                        Integer chorusBegin = cursor.isNull(53) ? null : Integer.valueOf(cursor.getInt(53));
                        Integer chorusEnd = cursor.isNull(54) ? null : Integer.valueOf(cursor.getInt(54));
                        Integer tryFileSize = cursor.isNull(55) ? null : Integer.valueOf(cursor.getInt(55));
                        Integer tryPlayable = cursor.isNull(56) ? null : Integer.valueOf(cursor.getInt(56));
                        Integer unplayableCode = cursor.isNull(57) ? null : Integer.valueOf(cursor.getInt(57));
                        String unplayableMsg = cursor.isNull(58) ? null : cursor.getString(58);
                        Integer userOwnRule = cursor.isNull(59) ? null : Integer.valueOf(cursor.getInt(59));
                        Integer vip = cursor.isNull(60) ? null : Integer.valueOf(cursor.getInt(60));
                        Integer longAudioVip = cursor.isNull(61) ? null : Integer.valueOf(cursor.getInt(61));
                        Integer musicFlag = cursor.isNull(62) ? null : Integer.valueOf(cursor.getInt(62));
                        Integer opiPlayFlag = cursor.isNull(63) ? null : Integer.valueOf(cursor.getInt(63));
                        Integer songType = cursor.isNull(64) ? null : Integer.valueOf(cursor.getInt(64));
                        String updateTime = cursor.isNull(65) ? null : cursor.getString(65);
                        Long listenCount = cursor.isNull(66) ? null : Long.valueOf(cursor.getLong(66));
                        String singerText = cursor.isNull(67) ? null : cursor.getString(67);
                        // The singer column is stored as text and decoded by ConverterData into a
                        // list of strings.
                        List<String> singer = this.__converterData.stringToList(singerText);
                        Integer size320mp3 = cursor.isNull(68) ? null : Integer.valueOf(cursor.getInt(68));
                        Integer sizeFlac = cursor.isNull(69) ? null : Integer.valueOf(cursor.getInt(69));
                        Integer filterOffsetForSearch = cursor.isNull(70) ? null : Integer.valueOf(cursor.getInt(70));
                        Integer songVersion = cursor.isNull(71) ? null : Integer.valueOf(cursor.getInt(71));
                        String songTypeDolby = cursor.isNull(72) ? null : cursor.getString(72);
                        Integer bpm = cursor.isNull(73) ? null : Integer.valueOf(cursor.getInt(73));
                        String songToken = cursor.isNull(74) ? null : cursor.getString(74);
                        String action = cursor.isNull(75) ? null : cursor.getString(75);
                        String extra = cursor.isNull(76) ? null : cursor.getString(76);
                        Integer shouldPay = cursor.isNull(77) ? null : Integer.valueOf(cursor.getInt(77));
                        Integer payPrice = cursor.isNull(78) ? null : Integer.valueOf(cursor.getInt(78));
                        Double volumeGain = cursor.isNull(79) ? null : Double.valueOf(cursor.getDouble(79));
                        Double volumePeak = cursor.isNull(80) ? null : Double.valueOf(cursor.getDouble(80));
                        String songTypeGalaxy = cursor.isNull(81) ? null : cursor.getString(81);
                        String songPlayUrlGalaxy = cursor.isNull(82) ? null : cursor.getString(82);
                        String songPlayUrlAccom = cursor.isNull(83) ? null : cursor.getString(83);
                        Integer songSizeGalaxy = cursor.isNull(84) ? null : Integer.valueOf(cursor.getInt(84));
                        Long vkeyLeftSec = cursor.isNull(85) ? null : Long.valueOf(cursor.getLong(85));
                        Integer supportGalaxy = cursor.isNull(86) ? null : Integer.valueOf(cursor.getInt(86));
                        Integer supportExcellent = cursor.isNull(87) ? null : Integer.valueOf(cursor.getInt(87));
                        String filePath = cursor.isNull(88) ? null : cursor.getString(88);
                        Integer downloadQuality = cursor.isNull(89) ? null : Integer.valueOf(cursor.getInt(89));
                        String qualityListText = cursor.isNull(90) ? null : cursor.getString(90);
                        // qualityList is stored as text and decoded by the SongQuality converter.
                        List<SongQuality> qualityList = this.__songQualityEntityConverter.stringToQualityList(qualityListText);
                        String tmpPlayKey = cursor.isNull(91) ? null : cursor.getString(91);
                        Integer alert = cursor.isNull(92) ? null : Integer.valueOf(cursor.getInt(92));
                        Integer entityType = cursor.isNull(93) ? null : Integer.valueOf(cursor.getInt(93));
                        Long entityId = cursor.isNull(94) ? null : Long.valueOf(cursor.getLong(94));
                        String desc = cursor.isNull(95) ? null : cursor.getString(95);
                        Long songKey = cursor.isNull(96) ? null : Long.valueOf(cursor.getLong(96));
                        String songMediaMid = cursor.isNull(97) ? null : cursor.getString(97);
                        String albumPMId = cursor.isNull(98) ? null : cursor.getString(98);
                        Integer version = cursor.isNull(99) ? null : Integer.valueOf(cursor.getInt(99));
                        Integer downloadBitRate = cursor.isNull(100) ? null : Integer.valueOf(cursor.getInt(100));
                        String trace = cursor.isNull(101) ? null : cursor.getString(101);
                        String tjReport = cursor.isNull(102) ? null : cursor.getString(102);
                        String playPath = cursor.isNull(103) ? null : cursor.getString(103);
                        String ext = cursor.isNull(104) ? null : cursor.getString(104);
                        Integer needEncryptValue = cursor.isNull(105) ? null : Integer.valueOf(cursor.getInt(105));
                        // Stored as an integer: NULL stays null, 0 becomes false and any other
                        // value becomes true, so for example 2 reads as true.
                        Boolean needEncrypt = needEncryptValue == null ? null : Boolean.valueOf(needEncryptValue.intValue() != 0);
                        String url = cursor.isNull(106) ? null : cursor.getString(106);
                        String sourceId = cursor.isNull(107) ? null : cursor.getString(107);
                        Integer sourceType = cursor.isNull(108) ? null : Integer.valueOf(cursor.getInt(108));
                        // Columns 109 to 112 are read without a NULL check, straight into
                        // primitive values.
                        int songTypeInner = cursor.getInt(109);
                        long fakeSongId = cursor.getLong(110);
                        int fakeSongTypeInner = cursor.getInt(111);
                        long position = cursor.getLong(112);
                        SongEntity songEntity = new SongEntity(songId, songMid, songName, subTitle, albumId, albumMid, albumName, albumPic, albumPic150x150, albumPic300x300, albumPic500x500, albumTitle, author, copyright, genre, hot, digitalAlbum, only, kSongId, kSongMid, language, matchLyric, mvId, mvVid, origin, otherSingerList, playable, publicTime, singerId, singerMid, singerName, singerPic, singerPic150x150, singerPic300x300, singerPic500x500, singerTitle, songH5Url, songPlayTime, songPlayUrl, songPlayUrlHq, songPlayUrlDolby, songPlayUrlHiRes, songPlayUrlSq, songPlayUrlStandard, songSize, songSizeHq, songSizeSq, songSizeDolby, songSizeHiRes, songSizeStandard, songSizeAccom, tryBegin, tryEnd, chorusBegin, chorusEnd, tryFileSize, tryPlayable, unplayableCode, unplayableMsg, userOwnRule, vip, longAudioVip, musicFlag, opiPlayFlag, songType, updateTime, listenCount, singer, size320mp3, sizeFlac, filterOffsetForSearch, songVersion, songTypeDolby, bpm, songToken, action, extra, shouldPay, payPrice, volumeGain, volumePeak, songTypeGalaxy, songPlayUrlGalaxy, songPlayUrlAccom, songSizeGalaxy, vkeyLeftSec, supportGalaxy, supportExcellent, filePath, downloadQuality, qualityList, tmpPlayKey, alert, entityType, entityId, desc, songKey, songMediaMid, albumPMId, version, downloadBitRate, trace, tjReport, playPath, ext, needEncrypt, url, sourceId, sourceType, songTypeInner, fakeSongId, fakeSongTypeInner, position);
                        // key is not a constructor argument, so it is set after construction from
                        // the last column, position 113.
                        songEntity.setKey(cursor.getLong(113));
                        // Several rows with the same songKey all land in that key's list, in
                        // cursor order.
                        songs.add(songEntity);
                    }
                }
            }
        } finally {
            // Also runs after the early return taken when the songKey column is missing.
            cursor.close();
        }
    }

    /**
     * Callback for recursiveFetchLongSparseArray: it loads one chunk through loadSongs and returns
     * Unit so it fits a function that must return a value.
     */
    private Unit loadSongsChunk(LongSparseArray chunk) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && ((switches1[275] >> 5) & 1) > 0) {
            SwordProxyResult tmp = SwordProxy.proxyOneArg(chunk, this, 2206);
            if (tmp.isSupported) {
                return (Unit) tmp.result;
            }
        }
        // The chunk holds no more than 999 keys, so this nested loadSongs call takes the
        // single-query path.
        loadSongs(chunk);
        return Unit.INSTANCE;
    }
}
