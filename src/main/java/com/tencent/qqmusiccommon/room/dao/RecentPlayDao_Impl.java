/*
 * Reads songs from the SongEntity table of a Room database: a total count, one song's rank by key,
 * a page fetched inside a transaction, and an offset/limit slice turned into full SongEntity
 * objects. Every method except the constructor first tests a bit in a runtime switch array and,
 * when the bit is set and the proxy reports support, returns the proxy's result without touching
 * the database. Otherwise a method acquires a pooled RoomSQLiteQuery, binds its arguments, runs it
 * on the shared database, and closes the cursor and releases the query in a finally block. The
 * three converter fields are used only by getSongsRange, to turn stored text columns back into
 * lists.
 */
package com.tencent.qqmusiccommon.room.dao;

import android.database.Cursor;

import androidx.annotation.NonNull;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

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

/**
 * Implements RecentPlayDao with hand-built SQL; getRecentSongsPage reuses the interface's default
 * body, and the other query methods read cursors themselves.
 */
public final class RecentPlayDao_Impl implements RecentPlayDao {
    /**
     * The database every query and transaction runs on; it is set once in the constructor and
     * never replaced.
     */
    private final RoomDatabase db;

    /**
     * Turns the otherSingerList text column into a singer list while rows are mapped; each DAO
     * instance builds its own converter.
     */
    private final SingerTypeCover singerTypeCover = new SingerTypeCover();

    /**
     * Turns the singer text column into a list in getSongsRange; it is called even when the column
     * is null and then receives null.
     */
    private final ConverterData converterData = new ConverterData();

    /**
     * Rebuilds the qualityList column into a list of qualities; like the other converters, it is
     * handed null for a null column, and what it returns then is up to the converter.
     */
    private final SongQualityEntityConverter songQualityEntityConverter = new SongQualityEntityConverter();

    /**
     * Takes the database that backs all queries; no query runs here, so the DAO can be built
     * before the database is used.
     */
    public RecentPlayDao_Impl(@NonNull RoomDatabase roomDatabase) {
        this.db = roomDatabase;
    }

    /**
     * Returns no converter classes for the caller to supply, because every converter this DAO uses
     * is built by its own field initializers.
     */
    @NonNull
    public static List<Class<?>> getRequiredConverters() {
        // Hot-patch hook: when the switch bit is set, the proxy may supply the result instead.
        byte[] switches = SwordSwitches.switches6;
        // The null check on the switch array means that before the array is loaded, the method
        // always takes the local path.
        if (switches != null && ((switches[34] >> 6) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, null, 56279);
            if (proxyOneArg.isSupported) {
                return (List) proxyOneArg.result;
            }
        }
        // This is the normal path: an empty, immutable list.
        return Collections.emptyList();
    }

    /**
     * Counts the rows with a non-null songId and returns 0 when the query yields no row.
     */
    @Override // com.tencent.qqmusiccommon.room.dao.RecentPlayDao
    public int countSongs() {
        RoomSQLiteQuery query;
        // If the proxy is switched on and supported, its result is cast to Integer and unboxed in
        // place of the count; if it is not supported, control falls through to the SQL below.
        byte[] switches = SwordSwitches.switches5;
        if (switches != null && ((switches[1388] >> 3) & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(null, this, 55908);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Kept as a fallback only; an aggregate COUNT without GROUP BY still returns one row on an
        // empty table, so an empty table yields 0 from the cursor itself.
        int defaultCount = 0;
        // The argument 0 tells Room's pool that this statement has no bind parameters; the
        // acquired query must be released, which the finally block does.
        query = RoomSQLiteQuery.acquire("SELECT COUNT(songId) FROM SongEntity", 0);
        // Room's guard that fails if this blocking read is made from inside a suspending
        // transaction, where it could deadlock or read outside that transaction.
        this.db.assertNotSuspendingTransaction();
        // Passing false keeps the live cursor instead of copying it into memory, and null means
        // the read cannot be cancelled.
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // moveToFirst is false only if no row comes back; column 0 is the lone COUNT value.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return defaultCount;
        } finally {
            // The cursor is closed before the query goes back to the pool, and both steps run even
            // when getInt throws.
            cursor.close();
            query.release();
        }
    }

    /**
     * Returns the 1-based position of the song with the given songId in ascending key order,
     * counting the song itself; for example, with keys 10, 20 and 30, the song at key 20 gives 2.
     */
    @Override // com.tencent.qqmusiccommon.room.dao.RecentPlayDao
    public int countSongsBefore(long songId) {
        RoomSQLiteQuery query;
        byte[] switches = SwordSwitches.switches5;
        // A hook like the one in countSongs: the songId is boxed as the proxy's only argument, and
        // the result is unboxed as an int.
        if (switches != null && (switches[1389] & 1) > 0) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Long.valueOf(songId), this, 55913);
            if (proxyOneArg.isSupported) {
                return ((Integer) proxyOneArg.result).intValue();
            }
        }
        // Returned when no row has this songId, since the outer SELECT then yields no row at all.
        int defaultCount = 0;
        // The outer query finds the target row t1, and the correlated subquery counts every row t2
        // whose key is less than or equal to t1's key, so ties in key count as before. LIMIT 1
        // means that if several rows share the songId, only the rank of the first row SQLite
        // returns is used.
        query = RoomSQLiteQuery.acquire("SELECT (SELECT COUNT(songId) FROM SongEntity AS t2 WHERE t2.`key`<=t1.`key`) FROM SongEntity AS t1 WHERE songId=? LIMIT 1", 1);
        // Binds the single placeholder, songId=?; bind indexes start at 1.
        query.bindLong(1, songId);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // The subquery's COUNT never returns null for a row that matches, so getInt(0) is the
            // rank itself.
            if (cursor.moveToFirst()) {
                return cursor.getInt(0);
            }
            return defaultCount;
        } finally {
            cursor.close();
            query.release();
        }
    }

    /**
     * Fetches a page through RecentPlayDao's default method, which works from a key and a count,
     * but runs it inside one transaction.
     */
    @Override // com.tencent.qqmusiccommon.room.dao.RecentPlayDao
    public List<SongEntity> getRecentSongsPage(long key, int count) {
        byte[] switches = SwordSwitches.switches5;
        // When the proxy handles the call, the whole page comes from it and no transaction is
        // opened.
        if (switches != null && ((switches[1388] >> 2) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Long.valueOf(key), Integer.valueOf(count)}, this, 55907);
            if (proxyMoreArgs.isSupported) {
                return (List) proxyMoreArgs.result;
            }
        }
        // The transaction wraps every statement the default method issues, so they all run against
        // the same database state.
        this.db.beginTransaction();
        try {
            // The Kotlin interface's default body, reached through DefaultImpls with this DAO as
            // the receiver, so any DAO calls it makes come back into this class.
            List<SongEntity> recentSongs = RecentPlayDao.DefaultImpls.getRecentSongsPage(this, key, count);
            // This is reached only if the default method returned without throwing; an exception
            // skips it, and the transaction then rolls back.
            this.db.setTransactionSuccessful();
            return recentSongs;
        } finally {
            // This always ends the transaction: it commits if the transaction was marked
            // successful and rolls back otherwise.
            this.db.endTransaction();
        }
    }

    /**
     * Returns up to limit rows starting after offset skipped rows, with every column mapped into a
     * SongEntity; for example, offset 20 and limit 10 give rows 21 to 30. The SQL has no ORDER BY,
     * so the rows come in whatever order SQLite yields them.
     */
    @Override // com.tencent.qqmusiccommon.room.dao.RecentPlayDao
    public List<SongEntity> getSongsRange(int offset, int limit) {
        byte[] switches = SwordSwitches.switches5;
        // When the proxy handles this call, both arguments are passed boxed, in the order offset,
        // then limit.
        if (switches != null && ((switches[1389] >> 4) & 1) > 0) {
            SwordProxyResult proxyMoreArgs = SwordProxy.proxyMoreArgs(new Object[]{Integer.valueOf(offset), Integer.valueOf(limit)}, this, 55917);
            if (proxyMoreArgs.isSupported) {
                return (List) proxyMoreArgs.result;
            }
        }
        // Placeholder 1 is LIMIT and placeholder 2 is OFFSET, the reverse of the method's
        // parameter order.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM SongEntity LIMIT ? OFFSET ?", 2);
        // limit goes to placeholder 1 and offset to placeholder 2, so swapping these binds would
        // swap page size and start. In SQLite, a negative LIMIT means no limit.
        query.bindLong(1, limit);
        query.bindLong(2, offset);
        this.db.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(this.db, query, false, null);
        try {
            // Every column index is looked up once before the loop; getColumnIndexOrThrow throws
            // if the table lacks a column, so a schema missing any of these fails at once rather
            // than mid-row.
            int songIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songId");
            int songMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songMid");
            int songNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songName");
            int subTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "subTitle");
            int albumIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumId");
            int albumMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumMid");
            int albumNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumName");
            int albumPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic");
            int albumPic150x150Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic150x150");
            int albumPic300x300Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic300x300");
            int albumPic500x500Index = CursorUtil.getColumnIndexOrThrow(cursor, "albumPic500x500");
            int albumTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumTitle");
            int authorIndex = CursorUtil.getColumnIndexOrThrow(cursor, "author");
            int copyrightIndex = CursorUtil.getColumnIndexOrThrow(cursor, "copyright");
            int genreIndex = CursorUtil.getColumnIndexOrThrow(cursor, "genre");
            int hotIndex = CursorUtil.getColumnIndexOrThrow(cursor, "hot");
            int digitalAlbumIndex = CursorUtil.getColumnIndexOrThrow(cursor, "digitalAlbum");
            int onlyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "only");
            int kSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongId");
            int kSongMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "kSongMid");
            int languageIndex = CursorUtil.getColumnIndexOrThrow(cursor, "language");
            int matchLyricIndex = CursorUtil.getColumnIndexOrThrow(cursor, "matchLyric");
            int mvIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvId");
            int mvVidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "mvVid");
            int originIndex = CursorUtil.getColumnIndexOrThrow(cursor, "origin");
            int otherSingerListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "otherSingerList");
            int playableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playable");
            int publicTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "publicTime");
            int singerIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerId");
            int singerMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerMid");
            int singerNameIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerName");
            int singerPicIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic");
            int singerPic150x150Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic150x150");
            int singerPic300x300Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic300x300");
            int singerPic500x500Index = CursorUtil.getColumnIndexOrThrow(cursor, "singerPic500x500");
            int singerTitleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singerTitle");
            int songH5UrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songH5Url");
            int songPlayTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayTime");
            int songPlayUrlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrl");
            int songPlayUrlHqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlHq");
            int songPlayUrlDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlDolby");
            int songPlayUrlHiResIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlHiRes");
            int songPlayUrlSqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlSq");
            int songPlayUrlStandardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlStandard");
            int songSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSize");
            int songSizeHqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeHq");
            int songSizeSqIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeSq");
            int songSizeDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeDolby");
            int songSizeHiResIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeHiRes");
            int songSizeStandardIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeStandard");
            int songSizeAccomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeAccom");
            int tryBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryBegin");
            int tryEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryEnd");
            int chorusBeginIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorusBegin");
            int chorusEndIndex = CursorUtil.getColumnIndexOrThrow(cursor, "chorusEnd");
            int tryFileSizeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryFileSize");
            int tryPlayableIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tryPlayable");
            int unplayableCodeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unplayableCode");
            int unplayableMsgIndex = CursorUtil.getColumnIndexOrThrow(cursor, "unplayableMsg");
            int userOwnRuleIndex = CursorUtil.getColumnIndexOrThrow(cursor, "userOwnRule");
            int vipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vip");
            int longAudioVipIndex = CursorUtil.getColumnIndexOrThrow(cursor, "longAudioVip");
            int musicFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "musicFlag");
            int opiPlayFlagIndex = CursorUtil.getColumnIndexOrThrow(cursor, "opiPlayFlag");
            int songTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songType");
            int updateTimeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "updateTime");
            int listenCountIndex = CursorUtil.getColumnIndexOrThrow(cursor, "listenCount");
            int singerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "singer");
            int size320mp3Index = CursorUtil.getColumnIndexOrThrow(cursor, "size320mp3");
            int sizeFlacIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sizeFlac");
            int filterOffsetForSearchIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filterOffsetForSearch");
            int songVersionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songVersion");
            int songTypeDolbyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeDolby");
            int bpmIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bpm");
            int songTokenIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songToken");
            int actionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "action");
            int extraIndex = CursorUtil.getColumnIndexOrThrow(cursor, "extra");
            int shouldPayIndex = CursorUtil.getColumnIndexOrThrow(cursor, "shouldPay");
            int payPriceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "payPrice");
            int volumeGainIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumeGain");
            int volumePeakIndex = CursorUtil.getColumnIndexOrThrow(cursor, "volumePeak");
            int songTypeGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeGalaxy");
            int songPlayUrlGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlGalaxy");
            int songPlayUrlAccomIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songPlayUrlAccom");
            int songSizeGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songSizeGalaxy");
            int vkeyLeftSecIndex = CursorUtil.getColumnIndexOrThrow(cursor, "vkeyLeftSec");
            int supportGalaxyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportGalaxy");
            int supportExcellentIndex = CursorUtil.getColumnIndexOrThrow(cursor, "supportExcellent");
            int filePathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "filePath");
            int downloadQualityIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadQuality");
            int qualityListIndex = CursorUtil.getColumnIndexOrThrow(cursor, "qualityList");
            int tmpPlayKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tmpPlayKey");
            int alertIndex = CursorUtil.getColumnIndexOrThrow(cursor, "alert");
            int entityTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityType");
            int entityIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "entityId");
            int descIndex = CursorUtil.getColumnIndexOrThrow(cursor, "desc");
            int songKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songKey");
            int songMediaMidIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songMediaMid");
            int albumPMIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "albumPMId");
            int versionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "version");
            int downloadBitRateIndex = CursorUtil.getColumnIndexOrThrow(cursor, "downloadBitRate");
            int traceIndex = CursorUtil.getColumnIndexOrThrow(cursor, "trace");
            int tjReportIndex = CursorUtil.getColumnIndexOrThrow(cursor, "tjReport");
            int playPathIndex = CursorUtil.getColumnIndexOrThrow(cursor, "playPath");
            int extIndex = CursorUtil.getColumnIndexOrThrow(cursor, "ext");
            int needEncryptIndex = CursorUtil.getColumnIndexOrThrow(cursor, "needEncrypt");
            int urlIndex = CursorUtil.getColumnIndexOrThrow(cursor, "url");
            int sourceIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceId");
            int sourceTypeIndex = CursorUtil.getColumnIndexOrThrow(cursor, "sourceType");
            int songTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "songTypeInner");
            int fakeSongIdIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongId");
            int fakeSongTypeInnerIndex = CursorUtil.getColumnIndexOrThrow(cursor, "fakeSongTypeInner");
            int positionIndex = CursorUtil.getColumnIndexOrThrow(cursor, "position");
            // key is read separately from the constructor arguments because the entity receives it
            // through setKey.
            int keyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "key");
            // Presized to the cursor's row count, so filling the list does not need to grow it.
            List<SongEntity> songs = new ArrayList<>(cursor.getCount());
            // The cursor starts before the first row, so the first moveToNext lands on row one; an
            // empty result skips the loop and returns an empty list.
            while (cursor.moveToNext()) {
                // Arguments are positional and must follow the SongEntity constructor order
                // exactly, so adding a column means adding both an index lookup and an argument at
                // the matching place. Nullable columns become null boxed values; needEncrypt
                // becomes a Boolean that is true for any non-zero int; three text columns go
                // through the converters. songId and the last four columns, songTypeInner,
                // fakeSongId, fakeSongTypeInner and position, are read as primitives with no null
                // check.
                SongEntity songEntity = new SongEntity(cursor.getLong(songIdIndex), cursor.isNull(songMidIndex) ? null : cursor.getString(songMidIndex), cursor.isNull(songNameIndex) ? null : cursor.getString(songNameIndex), cursor.isNull(subTitleIndex) ? null : cursor.getString(subTitleIndex), cursor.isNull(albumIdIndex) ? null : Integer.valueOf(cursor.getInt(albumIdIndex)), cursor.isNull(albumMidIndex) ? null : cursor.getString(albumMidIndex), cursor.isNull(albumNameIndex) ? null : cursor.getString(albumNameIndex), cursor.isNull(albumPicIndex) ? null : cursor.getString(albumPicIndex), cursor.isNull(albumPic150x150Index) ? null : cursor.getString(albumPic150x150Index), cursor.isNull(albumPic300x300Index) ? null : cursor.getString(albumPic300x300Index), cursor.isNull(albumPic500x500Index) ? null : cursor.getString(albumPic500x500Index), cursor.isNull(albumTitleIndex) ? null : cursor.getString(albumTitleIndex), cursor.isNull(authorIndex) ? null : cursor.getString(authorIndex), cursor.isNull(copyrightIndex) ? null : Integer.valueOf(cursor.getInt(copyrightIndex)), cursor.isNull(genreIndex) ? null : cursor.getString(genreIndex), cursor.isNull(hotIndex) ? null : Integer.valueOf(cursor.getInt(hotIndex)), cursor.isNull(digitalAlbumIndex) ? null : Integer.valueOf(cursor.getInt(digitalAlbumIndex)), cursor.isNull(onlyIndex) ? null : Integer.valueOf(cursor.getInt(onlyIndex)), cursor.isNull(kSongIdIndex) ? null : Integer.valueOf(cursor.getInt(kSongIdIndex)), cursor.isNull(kSongMidIndex) ? null : cursor.getString(kSongMidIndex), cursor.isNull(languageIndex) ? null : cursor.getString(languageIndex), cursor.isNull(matchLyricIndex) ? null : cursor.getString(matchLyricIndex), cursor.isNull(mvIdIndex) ? null : Integer.valueOf(cursor.getInt(mvIdIndex)), cursor.isNull(mvVidIndex) ? null : cursor.getString(mvVidIndex), cursor.isNull(originIndex) ? null : Integer.valueOf(cursor.getInt(originIndex)), this.singerTypeCover.stringToSingerList(cursor.isNull(otherSingerListIndex) ? null : cursor.getString(otherSingerListIndex)), cursor.isNull(playableIndex) ? null : Integer.valueOf(cursor.getInt(playableIndex)), cursor.isNull(publicTimeIndex) ? null : cursor.getString(publicTimeIndex), cursor.isNull(singerIdIndex) ? null : Integer.valueOf(cursor.getInt(singerIdIndex)), cursor.isNull(singerMidIndex) ? null : cursor.getString(singerMidIndex), cursor.isNull(singerNameIndex) ? null : cursor.getString(singerNameIndex), cursor.isNull(singerPicIndex) ? null : cursor.getString(singerPicIndex), cursor.isNull(singerPic150x150Index) ? null : cursor.getString(singerPic150x150Index), cursor.isNull(singerPic300x300Index) ? null : cursor.getString(singerPic300x300Index), cursor.isNull(singerPic500x500Index) ? null : cursor.getString(singerPic500x500Index), cursor.isNull(singerTitleIndex) ? null : cursor.getString(singerTitleIndex), cursor.isNull(songH5UrlIndex) ? null : cursor.getString(songH5UrlIndex), cursor.isNull(songPlayTimeIndex) ? null : Integer.valueOf(cursor.getInt(songPlayTimeIndex)), cursor.isNull(songPlayUrlIndex) ? null : cursor.getString(songPlayUrlIndex), cursor.isNull(songPlayUrlHqIndex) ? null : cursor.getString(songPlayUrlHqIndex), cursor.isNull(songPlayUrlDolbyIndex) ? null : cursor.getString(songPlayUrlDolbyIndex), cursor.isNull(songPlayUrlHiResIndex) ? null : cursor.getString(songPlayUrlHiResIndex), cursor.isNull(songPlayUrlSqIndex) ? null : cursor.getString(songPlayUrlSqIndex), cursor.isNull(songPlayUrlStandardIndex) ? null : cursor.getString(songPlayUrlStandardIndex), cursor.isNull(songSizeIndex) ? null : Integer.valueOf(cursor.getInt(songSizeIndex)), cursor.isNull(songSizeHqIndex) ? null : Integer.valueOf(cursor.getInt(songSizeHqIndex)), cursor.isNull(songSizeSqIndex) ? null : Integer.valueOf(cursor.getInt(songSizeSqIndex)), cursor.isNull(songSizeDolbyIndex) ? null : Integer.valueOf(cursor.getInt(songSizeDolbyIndex)), cursor.isNull(songSizeHiResIndex) ? null : Integer.valueOf(cursor.getInt(songSizeHiResIndex)), cursor.isNull(songSizeStandardIndex) ? null : Integer.valueOf(cursor.getInt(songSizeStandardIndex)), cursor.isNull(songSizeAccomIndex) ? null : Integer.valueOf(cursor.getInt(songSizeAccomIndex)), cursor.isNull(tryBeginIndex) ? null : Integer.valueOf(cursor.getInt(tryBeginIndex)), cursor.isNull(tryEndIndex) ? null : Integer.valueOf(cursor.getInt(tryEndIndex)), cursor.isNull(chorusBeginIndex) ? null : Integer.valueOf(cursor.getInt(chorusBeginIndex)), cursor.isNull(chorusEndIndex) ? null : Integer.valueOf(cursor.getInt(chorusEndIndex)), cursor.isNull(tryFileSizeIndex) ? null : Integer.valueOf(cursor.getInt(tryFileSizeIndex)), cursor.isNull(tryPlayableIndex) ? null : Integer.valueOf(cursor.getInt(tryPlayableIndex)), cursor.isNull(unplayableCodeIndex) ? null : Integer.valueOf(cursor.getInt(unplayableCodeIndex)), cursor.isNull(unplayableMsgIndex) ? null : cursor.getString(unplayableMsgIndex), cursor.isNull(userOwnRuleIndex) ? null : Integer.valueOf(cursor.getInt(userOwnRuleIndex)), cursor.isNull(vipIndex) ? null : Integer.valueOf(cursor.getInt(vipIndex)), cursor.isNull(longAudioVipIndex) ? null : Integer.valueOf(cursor.getInt(longAudioVipIndex)), cursor.isNull(musicFlagIndex) ? null : Integer.valueOf(cursor.getInt(musicFlagIndex)), cursor.isNull(opiPlayFlagIndex) ? null : Integer.valueOf(cursor.getInt(opiPlayFlagIndex)), cursor.isNull(songTypeIndex) ? null : Integer.valueOf(cursor.getInt(songTypeIndex)), cursor.isNull(updateTimeIndex) ? null : cursor.getString(updateTimeIndex), cursor.isNull(listenCountIndex) ? null : Long.valueOf(cursor.getLong(listenCountIndex)), this.converterData.stringToList(cursor.isNull(singerIndex) ? null : cursor.getString(singerIndex)), cursor.isNull(size320mp3Index) ? null : Integer.valueOf(cursor.getInt(size320mp3Index)), cursor.isNull(sizeFlacIndex) ? null : Integer.valueOf(cursor.getInt(sizeFlacIndex)), cursor.isNull(filterOffsetForSearchIndex) ? null : Integer.valueOf(cursor.getInt(filterOffsetForSearchIndex)), cursor.isNull(songVersionIndex) ? null : Integer.valueOf(cursor.getInt(songVersionIndex)), cursor.isNull(songTypeDolbyIndex) ? null : cursor.getString(songTypeDolbyIndex), cursor.isNull(bpmIndex) ? null : Integer.valueOf(cursor.getInt(bpmIndex)), cursor.isNull(songTokenIndex) ? null : cursor.getString(songTokenIndex), cursor.isNull(actionIndex) ? null : cursor.getString(actionIndex), cursor.isNull(extraIndex) ? null : cursor.getString(extraIndex), cursor.isNull(shouldPayIndex) ? null : Integer.valueOf(cursor.getInt(shouldPayIndex)), cursor.isNull(payPriceIndex) ? null : Integer.valueOf(cursor.getInt(payPriceIndex)), cursor.isNull(volumeGainIndex) ? null : Double.valueOf(cursor.getDouble(volumeGainIndex)), cursor.isNull(volumePeakIndex) ? null : Double.valueOf(cursor.getDouble(volumePeakIndex)), cursor.isNull(songTypeGalaxyIndex) ? null : cursor.getString(songTypeGalaxyIndex), cursor.isNull(songPlayUrlGalaxyIndex) ? null : cursor.getString(songPlayUrlGalaxyIndex), cursor.isNull(songPlayUrlAccomIndex) ? null : cursor.getString(songPlayUrlAccomIndex), cursor.isNull(songSizeGalaxyIndex) ? null : Integer.valueOf(cursor.getInt(songSizeGalaxyIndex)), cursor.isNull(vkeyLeftSecIndex) ? null : Long.valueOf(cursor.getLong(vkeyLeftSecIndex)), cursor.isNull(supportGalaxyIndex) ? null : Integer.valueOf(cursor.getInt(supportGalaxyIndex)), cursor.isNull(supportExcellentIndex) ? null : Integer.valueOf(cursor.getInt(supportExcellentIndex)), cursor.isNull(filePathIndex) ? null : cursor.getString(filePathIndex), cursor.isNull(downloadQualityIndex) ? null : Integer.valueOf(cursor.getInt(downloadQualityIndex)), this.songQualityEntityConverter.stringToQualityList(cursor.isNull(qualityListIndex) ? null : cursor.getString(qualityListIndex)), cursor.isNull(tmpPlayKeyIndex) ? null : cursor.getString(tmpPlayKeyIndex), cursor.isNull(alertIndex) ? null : Integer.valueOf(cursor.getInt(alertIndex)), cursor.isNull(entityTypeIndex) ? null : Integer.valueOf(cursor.getInt(entityTypeIndex)), cursor.isNull(entityIdIndex) ? null : Long.valueOf(cursor.getLong(entityIdIndex)), cursor.isNull(descIndex) ? null : cursor.getString(descIndex), cursor.isNull(songKeyIndex) ? null : Long.valueOf(cursor.getLong(songKeyIndex)), cursor.isNull(songMediaMidIndex) ? null : cursor.getString(songMediaMidIndex), cursor.isNull(albumPMIdIndex) ? null : cursor.getString(albumPMIdIndex), cursor.isNull(versionIndex) ? null : Integer.valueOf(cursor.getInt(versionIndex)), cursor.isNull(downloadBitRateIndex) ? null : Integer.valueOf(cursor.getInt(downloadBitRateIndex)), cursor.isNull(traceIndex) ? null : cursor.getString(traceIndex), cursor.isNull(tjReportIndex) ? null : cursor.getString(tjReportIndex), cursor.isNull(playPathIndex) ? null : cursor.getString(playPathIndex), cursor.isNull(extIndex) ? null : cursor.getString(extIndex), cursor.isNull(needEncryptIndex) ? null : Boolean.valueOf(cursor.getInt(needEncryptIndex) != 0), cursor.isNull(urlIndex) ? null : cursor.getString(urlIndex), cursor.isNull(sourceIdIndex) ? null : cursor.getString(sourceIdIndex), cursor.isNull(sourceTypeIndex) ? null : Integer.valueOf(cursor.getInt(sourceTypeIndex)), cursor.getInt(songTypeInnerIndex), cursor.getLong(fakeSongIdIndex), cursor.getInt(fakeSongTypeInnerIndex), cursor.getLong(positionIndex));
                // The key must be set after construction, because the constructor has no parameter
                // for it; it is the same column that countSongsBefore ranks by.
                songEntity.setKey(cursor.getLong(keyIndex));
                songs.add(songEntity);
            }
            // The list is new and owned by the caller; nothing in this DAO keeps a reference to
            // it.
            return songs;
        } finally {
            // Cleanup runs even if a column lookup throws, so neither the cursor nor the pooled
            // query is leaked.
            cursor.close();
            query.release();
        }
    }
}
