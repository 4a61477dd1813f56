/*
 * Stores and reads a user's favourite long-audio entries in the fav_long_song table, keyed by
 * songIdKey and uin, with addTime and type columns. Writes go through a reusable INSERT OR REPLACE
 * adapter and a shared DELETE statement. Reads either return one row or return rows paired with
 * the SongEntity rows whose songKey equals their songIdKey. Every method except the constructor
 * first tests one bit of SwordSwitches.switches1 and, when that bit is set and SwordProxy reports
 * isSupported, returns the proxy's result instead of running its own body. The public methods take
 * a Continuation and hand their database work to CoroutinesRoom.execute as a Callable.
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

import com.tencent.qqmusic.common.db.room.entity.FavLongEntityWithSong;
import com.tencent.qqmusic.common.db.room.entity.FavLongSongEntity;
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
 * Implements FavLongSongDao over one RoomDatabase. Every statement helper and value converter is
 * built once per instance and shared by all calls on that instance, including calls running on the
 * database's query and transaction executors.
 */
public final class FavLongSongDao_Impl implements FavLongSongDao {

    /**
     * Database used for every query, transaction and statement helper in this class; the helpers
     * built in the constructor are bound to it.
     */
    private final RoomDatabase database;

    /**
     * Shared by insertSong and insertSongs, so both use the same SQL and the same column binding
     * from bind. Callers wrap it in their own transaction.
     */
    private final EntityInsertionAdapter<FavLongSongEntity> insertionAdapter;

    /**
     * Single compiled DELETE statement. deleteSong acquires it, binds its two parameters and must
     * release it afterwards so the next call can reuse it.
     */
    private final SharedSQLiteStatement deleteStatement;

    /**
     * Turns the stored otherSingerList text (column 25 of the relation query) back into a List of
     * SingerEntity while rows are read in loadRelations.
     */
    private final SingerTypeCover singerTypeCover = new SingerTypeCover();

    /**
     * Turns the stored singer text (column 67 of the relation query) back into a List of String
     * for each SongEntity built in loadRelations.
     */
    private final ConverterData converterData = new ConverterData();

    /**
     * Turns the stored qualityList text (column 90 of the relation query) back into a List of
     * SongQuality for each SongEntity built in loadRelations.
     */
    private final SongQualityEntityConverter qualityConverter = new SongQualityEntityConverter();

    /**
     * Only stores the database and builds the two statement helpers; no SQL runs here. createQuery
     * supplies the SQL text that each helper compiles when it is first used.
     */
    public FavLongSongDao_Impl(@NonNull final RoomDatabase database) {
        this.database = database;
        this.insertionAdapter = new EntityInsertionAdapter<FavLongSongEntity>(database) {
            @NonNull
            @Override
            public String createQuery() {
                // Switch check used throughout the class: when switches1 exists and bit 6 of entry
                // 275 is set, the proxy is asked first. For example, an entry of 0x40 gives (0x40
                // >> 6) & 1 = 1, so the proxy is consulted; an entry of 0x00 gives 0 and the plain
                // SQL is returned.
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[275] >> 6 & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2207);
                    // A proxy answer counts only when isSupported is true. Otherwise control falls
                    // through to the built-in SQL below, so a set bit alone changes nothing.
                    if (proxyResult.isSupported) {
                        return (String)proxyResult.result;
                    }
                }
                // OR REPLACE makes a conflict on a unique or primary-key constraint overwrite the
                // stored row rather than fail. Re-adding the same entry therefore updates addTime
                // and type in place. The four placeholders are filled in this exact column order
                // by bind.
                return "INSERT OR REPLACE INTO `fav_long_song` (`songIdKey`,`addTime`,`uin`,`type`) VALUES (?,?,?,?)";
            }

            // Binds one entity into the compiled INSERT. Index 1 is songIdKey, 2 is addTime, 3 is
            // uin and 4 is type, matching the column list in createQuery. Reordering either side
            // without the other would store values in the wrong columns.
            @Override
            public void bind(@NonNull SupportSQLiteStatement statement, @NonNull FavLongSongEntity entity) {
                byte[] switches1 = SwordSwitches.switches1;
                // The && chain calls the proxy only when the bit is set. If the proxy reports
                // isSupported, the method returns before binding anything, so the statement keeps
                // whatever values it already held.
                if (switches1 != null && (switches1[275] >> 7 & 1) > 0
                        && SwordProxy.proxyMoreArgs(new Object[]{statement, entity}, this, 2208).isSupported) {
                    return;
                }
                statement.bindLong(1, entity.getSongIdKey());
                statement.bindLong(2, entity.getAddTime());
                // uin is the only nullable column in this entity, so a null uin is bound as SQL
                // NULL instead of being passed to bindString.
                if (entity.getUin() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindString(3, entity.getUin());
                }
                // type is an int widened to long for bindLong; SQLite stores it as an INTEGER
                // either way.
                statement.bindLong(4, entity.getType());
            }
        };
        // Shared DELETE used by deleteSong. Unlike the insert adapter, it has no bind method, so
        // the caller binds songIdKey and uin itself after acquiring it.
        this.deleteStatement = new SharedSQLiteStatement(database) {
            @NonNull
            @Override
            public String createQuery() {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2209);
                    if (proxyResult.isSupported) {
                        return (String)proxyResult.result;
                    }
                }
                // Both conditions must match. If uin is null, it binds as NULL, and `uin = NULL`
                // is never true in SQLite, so that call removes no rows.
                return "DELETE FROM fav_long_song WHERE songIdKey = ? AND uin = ?";
            }
        };
    }

    /**
     * Fills the map's lists in place: each key is a songIdKey value, and every SongEntity row
     * whose songKey equals that key is appended to that key's list. Nothing is returned; callers
     * read the results from the same map they passed in. Keys with no matching row keep an empty
     * list.
     */
    private void loadRelations(@NonNull final LongSparseArray<ArrayList<SongEntity>> longSparseArray) {
        byte[] switches1 = SwordSwitches.switches1;
        // When the proxy handles this call, the method returns at once and the lists stay as they
        // were, usually empty.
        if (switches1 != null && (switches1[277] >> 4 & 1) > 0
                && SwordProxy.proxyOneArg(longSparseArray, this, 2221).isSupported) {
            return;
        }
        // With no keys there is nothing to look up. Returning here also avoids building an invalid
        // `IN ()` clause.
        if (longSparseArray.isEmpty()) {
            return;
        }
        // Too many keys for a single query: fetch in chunks
        if (longSparseArray.size() > RoomDatabase.MAX_BIND_PARAMETER_CNT) {
            // SQLite limits how many values one statement can bind (Room's MAX_BIND_PARAMETER_CNT,
            // 999), so larger maps are split into chunks and each chunk is passed back through
            // loadRelationsChunk. For example, 2500 keys become chunks of 999, 999 and 502. The
            // true argument marks the values as collections, so each chunk works on the same
            // ArrayList objects and the caller's map sees the rows.
            RelationUtil.recursiveFetchLongSparseArray(longSparseArray, true, _map -> this.loadRelationsChunk(_map));
            return;
        }
        // Builds the SELECT from a fixed column list plus one placeholder per key. For example,
        // three keys give `... WHERE songKey IN (?,?,?)`.
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        // The reading loop below uses fixed positions, 0 for songId through 113 for key, in the
        // order listed here. Adding, removing or reordering a column means updating every index
        // used below and the SongEntity constructor call.
        _stringBuilder.append("SELECT `songId`,`songMid`,`songName`,`subTitle`,`albumId`,`albumMid`,`albumName`,`albumPic`,`albumPic150x150`,`albumPic300x300`,`albumPic500x500`,`albumTitle`,`author`,`copyright`,`genre`,`hot`,`digitalAlbum`,`only`,`kSongId`,`kSongMid`,`language`,`matchLyric`,`mvId`,`mvVid`,`origin`,`otherSingerList`,`playable`,`publicTime`,`singerId`,`singerMid`,`singerName`,`singerPic`,`singerPic150x150`,`singerPic300x300`,`singerPic500x500`,`singerTitle`,`songH5Url`,`songPlayTime`,`songPlayUrl`,`songPlayUrlHq`,`songPlayUrlDolby`,`songPlayUrlHiRes`,`songPlayUrlSq`,`songPlayUrlStandard`,`songSize`,`songSizeHq`,`songSizeSq`,`songSizeDolby`,`songSizeHiRes`,`songSizeStandard`,`songSizeAccom`,`tryBegin`,`tryEnd`,`chorusBegin`,`chorusEnd`,`tryFileSize`,`tryPlayable`,`unplayableCode`,`unplayableMsg`,`userOwnRule`,`vip`,`longAudioVip`,`musicFlag`,`opiPlayFlag`,`songType`,`updateTime`,`listenCount`,`singer`,`size320mp3`,`sizeFlac`,`filterOffsetForSearch`,`songVersion`,`songTypeDolby`,`bpm`,`songToken`,`action`,`extra`,`shouldPay`,`payPrice`,`volumeGain`,`volumePeak`,`songTypeGalaxy`,`songPlayUrlGalaxy`,`songPlayUrlAccom`,`songSizeGalaxy`,`vkeyLeftSec`,`supportGalaxy`,`supportExcellent`,`filePath`,`downloadQuality`,`qualityList`,`tmpPlayKey`,`alert`,`entityType`,`entityId`,`desc`,`songKey`,`songMediaMid`,`albumPMId`,`version`,`downloadBitRate`,`trace`,`tjReport`,`playPath`,`ext`,`needEncrypt`,`url`,`sourceId`,`sourceType`,`songTypeInner`,`fakeSongId`,`fakeSongTypeInner`,`position`,`key` FROM `SongEntity` WHERE `songKey` IN (");
        final int _inputSize = longSparseArray.size();
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        // The argument count given here must equal the number of placeholders appended above,
        // which is the map size.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_stringBuilder.toString(), _inputSize);
        // Keys are bound in keyAt order, which LongSparseArray keeps in ascending order. Order
        // does not matter for IN, but each placeholder from 1 to size gets exactly one key.
        int _argIndex = 1;
        for (int i = 0; i < longSparseArray.size(); i++) {
            final long _item = longSparseArray.keyAt(i);
            _statement.bindLong(_argIndex, _item);
            _argIndex ++;
        }
        // Runs the lookup on the calling thread with no cancellation signal. false tells DBUtil
        // not to copy the cursor, so rows are read straight from the query result.
        final Cursor _cursor = DBUtil.query(database, _statement, false, null);
        try {
            // getColumnIndex returns -1 rather than throwing when songKey is missing. In that case
            // no row can be matched, so the method returns and leaves every list empty; the
            // finally block still closes the cursor.
            final int _itemKeyIndex = CursorUtil.getColumnIndex(_cursor, "songKey");
            if (_itemKeyIndex == -1) {
                return;
            }
            while (_cursor.moveToNext()) {
                // A NULL songKey cannot equal any requested key, so such rows are skipped.
                final Long _tmpKey = _cursor.isNull(_itemKeyIndex) ? null : _cursor.getLong(_itemKeyIndex);
                if (_tmpKey != null) {
                    // get returns null for a songKey that was not requested. Several rows sharing
                    // one songKey are all appended to the same list, in cursor order.
                    final ArrayList<SongEntity> _tmpArrelation = longSparseArray.get(_tmpKey);
                    if (_tmpArrelation != null) {
                        final long _tmpSongId;
                        // songId is read as a primitive long with no NULL check, unlike the
                        // nullable columns that follow.
                        _tmpSongId = _cursor.getLong(0);
                        final String _tmpSongMid;
                        // Nullable text columns are tested with isNull first so SQL NULL stays a
                        // Java null instead of becoming an empty or default value. The same
                        // pattern repeats for each String field below.
                        if (_cursor.isNull(1)) {
                            _tmpSongMid = null;
                        } else {
                            _tmpSongMid = _cursor.getString(1);
                        }
                        final String _tmpSongName;
                        if (_cursor.isNull(2)) {
                            _tmpSongName = null;
                        } else {
                            _tmpSongName = _cursor.getString(2);
                        }
                        final String _tmpSubTitle;
                        if (_cursor.isNull(3)) {
                            _tmpSubTitle = null;
                        } else {
                            _tmpSubTitle = _cursor.getString(3);
                        }
                        // Numeric nullable columns are read into boxed Integer so that NULL
                        // survives as null rather than 0. The same pattern holds for each Integer
                        // field below.
                        final Integer _tmpAlbumId;
                        if (_cursor.isNull(4)) {
                            _tmpAlbumId = null;
                        } else {
                            _tmpAlbumId = _cursor.getInt(4);
                        }
                        final String _tmpAlbumMid;
                        if (_cursor.isNull(5)) {
                            _tmpAlbumMid = null;
                        } else {
                            _tmpAlbumMid = _cursor.getString(5);
                        }
                        final String _tmpAlbumName;
                        if (_cursor.isNull(6)) {
                            _tmpAlbumName = null;
                        } else {
                            _tmpAlbumName = _cursor.getString(6);
                        }
                        final String _tmpAlbumPic;
                        if (_cursor.isNull(7)) {
                            _tmpAlbumPic = null;
                        } else {
                            _tmpAlbumPic = _cursor.getString(7);
                        }
                        final String _tmpAlbumPic150x150;
                        if (_cursor.isNull(8)) {
                            _tmpAlbumPic150x150 = null;
                        } else {
                            _tmpAlbumPic150x150 = _cursor.getString(8);
                        }
                        final String _tmpAlbumPic300x300;
                        if (_cursor.isNull(9)) {
                            _tmpAlbumPic300x300 = null;
                        } else {
                            _tmpAlbumPic300x300 = _cursor.getString(9);
                        }
                        final String _tmpAlbumPic500x500;
                        if (_cursor.isNull(10)) {
                            _tmpAlbumPic500x500 = null;
                        } else {
                            _tmpAlbumPic500x500 = _cursor.getString(10);
                        }
                        final String _tmpAlbumTitle;
                        if (_cursor.isNull(11)) {
                            _tmpAlbumTitle = null;
                        } else {
                            _tmpAlbumTitle = _cursor.getString(11);
                        }
                        final String _tmpAuthor;
                        if (_cursor.isNull(12)) {
                            _tmpAuthor = null;
                        } else {
                            _tmpAuthor = _cursor.getString(12);
                        }
                        final Integer _tmpCopyright;
                        if (_cursor.isNull(13)) {
                            _tmpCopyright = null;
                        } else {
                            _tmpCopyright = _cursor.getInt(13);
                        }
                        final String _tmpGenre;
                        if (_cursor.isNull(14)) {
                            _tmpGenre = null;
                        } else {
                            _tmpGenre = _cursor.getString(14);
                        }
                        final Integer _tmpHot;
                        if (_cursor.isNull(15)) {
                            _tmpHot = null;
                        } else {
                            _tmpHot = _cursor.getInt(15);
                        }
                        final Integer _tmpDigitalAlbum;
                        if (_cursor.isNull(16)) {
                            _tmpDigitalAlbum = null;
                        } else {
                            _tmpDigitalAlbum = _cursor.getInt(16);
                        }
                        final Integer _tmpOnly;
                        if (_cursor.isNull(17)) {
                            _tmpOnly = null;
                        } else {
                            _tmpOnly = _cursor.getInt(17);
                        }
                        final Integer _tmpKSongId;
                        if (_cursor.isNull(18)) {
                            _tmpKSongId = null;
                        } else {
                            _tmpKSongId = _cursor.getInt(18);
                        }
                        final String _tmpKSongMid;
                        if (_cursor.isNull(19)) {
                            _tmpKSongMid = null;
                        } else {
                            _tmpKSongMid = _cursor.getString(19);
                        }
                        final String _tmpLanguage;
                        if (_cursor.isNull(20)) {
                            _tmpLanguage = null;
                        } else {
                            _tmpLanguage = _cursor.getString(20);
                        }
                        final String _tmpMatchLyric;
                        if (_cursor.isNull(21)) {
                            _tmpMatchLyric = null;
                        } else {
                            _tmpMatchLyric = _cursor.getString(21);
                        }
                        final Integer _tmpMvId;
                        if (_cursor.isNull(22)) {
                            _tmpMvId = null;
                        } else {
                            _tmpMvId = _cursor.getInt(22);
                        }
                        final String _tmpMvVid;
                        if (_cursor.isNull(23)) {
                            _tmpMvVid = null;
                        } else {
                            _tmpMvVid = _cursor.getString(23);
                        }
                        final Integer _tmpOrigin;
                        if (_cursor.isNull(24)) {
                            _tmpOrigin = null;
                        } else {
                            _tmpOrigin = _cursor.getInt(24);
                        }
                        // Column 25 holds otherSingerList as stored text; it is read raw here and
                        // decoded into singer objects just after.
                        final String _tmp;
                        if (_cursor.isNull(25)) {
                            _tmp = null;
                        } else {
                            _tmp = _cursor.getString(25);
                        }
                        final List<SingerEntity> _tmpOtherSingerList;
                        // The raw text, which may be null, is handed to the converter. The
                        // converter decides what a null or malformed value becomes.
                        _tmpOtherSingerList = singerTypeCover.stringToSingerList(_tmp);
                        final Integer _tmpPlayable;
                        if (_cursor.isNull(26)) {
                            _tmpPlayable = null;
                        } else {
                            _tmpPlayable = _cursor.getInt(26);
                        }
                        final String _tmpPublicTime;
                        if (_cursor.isNull(27)) {
                            _tmpPublicTime = null;
                        } else {
                            _tmpPublicTime = _cursor.getString(27);
                        }
                        final Integer _tmpSingerId;
                        if (_cursor.isNull(28)) {
                            _tmpSingerId = null;
                        } else {
                            _tmpSingerId = _cursor.getInt(28);
                        }
                        final String _tmpSingerMid;
                        if (_cursor.isNull(29)) {
                            _tmpSingerMid = null;
                        } else {
                            _tmpSingerMid = _cursor.getString(29);
                        }
                        final String _tmpSingerName;
                        if (_cursor.isNull(30)) {
                            _tmpSingerName = null;
                        } else {
                            _tmpSingerName = _cursor.getString(30);
                        }
                        final String _tmpSingerPic;
                        if (_cursor.isNull(31)) {
                            _tmpSingerPic = null;
                        } else {
                            _tmpSingerPic = _cursor.getString(31);
                        }
                        final String _tmpSingerPic150x150;
                        if (_cursor.isNull(32)) {
                            _tmpSingerPic150x150 = null;
                        } else {
                            _tmpSingerPic150x150 = _cursor.getString(32);
                        }
                        final String _tmpSingerPic300x300;
                        if (_cursor.isNull(33)) {
                            _tmpSingerPic300x300 = null;
                        } else {
                            _tmpSingerPic300x300 = _cursor.getString(33);
                        }
                        final String _tmpSingerPic500x500;
                        if (_cursor.isNull(34)) {
                            _tmpSingerPic500x500 = null;
                        } else {
                            _tmpSingerPic500x500 = _cursor.getString(34);
                        }
                        final String _tmpSingerTitle;
                        if (_cursor.isNull(35)) {
                            _tmpSingerTitle = null;
                        } else {
                            _tmpSingerTitle = _cursor.getString(35);
                        }
                        final String _tmpSongH5Url;
                        if (_cursor.isNull(36)) {
                            _tmpSongH5Url = null;
                        } else {
                            _tmpSongH5Url = _cursor.getString(36);
                        }
                        final Integer _tmpSongPlayTime;
                        if (_cursor.isNull(37)) {
                            _tmpSongPlayTime = null;
                        } else {
                            _tmpSongPlayTime = _cursor.getInt(37);
                        }
                        final String _tmpSongPlayUrl;
                        if (_cursor.isNull(38)) {
                            _tmpSongPlayUrl = null;
                        } else {
                            _tmpSongPlayUrl = _cursor.getString(38);
                        }
                        final String _tmpSongPlayUrlHq;
                        if (_cursor.isNull(39)) {
                            _tmpSongPlayUrlHq = null;
                        } else {
                            _tmpSongPlayUrlHq = _cursor.getString(39);
                        }
                        final String _tmpSongPlayUrlDolby;
                        if (_cursor.isNull(40)) {
                            _tmpSongPlayUrlDolby = null;
                        } else {
                            _tmpSongPlayUrlDolby = _cursor.getString(40);
                        }
                        final String _tmpSongPlayUrlHiRes;
                        if (_cursor.isNull(41)) {
                            _tmpSongPlayUrlHiRes = null;
                        } else {
                            _tmpSongPlayUrlHiRes = _cursor.getString(41);
                        }
                        final String _tmpSongPlayUrlSq;
                        if (_cursor.isNull(42)) {
                            _tmpSongPlayUrlSq = null;
                        } else {
                            _tmpSongPlayUrlSq = _cursor.getString(42);
                        }
                        final String _tmpSongPlayUrlStandard;
                        if (_cursor.isNull(43)) {
                            _tmpSongPlayUrlStandard = null;
                        } else {
                            _tmpSongPlayUrlStandard = _cursor.getString(43);
                        }
                        final Integer _tmpSongSize;
                        if (_cursor.isNull(44)) {
                            _tmpSongSize = null;
                        } else {
                            _tmpSongSize = _cursor.getInt(44);
                        }
                        final Integer _tmpSongSizeHq;
                        if (_cursor.isNull(45)) {
                            _tmpSongSizeHq = null;
                        } else {
                            _tmpSongSizeHq = _cursor.getInt(45);
                        }
                        final Integer _tmpSongSizeSq;
                        if (_cursor.isNull(46)) {
                            _tmpSongSizeSq = null;
                        } else {
                            _tmpSongSizeSq = _cursor.getInt(46);
                        }
                        final Integer _tmpSongSizeDolby;
                        if (_cursor.isNull(47)) {
                            _tmpSongSizeDolby = null;
                        } else {
                            _tmpSongSizeDolby = _cursor.getInt(47);
                        }
                        final Integer _tmpSongSizeHiRes;
                        if (_cursor.isNull(48)) {
                            _tmpSongSizeHiRes = null;
                        } else {
                            _tmpSongSizeHiRes = _cursor.getInt(48);
                        }
                        final Integer _tmpSongSizeStandard;
                        if (_cursor.isNull(49)) {
                            _tmpSongSizeStandard = null;
                        } else {
                            _tmpSongSizeStandard = _cursor.getInt(49);
                        }
                        final Integer _tmpSongSizeAccom;
                        if (_cursor.isNull(50)) {
                            _tmpSongSizeAccom = null;
                        } else {
                            _tmpSongSizeAccom = _cursor.getInt(50);
                        }
                        final Integer _tmpTryBegin;
                        if (_cursor.isNull(51)) {
                            _tmpTryBegin = null;
                        } else {
                            _tmpTryBegin = _cursor.getInt(51);
                        }
                        final Integer _tmpTryEnd;
                        if (_cursor.isNull(52)) {
                            _tmpTryEnd = null;
                        } else {
                            _tmpTryEnd = _cursor.getInt(52);
                        }
                        final Integer _tmpChorusBegin;
                        if (_cursor.isNull(53)) {
                            _tmpChorusBegin = null;
                        } else {
                            _tmpChorusBegin = _cursor.getInt(53);
                        }
                        final Integer _tmpChorusEnd;
                        if (_cursor.isNull(54)) {
                            _tmpChorusEnd = null;
                        } else {
                            _tmpChorusEnd = _cursor.getInt(54);
                        }
                        final Integer _tmpTryFileSize;
                        if (_cursor.isNull(55)) {
                            _tmpTryFileSize = null;
                        } else {
                            _tmpTryFileSize = _cursor.getInt(55);
                        }
                        final Integer _tmpTryPlayable;
                        if (_cursor.isNull(56)) {
                            _tmpTryPlayable = null;
                        } else {
                            _tmpTryPlayable = _cursor.getInt(56);
                        }
                        final Integer _tmpUnplayableCode;
                        if (_cursor.isNull(57)) {
                            _tmpUnplayableCode = null;
                        } else {
                            _tmpUnplayableCode = _cursor.getInt(57);
                        }
                        final String _tmpUnplayableMsg;
                        if (_cursor.isNull(58)) {
                            _tmpUnplayableMsg = null;
                        } else {
                            _tmpUnplayableMsg = _cursor.getString(58);
                        }
                        final Integer _tmpUserOwnRule;
                        if (_cursor.isNull(59)) {
                            _tmpUserOwnRule = null;
                        } else {
                            _tmpUserOwnRule = _cursor.getInt(59);
                        }
                        final Integer _tmpVip;
                        if (_cursor.isNull(60)) {
                            _tmpVip = null;
                        } else {
                            _tmpVip = _cursor.getInt(60);
                        }
                        final Integer _tmpLongAudioVip;
                        if (_cursor.isNull(61)) {
                            _tmpLongAudioVip = null;
                        } else {
                            _tmpLongAudioVip = _cursor.getInt(61);
                        }
                        final Integer _tmpMusicFlag;
                        if (_cursor.isNull(62)) {
                            _tmpMusicFlag = null;
                        } else {
                            _tmpMusicFlag = _cursor.getInt(62);
                        }
                        final Integer _tmpOpiPlayFlag;
                        if (_cursor.isNull(63)) {
                            _tmpOpiPlayFlag = null;
                        } else {
                            _tmpOpiPlayFlag = _cursor.getInt(63);
                        }
                        final Integer _tmpSongType;
                        if (_cursor.isNull(64)) {
                            _tmpSongType = null;
                        } else {
                            _tmpSongType = _cursor.getInt(64);
                        }
                        final String _tmpUpdateTime;
                        if (_cursor.isNull(65)) {
                            _tmpUpdateTime = null;
                        } else {
                            _tmpUpdateTime = _cursor.getString(65);
                        }
                        // listenCount is read with getLong into a boxed Long, so counts beyond the
                        // int range keep their full value.
                        final Long _tmpListenCount;
                        if (_cursor.isNull(66)) {
                            _tmpListenCount = null;
                        } else {
                            _tmpListenCount = _cursor.getLong(66);
                        }
                        // Column 67 holds the singer names as stored text, which converterData
                        // turns into a List of String on the next step.
                        final String _tmp_1;
                        if (_cursor.isNull(67)) {
                            _tmp_1 = null;
                        } else {
                            _tmp_1 = _cursor.getString(67);
                        }
                        final List<String> _tmpSinger;
                        _tmpSinger = converterData.stringToList(_tmp_1);
                        final Integer _tmpSize320mp3;
                        if (_cursor.isNull(68)) {
                            _tmpSize320mp3 = null;
                        } else {
                            _tmpSize320mp3 = _cursor.getInt(68);
                        }
                        final Integer _tmpSizeFlac;
                        if (_cursor.isNull(69)) {
                            _tmpSizeFlac = null;
                        } else {
                            _tmpSizeFlac = _cursor.getInt(69);
                        }
                        final Integer _tmpFilterOffsetForSearch;
                        if (_cursor.isNull(70)) {
                            _tmpFilterOffsetForSearch = null;
                        } else {
                            _tmpFilterOffsetForSearch = _cursor.getInt(70);
                        }
                        final Integer _tmpSongVersion;
                        if (_cursor.isNull(71)) {
                            _tmpSongVersion = null;
                        } else {
                            _tmpSongVersion = _cursor.getInt(71);
                        }
                        final String _tmpSongTypeDolby;
                        if (_cursor.isNull(72)) {
                            _tmpSongTypeDolby = null;
                        } else {
                            _tmpSongTypeDolby = _cursor.getString(72);
                        }
                        final Integer _tmpBpm;
                        if (_cursor.isNull(73)) {
                            _tmpBpm = null;
                        } else {
                            _tmpBpm = _cursor.getInt(73);
                        }
                        final String _tmpSongToken;
                        if (_cursor.isNull(74)) {
                            _tmpSongToken = null;
                        } else {
                            _tmpSongToken = _cursor.getString(74);
                        }
                        final String _tmpAction;
                        if (_cursor.isNull(75)) {
                            _tmpAction = null;
                        } else {
                            _tmpAction = _cursor.getString(75);
                        }
                        final String _tmpExtra;
                        if (_cursor.isNull(76)) {
                            _tmpExtra = null;
                        } else {
                            _tmpExtra = _cursor.getString(76);
                        }
                        final Integer _tmpShouldPay;
                        if (_cursor.isNull(77)) {
                            _tmpShouldPay = null;
                        } else {
                            _tmpShouldPay = _cursor.getInt(77);
                        }
                        final Integer _tmpPayPrice;
                        if (_cursor.isNull(78)) {
                            _tmpPayPrice = null;
                        } else {
                            _tmpPayPrice = _cursor.getInt(78);
                        }
                        // volumeGain and volumePeak are the only floating-point columns in this
                        // read; they use getDouble and stay null when the column is NULL.
                        final Double _tmpVolumeGain;
                        if (_cursor.isNull(79)) {
                            _tmpVolumeGain = null;
                        } else {
                            _tmpVolumeGain = _cursor.getDouble(79);
                        }
                        final Double _tmpVolumePeak;
                        if (_cursor.isNull(80)) {
                            _tmpVolumePeak = null;
                        } else {
                            _tmpVolumePeak = _cursor.getDouble(80);
                        }
                        final String _tmpSongTypeGalaxy;
                        if (_cursor.isNull(81)) {
                            _tmpSongTypeGalaxy = null;
                        } else {
                            _tmpSongTypeGalaxy = _cursor.getString(81);
                        }
                        final String _tmpSongPlayUrlGalaxy;
                        if (_cursor.isNull(82)) {
                            _tmpSongPlayUrlGalaxy = null;
                        } else {
                            _tmpSongPlayUrlGalaxy = _cursor.getString(82);
                        }
                        final String _tmpSongPlayUrlAccom;
                        if (_cursor.isNull(83)) {
                            _tmpSongPlayUrlAccom = null;
                        } else {
                            _tmpSongPlayUrlAccom = _cursor.getString(83);
                        }
                        final Integer _tmpSongSizeGalaxy;
                        if (_cursor.isNull(84)) {
                            _tmpSongSizeGalaxy = null;
                        } else {
                            _tmpSongSizeGalaxy = _cursor.getInt(84);
                        }
                        // vkeyLeftSec uses getLong into a boxed Long, like listenCount and
                        // entityId, rather than the Integer used for most numeric columns.
                        final Long _tmpVkeyLeftSec;
                        if (_cursor.isNull(85)) {
                            _tmpVkeyLeftSec = null;
                        } else {
                            _tmpVkeyLeftSec = _cursor.getLong(85);
                        }
                        final Integer _tmpSupportGalaxy;
                        if (_cursor.isNull(86)) {
                            _tmpSupportGalaxy = null;
                        } else {
                            _tmpSupportGalaxy = _cursor.getInt(86);
                        }
                        final Integer _tmpSupportExcellent;
                        if (_cursor.isNull(87)) {
                            _tmpSupportExcellent = null;
                        } else {
                            _tmpSupportExcellent = _cursor.getInt(87);
                        }
                        final String _tmpFilePath;
                        if (_cursor.isNull(88)) {
                            _tmpFilePath = null;
                        } else {
                            _tmpFilePath = _cursor.getString(88);
                        }
                        final Integer _tmpDownloadQuality;
                        if (_cursor.isNull(89)) {
                            _tmpDownloadQuality = null;
                        } else {
                            _tmpDownloadQuality = _cursor.getInt(89);
                        }
                        // Column 90 holds the quality list as stored text; qualityConverter turns
                        // it into SongQuality objects on the next step.
                        final String _tmp_2;
                        if (_cursor.isNull(90)) {
                            _tmp_2 = null;
                        } else {
                            _tmp_2 = _cursor.getString(90);
                        }
                        final List<SongQuality> _tmpQualityList;
                        _tmpQualityList = qualityConverter.stringToQualityList(_tmp_2);
                        final String _tmpTmpPlayKey;
                        if (_cursor.isNull(91)) {
                            _tmpTmpPlayKey = null;
                        } else {
                            _tmpTmpPlayKey = _cursor.getString(91);
                        }
                        final Integer _tmpAlert;
                        if (_cursor.isNull(92)) {
                            _tmpAlert = null;
                        } else {
                            _tmpAlert = _cursor.getInt(92);
                        }
                        final Integer _tmpEntityType;
                        if (_cursor.isNull(93)) {
                            _tmpEntityType = null;
                        } else {
                            _tmpEntityType = _cursor.getInt(93);
                        }
                        final Long _tmpEntityId;
                        if (_cursor.isNull(94)) {
                            _tmpEntityId = null;
                        } else {
                            _tmpEntityId = _cursor.getLong(94);
                        }
                        final String _tmpDesc;
                        if (_cursor.isNull(95)) {
                            _tmpDesc = null;
                        } else {
                            _tmpDesc = _cursor.getString(95);
                        }
                        // songKey itself is read into the entity too. It equals the map key this
                        // row matched, because only rows whose songKey is in the map reach this
                        // point.
                        final Long _tmpSongKey;
                        if (_cursor.isNull(96)) {
                            _tmpSongKey = null;
                        } else {
                            _tmpSongKey = _cursor.getLong(96);
                        }
                        final String _tmpSongMediaMid;
                        if (_cursor.isNull(97)) {
                            _tmpSongMediaMid = null;
                        } else {
                            _tmpSongMediaMid = _cursor.getString(97);
                        }
                        final String _tmpAlbumPMId;
                        if (_cursor.isNull(98)) {
                            _tmpAlbumPMId = null;
                        } else {
                            _tmpAlbumPMId = _cursor.getString(98);
                        }
                        final Integer _tmpVersion;
                        if (_cursor.isNull(99)) {
                            _tmpVersion = null;
                        } else {
                            _tmpVersion = _cursor.getInt(99);
                        }
                        final Integer _tmpDownloadBitRate;
                        if (_cursor.isNull(100)) {
                            _tmpDownloadBitRate = null;
                        } else {
                            _tmpDownloadBitRate = _cursor.getInt(100);
                        }
                        final String _tmpTrace;
                        if (_cursor.isNull(101)) {
                            _tmpTrace = null;
                        } else {
                            _tmpTrace = _cursor.getString(101);
                        }
                        final String _tmpTjReport;
                        if (_cursor.isNull(102)) {
                            _tmpTjReport = null;
                        } else {
                            _tmpTjReport = _cursor.getString(102);
                        }
                        final String _tmpPlayPath;
                        if (_cursor.isNull(103)) {
                            _tmpPlayPath = null;
                        } else {
                            _tmpPlayPath = _cursor.getString(103);
                        }
                        final String _tmpExt;
                        if (_cursor.isNull(104)) {
                            _tmpExt = null;
                        } else {
                            _tmpExt = _cursor.getString(104);
                        }
                        // needEncrypt is stored as an integer. It is read here as a nullable
                        // Integer and converted to a Boolean just after.
                        final Integer _tmp_3;
                        if (_cursor.isNull(105)) {
                            _tmp_3 = null;
                        } else {
                            _tmp_3 = _cursor.getInt(105);
                        }
                        // NULL stays null, 0 becomes false and any other value becomes true. For
                        // example, 1 gives true and 2 also gives true.
                        final Boolean _tmpNeedEncrypt;
                        if (_tmp_3 == null) {
                            _tmpNeedEncrypt = null;
                        } else {
                            _tmpNeedEncrypt = _tmp_3 != 0;
                        }
                        final String _tmpUrl;
                        if (_cursor.isNull(106)) {
                            _tmpUrl = null;
                        } else {
                            _tmpUrl = _cursor.getString(106);
                        }
                        final String _tmpSourceId;
                        if (_cursor.isNull(107)) {
                            _tmpSourceId = null;
                        } else {
                            _tmpSourceId = _cursor.getString(107);
                        }
                        final Integer _tmpSourceType;
                        if (_cursor.isNull(108)) {
                            _tmpSourceType = null;
                        } else {
                            _tmpSourceType = _cursor.getInt(108);
                        }
                        // The last four columns are read straight into primitives with no isNull
                        // check, because the matching constructor parameters are primitive int and
                        // long.
                        final int _tmpSongTypeInner;
                        _tmpSongTypeInner = _cursor.getInt(109);
                        final long _tmpFakeSongId;
                        _tmpFakeSongId = _cursor.getLong(110);
                        final int _tmpFakeSongTypeInner;
                        _tmpFakeSongTypeInner = _cursor.getInt(111);
                        final long _tmpPosition;
                        _tmpPosition = _cursor.getLong(112);
                        final SongEntity _item_1;
                        // Arguments follow the same order as the SELECT column list, minus key. A
                        // mismatch in position would silently put values into the wrong fields,
                        // since many neighbouring parameters share a type.
                        _item_1 = new SongEntity(_tmpSongId,_tmpSongMid,_tmpSongName,_tmpSubTitle,_tmpAlbumId,_tmpAlbumMid,_tmpAlbumName,_tmpAlbumPic,_tmpAlbumPic150x150,_tmpAlbumPic300x300,_tmpAlbumPic500x500,_tmpAlbumTitle,_tmpAuthor,_tmpCopyright,_tmpGenre,_tmpHot,_tmpDigitalAlbum,_tmpOnly,_tmpKSongId,_tmpKSongMid,_tmpLanguage,_tmpMatchLyric,_tmpMvId,_tmpMvVid,_tmpOrigin,_tmpOtherSingerList,_tmpPlayable,_tmpPublicTime,_tmpSingerId,_tmpSingerMid,_tmpSingerName,_tmpSingerPic,_tmpSingerPic150x150,_tmpSingerPic300x300,_tmpSingerPic500x500,_tmpSingerTitle,_tmpSongH5Url,_tmpSongPlayTime,_tmpSongPlayUrl,_tmpSongPlayUrlHq,_tmpSongPlayUrlDolby,_tmpSongPlayUrlHiRes,_tmpSongPlayUrlSq,_tmpSongPlayUrlStandard,_tmpSongSize,_tmpSongSizeHq,_tmpSongSizeSq,_tmpSongSizeDolby,_tmpSongSizeHiRes,_tmpSongSizeStandard,_tmpSongSizeAccom,_tmpTryBegin,_tmpTryEnd,_tmpChorusBegin,_tmpChorusEnd,_tmpTryFileSize,_tmpTryPlayable,_tmpUnplayableCode,_tmpUnplayableMsg,_tmpUserOwnRule,_tmpVip,_tmpLongAudioVip,_tmpMusicFlag,_tmpOpiPlayFlag,_tmpSongType,_tmpUpdateTime,_tmpListenCount,_tmpSinger,_tmpSize320mp3,_tmpSizeFlac,_tmpFilterOffsetForSearch,_tmpSongVersion,_tmpSongTypeDolby,_tmpBpm,_tmpSongToken,_tmpAction,_tmpExtra,_tmpShouldPay,_tmpPayPrice,_tmpVolumeGain,_tmpVolumePeak,_tmpSongTypeGalaxy,_tmpSongPlayUrlGalaxy,_tmpSongPlayUrlAccom,_tmpSongSizeGalaxy,_tmpVkeyLeftSec,_tmpSupportGalaxy,_tmpSupportExcellent,_tmpFilePath,_tmpDownloadQuality,_tmpQualityList,_tmpTmpPlayKey,_tmpAlert,_tmpEntityType,_tmpEntityId,_tmpDesc,_tmpSongKey,_tmpSongMediaMid,_tmpAlbumPMId,_tmpVersion,_tmpDownloadBitRate,_tmpTrace,_tmpTjReport,_tmpPlayPath,_tmpExt,_tmpNeedEncrypt,_tmpUrl,_tmpSourceId,_tmpSourceType,_tmpSongTypeInner,_tmpFakeSongId,_tmpFakeSongTypeInner,_tmpPosition);
                        // key is not a constructor parameter, so it is set after construction from
                        // the last selected column, index 113.
                        _item_1.setKey(_cursor.getLong(113));
                        // The list is the one held in the caller's map, so adding here is how
                        // results reach getSongsWithDetails.
                        _tmpArrelation.add(_item_1);
                    }
                }
            }
        } finally {
            // Closing in finally covers the normal end, the early return for a missing songKey
            // column and any exception during reading.
            _cursor.close();
        }
    }

    /**
     * Looks up the entry for one songIdKey and uin and completes the continuation with it, or with
     * null when no row matches. A null uin binds as NULL and so matches no row, because `uin =
     * NULL` is never true.
     */
    @Override
    public Object findSong(final long songIdKey, final String uin,
            final Continuation<? super FavLongSongEntity> $completion) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] >> 2 & 1) > 0) {
            // The primitive songIdKey is boxed into the argument array so the proxy receives all
            // three inputs.
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songIdKey, uin, $completion}, this, 2219);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        final String _sql = "SELECT * FROM fav_long_song WHERE songIdKey = ? AND uin = ?";
        // The statement is acquired from Room's shared pool with room for two arguments. The
        // Callable releases it after its single run.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        _statement.bindLong(_argIndex, songIdKey);
        _argIndex = 2;
        if (uin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uin);
        }
        // The signal is passed to the coroutine runner so that cancelling the caller can also
        // cancel the running query.
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // false means this single read does not run inside a transaction.
        return CoroutinesRoom.execute(database, false, _cancellationSignal, new Callable<FavLongSongEntity>() {
            @Nullable
            @Override
            public FavLongSongEntity call() throws Exception {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] >> 5 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2214);
                    if (proxyResult.isSupported) {
                        return (FavLongSongEntity)proxyResult.result;
                    }
                }
                // The statement was bound before scheduling, so the Callable only runs and reads
                // it.
                final Cursor _cursor = DBUtil.query(database, _statement, false, null);
                try {
                    // The column indexes are resolved by name because the query uses SELECT *;
                    // getColumnIndexOrThrow fails fast if the table lacks a column.
                    final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
                    final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                    final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
                    final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                    final FavLongSongEntity _result;
                    // Only the first row is read. If more than one row had the same songIdKey and
                    // uin, the rest would be ignored.
                    if (_cursor.moveToFirst()) {
                        final long _tmpSongIdKey;
                        _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
                        final long _tmpAddTime;
                        _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                        final String _tmpUin;
                        if (_cursor.isNull(_cursorIndexOfUin)) {
                            _tmpUin = null;
                        } else {
                            _tmpUin = _cursor.getString(_cursorIndexOfUin);
                        }
                        final int _tmpType;
                        _tmpType = _cursor.getInt(_cursorIndexOfType);
                        // Fields go to the entity constructor in the order songIdKey, addTime,
                        // uin, type, the same order bind uses when writing.
                        _result = new FavLongSongEntity(_tmpSongIdKey,_tmpAddTime,_tmpUin,_tmpType);
                    } else {
                        _result = null;
                    }
                    return _result;
                } finally {
                    // The cursor is closed and the statement is returned to the pool whether a row
                    // was found, none was found, or reading threw.
                    _cursor.close();
                    _statement.release();
                }
            }
        }, $completion);
    }

    /**
     * Writes the whole list in one transaction, so if any insert throws, none of the rows are
     * kept. An empty list opens and commits a transaction that changes nothing.
     */
    @Override
    public Object insertSongs(final List<FavLongSongEntity> songs,
            final Continuation<? super Unit> $completion) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[276] >> 7 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songs, $completion}, this, 2216);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // true runs the Callable with the database's transaction handling rather than as a plain
        // read.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] >> 2 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2211);
                    if (proxyResult.isSupported) {
                        return (Unit)proxyResult.result;
                    }
                }
                // Order matters: begin, insert, mark success, then end. endTransaction commits
                // only when setTransactionSuccessful was reached; an exception from insert skips
                // that mark and the changes are rolled back.
                database.beginTransaction();
                try {
                    // Each entity goes through the same INSERT OR REPLACE and bind, so a duplicate
                    // key later in the list overwrites an earlier one.
                    insertionAdapter.insert(songs);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Returns all entries for one uin and type, newest addTime first, each paired with the
     * SongEntity rows whose songKey equals its songIdKey. Entries without matching songs get an
     * empty list, not null. A null uin binds as NULL and so returns an empty list.
     */
    @Override
    public Object getSongsWithDetails(final String uin, final int type,
            final Continuation<? super List<FavLongEntityWithSong>> $completion) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] >> 1 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{uin, type, $completion}, this, 2218);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // DESC puts the newest entries first. For example, addTime values 100, 300 and 200 come
        // back as 300, 200, 100.
        final String _sql = "SELECT * FROM fav_long_song WHERE uin = ? AND type = ? ORDER BY addTime DESC";
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
        int _argIndex = 1;
        if (uin == null) {
            _statement.bindNull(_argIndex);
        } else {
            _statement.bindString(_argIndex, uin);
        }
        _argIndex = 2;
        _statement.bindLong(_argIndex, type);
        final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
        // This runs in a transaction because it reads the fav rows and then the song rows in a
        // second query; the transaction keeps both reads on the same database state.
        return CoroutinesRoom.execute(database, true, _cancellationSignal, new Callable<List<FavLongEntityWithSong>>() {
            @NonNull
            @Override
            public List<FavLongEntityWithSong> call() throws Exception {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] >> 4 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2213);
                    if (proxyResult.isSupported) {
                        return (List<FavLongEntityWithSong>)proxyResult.result;
                    }
                }
                database.beginTransaction();
                try {
                    // true lets DBUtil copy the result, and this cursor is walked twice: once to
                    // collect keys and once to build the results.
                    final Cursor _cursor = DBUtil.query(database, _statement, true, null);
                    try {
                        final int _cursorIndexOfSongIdKey = CursorUtil.getColumnIndexOrThrow(_cursor, "songIdKey");
                        final int _cursorIndexOfAddTime = CursorUtil.getColumnIndexOrThrow(_cursor, "addTime");
                        final int _cursorIndexOfUin = CursorUtil.getColumnIndexOrThrow(_cursor, "uin");
                        final int _cursorIndexOfType = CursorUtil.getColumnIndexOrThrow(_cursor, "type");
                        // Maps each distinct songIdKey to the list that loadRelations will fill.
                        final LongSparseArray<ArrayList<SongEntity>> _collectionRelation = new LongSparseArray<>();
                        // First pass: collect distinct keys. Duplicates get one shared list; for
                        // example, rows with keys 5, 7, 5 produce {5: [], 7: []}.
                        while (_cursor.moveToNext()) {
                            final long _tmpKey = _cursor.getLong(_cursorIndexOfSongIdKey);
                            if (!_collectionRelation.containsKey(_tmpKey)) {
                                _collectionRelation.put(_tmpKey, new ArrayList<SongEntity>());
                            }
                        }
                        // Rewinds to before the first row. Without this, the second loop's
                        // moveToNext would find no more rows and the result would be empty.
                        _cursor.moveToPosition(-1);
                        // Runs the second query, chunked if there are many keys, and fills every
                        // list in the map before results are built.
                        loadRelations(_collectionRelation);
                        // Sized to the row count, since exactly one result is added per fav row.
                        final List<FavLongEntityWithSong> _result = new ArrayList<FavLongEntityWithSong>(_cursor.getCount());
                        while (_cursor.moveToNext()) {
                            final FavLongSongEntity _item;
                            final long _tmpSongIdKey;
                            _tmpSongIdKey = _cursor.getLong(_cursorIndexOfSongIdKey);
                            final long _tmpAddTime;
                            _tmpAddTime = _cursor.getLong(_cursorIndexOfAddTime);
                            final String _tmpUin;
                            if (_cursor.isNull(_cursorIndexOfUin)) {
                                _tmpUin = null;
                            } else {
                                _tmpUin = _cursor.getString(_cursorIndexOfUin);
                            }
                            final int _tmpType;
                            _tmpType = _cursor.getInt(_cursorIndexOfType);
                            _item = new FavLongSongEntity(_tmpSongIdKey,_tmpAddTime,_tmpUin,_tmpType);
                            final ArrayList<SongEntity> _tmpSongsCollection;
                            final long _tmpKey_1;
                            // Reading the key again gives the same value as the first pass. Two
                            // fav rows with the same songIdKey therefore receive the same
                            // ArrayList object.
                            _tmpKey_1 = _cursor.getLong(_cursorIndexOfSongIdKey);
                            // The first pass put every key from this cursor into the map, so get
                            // finds a list here for each row.
                            _tmpSongsCollection = _collectionRelation.get(_tmpKey_1);
                            _result.add(new FavLongEntityWithSong(_item,_tmpSongsCollection));
                        }
                        // Both reads are marked successful only after every result is built; an
                        // exception before this point ends the transaction without commit.
                        database.setTransactionSuccessful();
                        return _result;
                    } finally {
                        // The cursor is closed and the pooled statement released before the
                        // transaction ends in the outer finally.
                        _cursor.close();
                        _statement.release();
                    }
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Removes the entry matching both songIdKey and uin and reports no count. Completing normally
     * does not mean a row existed; when nothing matches, the delete simply affects zero rows.
     */
    @Override
    public Object deleteSong(final long songIdKey, final String uin,
            final Continuation<? super Unit> $completion) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{songIdKey, uin, $completion}, this, 2217);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        // true runs the delete with the database's transaction handling, and the Callable also
        // opens its own transaction.
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] >> 3 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2212);
                    if (proxyResult.isSupported) {
                        return (Unit)proxyResult.result;
                    }
                }
                // Parameters are bound before the transaction begins. The outer try ensures the
                // statement is released whatever happens after binding.
                final SupportSQLiteStatement _stmt = deleteStatement.acquire();
                int _argIndex = 1;
                _stmt.bindLong(_argIndex, songIdKey);
                _argIndex = 2;
                if (uin == null) {
                    _stmt.bindNull(_argIndex);
                } else {
                    _stmt.bindString(_argIndex, uin);
                }
                try {
                    database.beginTransaction();
                    try {
                        // The count of removed rows is returned by executeUpdateDelete and
                        // discarded here.
                        _stmt.executeUpdateDelete();
                        // Marks success only after the delete ran; if it throws, endTransaction
                        // rolls back.
                        database.setTransactionSuccessful();
                        return Unit.INSTANCE;
                    } finally {
                        database.endTransaction();
                    }
                } finally {
                    // Releasing in the outer finally returns the shared statement even when the
                    // transaction fails, so later deletes can acquire it again.
                    deleteStatement.release(_stmt);
                }
            }
        }, $completion);
    }

    /**
     * Writes one entity with INSERT OR REPLACE inside its own transaction. An entry with the same
     * key as an existing row replaces that row.
     */
    @Override
    public Object insertSong(final FavLongSongEntity song,
            final Continuation<? super Unit> $completion) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[276] >> 6 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyMoreArgs(new Object[]{song, $completion}, this, 2215);
            if (proxyResult.isSupported) {
                return proxyResult.result;
            }
        }
        return CoroutinesRoom.execute(database, true, new Callable<Unit>() {
            @NonNull
            @Override
            public Unit call() throws Exception {
                byte[] switches1 = SwordSwitches.switches1;
                if (switches1 != null && (switches1[276] >> 1 & 1) > 0) {
                    final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2210);
                    if (proxyResult.isSupported) {
                        return (Unit)proxyResult.result;
                    }
                }
                database.beginTransaction();
                try {
                    // Uses the same adapter and bind as insertSongs, so one entity and a list of
                    // entities are stored in exactly the same way.
                    insertionAdapter.insert(song);
                    database.setTransactionSuccessful();
                    return Unit.INSTANCE;
                } finally {
                    database.endTransaction();
                }
            }
        }, $completion);
    }

    /**
     * Wraps loadRelations so RelationUtil can call it as a function returning Unit. Each chunk it
     * receives has at most MAX_BIND_PARAMETER_CNT keys, so the nested loadRelations call takes the
     * single-query path.
     */
    private Unit loadRelationsChunk(
            final LongSparseArray<ArrayList<SongEntity>> longSparseArray) {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] >> 5 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(longSparseArray, this, 2222);
            if (proxyResult.isSupported) {
                return (Unit)proxyResult.result;
            }
        }
        // Fills the chunk's lists, which are the caller's lists, and returns Unit. A proxy result
        // skips this fill for that chunk.
        loadRelations(longSparseArray);
        return Unit.INSTANCE;
    }

    /**
     * Static, so it has no instance state. Unless the proxy supplies a list, it returns
     * Collections.emptyList(), which is immutable: callers cannot add to it.
     */
    @NonNull
    public static List<Class<?>> getEmptyClassList() {
        byte[] switches1 = SwordSwitches.switches1;
        if (switches1 != null && (switches1[277] >> 3 & 1) > 0) {
            final SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, null, 2220);
            if (proxyResult.isSupported) {
                return (List<Class<?>>)proxyResult.result;
            }
        }
        return Collections.emptyList();
    }
}
