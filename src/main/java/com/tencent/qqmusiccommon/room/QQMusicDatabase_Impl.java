/*
 * Implements the Room database QQMusicDatabase: it builds the SQLite open helper whose delegate
 * creates, drops and validates eight tables, registers those tables with an invalidation tracker,
 * empties them on request, and hands out one lazily built DAO per accessor. Room drives the flow.
 * createOpenHelper wraps a RoomOpenHelper around the delegate, and that helper calls
 * createAllTables, onCreate, onPreMigrate, onValidateSchema, onPostMigrate and onOpen as the file
 * is created, upgraded or opened. Most methods first test one bit of the shared byte array
 * SwordSwitches.switches5; when the bit is set and SwordProxy.proxyOneArg reports isSupported,
 * they return its result or stop instead of running their own body. The table list must agree
 * across createAllTables, dropAllTables, onValidateSchema, createInvalidationTracker and
 * clearAllTables.
 */
package com.tencent.qqmusiccommon.room;

import androidx.annotation.NonNull;
import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;
import com.tencent.qqmusiccommon.room.dao.CacheDao;
import com.tencent.qqmusiccommon.room.dao.CacheDao_Impl;
import com.tencent.qqmusiccommon.room.dao.DownloadDao;
import com.tencent.qqmusiccommon.room.dao.DownloadDao_Impl;
import com.tencent.qqmusiccommon.room.dao.EKeyDao;
import com.tencent.qqmusiccommon.room.dao.EKeyDao_Impl;
import com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao;
import com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao_Impl;
import com.tencent.qqmusiccommon.room.dao.QQMusicSongDao;
import com.tencent.qqmusiccommon.room.dao.QQMusicSongDao_Impl;
import com.tencent.qqmusiccommon.room.dao.RecentPlayDao;
import com.tencent.qqmusiccommon.room.dao.RecentPlayDao_Impl;
import com.tencent.qqmusiccommon.room.dao.TrafficDao;
import com.tencent.qqmusiccommon.room.dao.TrafficDao_Impl;
import com.tencent.qqmusiccommon.room.dao.WeiYunSongDao;
import com.tencent.qqmusiccommon.room.dao.WeiYunSongDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Concrete subclass of QQMusicDatabase that supplies the RoomDatabase hooks (open helper,
 * invalidation tracker, table clearing, migration and converter metadata) and the eight abstract
 * DAO getters. It holds no table state itself; everything about the schema lives in the string
 * literals and TableInfo descriptions inside createOpenHelper, so a change to an entity has to be
 * mirrored in the CREATE statement, the validation map, the drop list, the tracker list and the
 * clear list together.
 */
public final class QQMusicDatabase_Impl extends QQMusicDatabase {
    /**
     * Each DAO field starts null and is filled at most once by its accessor under the instance
     * lock. volatile lets the unlocked fast-path read in the accessor see a fully constructed DAO
     * written by another thread, which double-checked locking relies on; without it a reader could
     * observe the reference before the object's fields are published.
     */
    private volatile CacheDao _cacheDao;
    private volatile DownloadDao _downloadDao;
    private volatile EKeyDao _eKeyDao;
    private volatile QQMusicPlayerDao _qQMusicPlayerDao;
    private volatile QQMusicSongDao _qQMusicSongDao;
    private volatile RecentPlayDao _recentPlayDao;
    private volatile TrafficDao _trafficDao;
    private volatile WeiYunSongDao _weiYunSongDao;

    /**
     * Builds the helper Room uses to open the file. Unless the switch bit routes the call to the
     * proxy, it wraps an anonymous RoomOpenHelper.Delegate in a RoomOpenHelper, places that as the
     * callback in a SupportSQLiteOpenHelper.Configuration and asks the factory from the
     * DatabaseConfiguration to create the real helper. Nothing is opened here; the delegate
     * methods run later, when Room first asks the helper for a readable or writable database.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // switches5 is read once into a local so the null test and the indexing both use the same
        // array even if the static field is reassigned concurrently; a null array skips the proxy
        // path entirely.
        byte[] switches5 = SwordSwitches.switches5;
        // Extracts one bit: shifting byte 928 right by 4 and masking with 1 yields bit 4. For a
        // byte value of 0x10 (16) the expression is 16 >> 4 = 1, 1 & 1 = 1, so the proxy is
        // consulted; for 0x0F (15) it is 0 and the normal path runs. Every switch test in this
        // class follows the same pattern with a different index and shift.
        if (switches5 != null && (switches5[928] >> 4 & 1) > 0) {
            // The proxy receives the method's single argument, the calling object and an integer
            // id that differs per method; this class does not interpret the id.
            SwordProxyResult result = SwordProxy.proxyOneArg(configuration, this, 52229);
            // Only when the proxy reports isSupported is its result used; otherwise the code falls
            // through and builds the helper normally, so a set bit alone does not change
            // behaviour.
            if (result.isSupported) {
                // The proxy's Object result is cast without a type or null check, so a proxy that
                // reports support must return a SupportSQLiteOpenHelper or this line throws
                // ClassCastException.
                return (SupportSQLiteOpenHelper) result.result;
            }
        }
        // The 21 given to the Delegate is the schema version this helper declares. SQLite compares
        // it with the version stored in the file to decide between creating, upgrading or
        // downgrading; raising it means the DatabaseConfiguration must supply migrations for the
        // gap or allow a destructive fallback, otherwise Room fails when opening.
        RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(21) {
            // Creates every table for a brand-new file. Each statement uses IF NOT EXISTS, so
            // running it against a file that already has some of these tables leaves them
            // untouched instead of failing; RoomOpenHelper calls this before the delegate's
            // onCreate, and after dropAllTables on a destructive migration.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(@NonNull SupportSQLiteDatabase _db) {
                // Inside the anonymous delegate, this is the delegate instance, not the database,
                // so the proxy receives the delegate as its caller object in all six delegate
                // methods.
                byte[] switches5 = SwordSwitches.switches5;
                // When the switch bit is set and the proxy supports the call, the method returns
                // without creating any table, leaving table creation entirely to whatever the
                // proxy did.
                if (switches5 != null && (switches5[844] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(_db, this, 51558).isSupported) {
                    return;
                }
                // SongEntity holds the full song column set (114 columns) and is the only table in
                // this schema where key is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns
                // key on insert when none is given and does not reuse values of deleted rows.
                // songId, songName, songTypeInner, fakeSongId, fakeSongTypeInner and position are
                // NOT NULL; every other song column accepts NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `songSizeAccom` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songPlayUrlAccom` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `alert` INTEGER, `entityType` INTEGER, `entityId` INTEGER, `desc` TEXT, `songKey` INTEGER, `songMediaMid` TEXT, `albumPMId` TEXT, `version` INTEGER, `downloadBitRate` INTEGER, `trace` TEXT, `tjReport` TEXT, `playPath` TEXT, `ext` TEXT, `needEncrypt` INTEGER, `url` TEXT, `sourceId` TEXT, `sourceType` INTEGER, `songTypeInner` INTEGER NOT NULL, `fakeSongId` INTEGER NOT NULL, `fakeSongTypeInner` INTEGER NOT NULL, `position` INTEGER NOT NULL, `key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // SingerEntity is keyed by id alone, so two rows with the same id cannot coexist
                // even if their songId differs; how a second insert with an existing id is handled
                // depends on the conflict strategy of the DAO that writes it. songId and name are
                // NOT NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `SingerEntity` (`songId` INTEGER NOT NULL, `id` INTEGER NOT NULL, `mid` TEXT, `name` TEXT NOT NULL, `title` TEXT, `country` TEXT, `singerTranslatorName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, PRIMARY KEY(`id`))");
                // PlayerStateEntity's id is INTEGER PRIMARY KEY AUTOINCREMENT without NOT NULL,
                // which the validation map mirrors by marking id nullable. playListType and
                // playListTypeId carry DEFAULT 0, so an INSERT that omits them stores 0 rather
                // than failing the NOT NULL constraint.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `PlayerStateEntity` (`playSongId` INTEGER NOT NULL, `playMode` INTEGER NOT NULL, `shuffleList` TEXT, `playListType` INTEGER NOT NULL DEFAULT 0, `playListTypeId` INTEGER NOT NULL DEFAULT 0, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // download_song_table prefixes the shared song columns with eleven download
                // columns, keyed by songIdKey. Here key is a plain NOT NULL integer, not an
                // autoincrement key, so writers must supply it; downloadUrl and weiYunFileId are
                // also NOT NULL, meaning a row cannot be stored without both values, even as empty
                // strings.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `download_song_table` (`songIdKey` INTEGER NOT NULL, `downloadStatus` INTEGER NOT NULL, `quality` INTEGER NOT NULL, `errCode` INTEGER, `downloadUrl` TEXT NOT NULL, `ekey` TEXT, `fileDir` TEXT, `fileName` TEXT, `totalFileSize` INTEGER, `createTime` INTEGER, `weiYunFileId` TEXT NOT NULL, `songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `songSizeAccom` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songPlayUrlAccom` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `alert` INTEGER, `entityType` INTEGER, `entityId` INTEGER, `desc` TEXT, `songKey` INTEGER, `songMediaMid` TEXT, `albumPMId` TEXT, `version` INTEGER, `downloadBitRate` INTEGER, `trace` TEXT, `tjReport` TEXT, `playPath` TEXT, `ext` TEXT, `needEncrypt` INTEGER, `url` TEXT, `sourceId` TEXT, `sourceType` INTEGER, `songTypeInner` INTEGER NOT NULL, `fakeSongId` INTEGER NOT NULL, `fakeSongTypeInner` INTEGER NOT NULL, `position` INTEGER NOT NULL, `key` INTEGER NOT NULL, PRIMARY KEY(`songIdKey`))");
                // audio_file_ekey_table maps one filePath to one ekey; both are NOT NULL TEXT and
                // filePath is the primary key, so at most one row exists per path.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `audio_file_ekey_table` (`filePath` TEXT NOT NULL, `ekey` TEXT NOT NULL, PRIMARY KEY(`filePath`))");
                // CacheSongEntity repeats the shared song columns behind songIdKey (primary key)
                // and a nullable cacheInfoJson column, giving 116 columns; as in the download
                // table, key is NOT NULL without autoincrement.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `CacheSongEntity` (`songIdKey` INTEGER NOT NULL, `cacheInfoJson` TEXT, `songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `songSizeAccom` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songPlayUrlAccom` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `alert` INTEGER, `entityType` INTEGER, `entityId` INTEGER, `desc` TEXT, `songKey` INTEGER, `songMediaMid` TEXT, `albumPMId` TEXT, `version` INTEGER, `downloadBitRate` INTEGER, `trace` TEXT, `tjReport` TEXT, `playPath` TEXT, `ext` TEXT, `needEncrypt` INTEGER, `url` TEXT, `sourceId` TEXT, `sourceType` INTEGER, `songTypeInner` INTEGER NOT NULL, `fakeSongId` INTEGER NOT NULL, `fakeSongTypeInner` INTEGER NOT NULL, `position` INTEGER NOT NULL, `key` INTEGER NOT NULL, PRIMARY KEY(`songIdKey`))");
                // TrafficEntity rows get an autoincrement id and require fileType, trafficSource,
                // flowByte and timestamp, all integers; no column in this table accepts NULL.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `TrafficEntity` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `fileType` INTEGER NOT NULL, `trafficSource` INTEGER NOT NULL, `flowByte` INTEGER NOT NULL, `timestamp` INTEGER NOT NULL)");
                // weiyun_song_table is keyed by the TEXT column weiYunFileId, followed by the
                // shared song columns (115 in all); key again is NOT NULL without autoincrement.
                _db.execSQL("CREATE TABLE IF NOT EXISTS `weiyun_song_table` (`weiYunFileId` TEXT NOT NULL, `songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `songSizeAccom` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songPlayUrlAccom` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `alert` INTEGER, `entityType` INTEGER, `entityId` INTEGER, `desc` TEXT, `songKey` INTEGER, `songMediaMid` TEXT, `albumPMId` TEXT, `version` INTEGER, `downloadBitRate` INTEGER, `trace` TEXT, `tjReport` TEXT, `playPath` TEXT, `ext` TEXT, `needEncrypt` INTEGER, `url` TEXT, `sourceId` TEXT, `sourceType` INTEGER, `songTypeInner` INTEGER NOT NULL, `fakeSongId` INTEGER NOT NULL, `fakeSongTypeInner` INTEGER NOT NULL, `position` INTEGER NOT NULL, `key` INTEGER NOT NULL, PRIMARY KEY(`weiYunFileId`))");
                // room_master_table is Room's bookkeeping table; it is created here but is not
                // among the tables dropped, tracked or cleared elsewhere in this class.
                _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row under the fixed id, overwriting any earlier
                // hash. The quoted hash literal must be character-for-character identical to the
                // first string passed to the RoomOpenHelper constructor, because RoomOpenHelper
                // compares the stored value with that argument when the file is opened and throws
                // if they differ.
                _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '5b79514c6599a6c5ee3c97b91d323c32')");
            }

            // Drops the schema's tables during a destructive migration, then notifies callbacks.
            // RoomOpenHelper calls createAllTables right after this, so the two lists being in
            // step is what makes the rebuilt file match the validation maps.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(@NonNull SupportSQLiteDatabase _db) {
                // As in the other delegate methods, a set bit plus a supporting proxy skips both
                // the drops and the callback notifications.
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[846] >> 3 & 1) > 0
                        && SwordProxy.proxyOneArg(_db, this, 51572).isSupported) {
                    return;
                }
                // This drops all eight tables created in createAllTables(...), and the list must stay in step
                // with that method. room_master_table is not dropped here.
                _db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
                // IF EXISTS lets the drop succeed even when an older file never had this table, so
                // a partial schema does not abort the destructive migration.
                _db.execSQL("DROP TABLE IF EXISTS `SingerEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `PlayerStateEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `download_song_table`");
                _db.execSQL("DROP TABLE IF EXISTS `audio_file_ekey_table`");
                _db.execSQL("DROP TABLE IF EXISTS `CacheSongEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `TrafficEntity`");
                _db.execSQL("DROP TABLE IF EXISTS `weiyun_song_table`");
                // mCallbacks is the outer database's list of registered RoomDatabase.Callback
                // objects; it may be null when none were registered, hence the null test before
                // iterating.
                List<? extends RoomDatabase.Callback> list = QQMusicDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        // Each callback's onDestructiveMigration runs after all eight drops, so a
                        // callback sees a database whose entity tables are already gone.
                        callback.onDestructiveMigration(_db);
                    }
                }
            }

            // Runs after a new file's tables are created; it does no SQL itself and only forwards
            // the event to every registered callback, in list order.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(@NonNull SupportSQLiteDatabase _db) {
                byte[] switches5 = SwordSwitches.switches5;
                // Bit 0 of byte 848: a byte value of 1 gives 1 & 1 = 1 and consults the proxy, a
                // value of 2 gives 0 and runs the forwarding loop.
                if (switches5 != null && (switches5[848] & 1) > 0
                        && SwordProxy.proxyOneArg(_db, this, 51585).isSupported) {
                    return;
                }
                // The callback list is read from the enclosing database instance, not from the
                // delegate, because only the database holds mCallbacks.
                List<? extends RoomDatabase.Callback> list = QQMusicDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onCreate(_db);
                    }
                }
            }

            // Runs each time the file is opened, after any create or migration. It publishes the
            // open database to the outer instance, starts invalidation tracking on it, then
            // notifies callbacks; if the proxy path returns early, none of the three steps
            // happens, so mDatabase stays unset for this open.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(@NonNull SupportSQLiteDatabase _db) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[848] >> 2 & 1) > 0
                        && SwordProxy.proxyOneArg(_db, this, 51587).isSupported) {
                    return;
                }
                // The database is stored on the outer instance before internalInitInvalidationTracker(...) and the callbacks
                // run, so code they reach already sees it set.
                QQMusicDatabase_Impl.this.mDatabase = _db;
                // internalInitInvalidationTracker sets up the tracker on this connection so that
                // writes to the tracked tables can later be reported to observers; it needs the
                // database, which is why mDatabase is stored first.
                QQMusicDatabase_Impl.this.internalInitInvalidationTracker(_db);
                // Callbacks run last, after the stored database and the invalidation tracker are in place.
                List<? extends RoomDatabase.Callback> list = QQMusicDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (RoomDatabase.Callback callback : list) {
                        callback.onOpen(_db);
                    }
                }
            }

            // Called after migrations finish. Apart from the optional proxy call it does nothing,
            // and the proxy's result is ignored because the method returns void either way.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(@NonNull SupportSQLiteDatabase _db) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[848] >> 6 & 1) > 0) {
                    SwordProxy.proxyOneArg(_db, this, 51591);
                }
            }

            // Called before migrations run. Unless the proxy handles it, it drops any triggers
            // Room installed to keep FTS content tables in sync, so migration SQL can alter or
            // rebuild tables without those triggers firing or referring to columns that change.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(@NonNull SupportSQLiteDatabase _db) {
                byte[] switches5 = SwordSwitches.switches5;
                if (switches5 != null && (switches5[848] >> 5 & 1) > 0
                        && SwordProxy.proxyOneArg(_db, this, 51590).isSupported) {
                    return;
                }
                DBUtil.dropFtsSyncTriggers(_db);
            }

            // Checks that the eight tables on disk match the schema this class expects. For each
            // table it builds a TableInfo from hand-written column descriptions, reads the actual
            // TableInfo from the file, and compares the two; the first mismatch returns a failure,
            // so later tables are not checked. Room runs this after migrations, and RoomOpenHelper
            // throws IllegalStateException carrying the message when the result is invalid.
            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase _db) {
                byte[] switches5 = SwordSwitches.switches5;
                // Bit 7 of a signed byte: for 0x80 the stored value is -128, and -128 >> 7 is -1,
                // whose lowest bit is 1, so the proxy path is taken; sign extension does not
                // affect the masked result.
                if (switches5 != null && (switches5[848] >> 7 & 1) > 0) {
                    SwordProxyResult result = SwordProxy.proxyOneArg(_db, this, 51592);
                    if (result.isSupported) {
                        // The proxy's result is cast to ValidationResult unchecked; a supporting
                        // proxy that returns another type would throw here.
                        return (RoomOpenHelper.ValidationResult) result.result;
                    }
                }
                // The initial capacity 114 equals the number of SongEntity columns entered below;
                // a column added to the table must also be added here, or TableInfo.equals reports
                // a mismatch.
                HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<>(114);
                // Column arguments are name, SQLite type affinity, NOT NULL flag, position in the
                // primary key (0 when the column is not part of it), default value, and the origin
                // code Room uses in comparison. songId is true here because the CREATE statement
                // declares it NOT NULL.
                _columnsSongEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("songMid", new TableInfo.Column("songMid", "TEXT", false, 0, null, 1));
                // songName is NOT NULL in both places; flipping either the CREATE statement or
                // this flag alone makes validation fail after the next migration.
                _columnsSongEntity.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
                _columnsSongEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("albumMid", new TableInfo.Column("albumMid", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumPic", new TableInfo.Column("albumPic", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumPic150x150", new TableInfo.Column("albumPic150x150", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumPic300x300", new TableInfo.Column("albumPic300x300", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumPic500x500", new TableInfo.Column("albumPic500x500", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("copyright", new TableInfo.Column("copyright", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("hot", new TableInfo.Column("hot", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("digitalAlbum", new TableInfo.Column("digitalAlbum", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("only", new TableInfo.Column("only", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("kSongId", new TableInfo.Column("kSongId", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("kSongMid", new TableInfo.Column("kSongMid", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("matchLyric", new TableInfo.Column("matchLyric", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("mvId", new TableInfo.Column("mvId", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("mvVid", new TableInfo.Column("mvVid", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("origin", new TableInfo.Column("origin", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("otherSingerList", new TableInfo.Column("otherSingerList", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("playable", new TableInfo.Column("playable", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("publicTime", new TableInfo.Column("publicTime", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerId", new TableInfo.Column("singerId", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("singerMid", new TableInfo.Column("singerMid", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerName", new TableInfo.Column("singerName", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerPic", new TableInfo.Column("singerPic", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerPic150x150", new TableInfo.Column("singerPic150x150", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerPic300x300", new TableInfo.Column("singerPic300x300", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerPic500x500", new TableInfo.Column("singerPic500x500", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("singerTitle", new TableInfo.Column("singerTitle", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songH5Url", new TableInfo.Column("songH5Url", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayTime", new TableInfo.Column("songPlayTime", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrl", new TableInfo.Column("songPlayUrl", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlHq", new TableInfo.Column("songPlayUrlHq", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlDolby", new TableInfo.Column("songPlayUrlDolby", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlHiRes", new TableInfo.Column("songPlayUrlHiRes", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlSq", new TableInfo.Column("songPlayUrlSq", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlStandard", new TableInfo.Column("songPlayUrlStandard", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songSize", new TableInfo.Column("songSize", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeHq", new TableInfo.Column("songSizeHq", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeSq", new TableInfo.Column("songSizeSq", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeDolby", new TableInfo.Column("songSizeDolby", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeHiRes", new TableInfo.Column("songSizeHiRes", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeStandard", new TableInfo.Column("songSizeStandard", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songSizeAccom", new TableInfo.Column("songSizeAccom", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("tryBegin", new TableInfo.Column("tryBegin", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("tryEnd", new TableInfo.Column("tryEnd", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("chorusBegin", new TableInfo.Column("chorusBegin", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("chorusEnd", new TableInfo.Column("chorusEnd", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("tryFileSize", new TableInfo.Column("tryFileSize", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("tryPlayable", new TableInfo.Column("tryPlayable", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("unplayableCode", new TableInfo.Column("unplayableCode", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("unplayableMsg", new TableInfo.Column("unplayableMsg", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("userOwnRule", new TableInfo.Column("userOwnRule", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("longAudioVip", new TableInfo.Column("longAudioVip", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("musicFlag", new TableInfo.Column("musicFlag", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("opiPlayFlag", new TableInfo.Column("opiPlayFlag", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songType", new TableInfo.Column("songType", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("listenCount", new TableInfo.Column("listenCount", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("size320mp3", new TableInfo.Column("size320mp3", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("sizeFlac", new TableInfo.Column("sizeFlac", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("filterOffsetForSearch", new TableInfo.Column("filterOffsetForSearch", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songVersion", new TableInfo.Column("songVersion", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songTypeDolby", new TableInfo.Column("songTypeDolby", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("bpm", new TableInfo.Column("bpm", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songToken", new TableInfo.Column("songToken", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("shouldPay", new TableInfo.Column("shouldPay", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("payPrice", new TableInfo.Column("payPrice", "INTEGER", false, 0, null, 1));
                // volumeGain and volumePeak are the only REAL columns in the shared song set;
                // TableInfo compares type affinity, so declaring them INTEGER or TEXT here would
                // not match the file.
                _columnsSongEntity.put("volumeGain", new TableInfo.Column("volumeGain", "REAL", false, 0, null, 1));
                _columnsSongEntity.put("volumePeak", new TableInfo.Column("volumePeak", "REAL", false, 0, null, 1));
                _columnsSongEntity.put("songTypeGalaxy", new TableInfo.Column("songTypeGalaxy", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlGalaxy", new TableInfo.Column("songPlayUrlGalaxy", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songPlayUrlAccom", new TableInfo.Column("songPlayUrlAccom", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songSizeGalaxy", new TableInfo.Column("songSizeGalaxy", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("vkeyLeftSec", new TableInfo.Column("vkeyLeftSec", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("supportGalaxy", new TableInfo.Column("supportGalaxy", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("supportExcellent", new TableInfo.Column("supportExcellent", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("downloadQuality", new TableInfo.Column("downloadQuality", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("tmpPlayKey", new TableInfo.Column("tmpPlayKey", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("alert", new TableInfo.Column("alert", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("entityType", new TableInfo.Column("entityType", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("songKey", new TableInfo.Column("songKey", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("songMediaMid", new TableInfo.Column("songMediaMid", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("albumPMId", new TableInfo.Column("albumPMId", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("downloadBitRate", new TableInfo.Column("downloadBitRate", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("playPath", new TableInfo.Column("playPath", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("needEncrypt", new TableInfo.Column("needEncrypt", "INTEGER", false, 0, null, 1));
                _columnsSongEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                _columnsSongEntity.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", false, 0, null, 1));
                // The four columns songTypeInner, fakeSongId, fakeSongTypeInner and position close
                // the song set and are all NOT NULL, matching the CREATE statement.
                _columnsSongEntity.put("songTypeInner", new TableInfo.Column("songTypeInner", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("fakeSongId", new TableInfo.Column("fakeSongId", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("fakeSongTypeInner", new TableInfo.Column("fakeSongTypeInner", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // key is marked NOT NULL with primary-key position 1, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL; in the three copies of this column set in other tables
                // the same column has position 0.
                _columnsSongEntity.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                // Both sets are empty because the table declares no foreign keys or indices;
                // TableInfo.equals compares these sets too, so an index added to the entity needs
                // a matching entry here.
                HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<>(0);
                TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
                // TableInfo.read queries the live database for the table's columns, foreign keys
                // and indices; for a missing table it yields an info with no columns, which then
                // fails the comparison.
                TableInfo _existingSongEntity = TableInfo.read(_db, "SongEntity");
                // Equality covers name, columns, foreign keys and indices; when it fails, the
                // method returns immediately with a failed result and does not inspect the
                // remaining seven tables.
                if (!_infoSongEntity.equals(_existingSongEntity)) {
                    // The message names the table, then prints the expected and found TableInfo so
                    // a failed migration shows exactly which column or key differs.
                    return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.tencent.qqmusiccommon.room.entity.SongEntity).\n Expected:\n" + _infoSongEntity + "\n Found:\n" + _existingSongEntity);
                }
                // Ten SingerEntity columns, matching the capacity and the CREATE statement at
                // table creation.
                HashMap<String, TableInfo.Column> _columnsSingerEntity = new HashMap<>(10);
                _columnsSingerEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                // id has primary-key position 1 and NOT NULL, corresponding to PRIMARY KEY(`id`)
                // together with the NOT NULL declaration.
                _columnsSingerEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsSingerEntity.put("mid", new TableInfo.Column("mid", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsSingerEntity.put("title", new TableInfo.Column("title", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("country", new TableInfo.Column("country", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("singerTranslatorName", new TableInfo.Column("singerTranslatorName", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("singerPic", new TableInfo.Column("singerPic", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("singerPic150x150", new TableInfo.Column("singerPic150x150", "TEXT", false, 0, null, 1));
                _columnsSingerEntity.put("singerPic300x300", new TableInfo.Column("singerPic300x300", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysSingerEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSingerEntity = new HashSet<>(0);
                TableInfo _infoSingerEntity = new TableInfo("SingerEntity", _columnsSingerEntity, _foreignKeysSingerEntity, _indicesSingerEntity);
                TableInfo _existingSingerEntity = TableInfo.read(_db, "SingerEntity");
                if (!_infoSingerEntity.equals(_existingSingerEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SingerEntity(com.tencent.qqmusiccommon.room.entity.SingerEntity).\n Expected:\n" + _infoSingerEntity + "\n Found:\n" + _existingSingerEntity);
                }
                // Six PlayerStateEntity columns; the two with defaults and the nullable id are
                // where this table differs from a plain entity check.
                HashMap<String, TableInfo.Column> _columnsPlayerStateEntity = new HashMap<>(6);
                _columnsPlayerStateEntity.put("playSongId", new TableInfo.Column("playSongId", "INTEGER", true, 0, null, 1));
                _columnsPlayerStateEntity.put("playMode", new TableInfo.Column("playMode", "INTEGER", true, 0, null, 1));
                _columnsPlayerStateEntity.put("shuffleList", new TableInfo.Column("shuffleList", "TEXT", false, 0, null, 1));
                // The default is the string "0", standing for the SQL DEFAULT 0 clause in the
                // CREATE statement; the comparison of defaults means changing one without the
                // other breaks validation.
                _columnsPlayerStateEntity.put("playListType", new TableInfo.Column("playListType", "INTEGER", true, 0, "0", 1));
                _columnsPlayerStateEntity.put("playListTypeId", new TableInfo.Column("playListTypeId", "INTEGER", true, 0, "0", 1));
                // id is recorded as nullable (false) but primary-key position 1, because the
                // CREATE statement omits NOT NULL on this autoincrement key.
                _columnsPlayerStateEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysPlayerStateEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesPlayerStateEntity = new HashSet<>(0);
                TableInfo _infoPlayerStateEntity = new TableInfo("PlayerStateEntity", _columnsPlayerStateEntity, _foreignKeysPlayerStateEntity, _indicesPlayerStateEntity);
                TableInfo _existingPlayerStateEntity = TableInfo.read(_db, "PlayerStateEntity");
                if (!_infoPlayerStateEntity.equals(_existingPlayerStateEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "PlayerStateEntity(com.tencent.qqmusiccommon.room.entity.PlayerStateEntity).\n Expected:\n" + _infoPlayerStateEntity + "\n Found:\n" + _existingPlayerStateEntity);
                }
                // 125 columns: the eleven download-specific ones from songIdKey to weiYunFileId
                // plus the 114-column song set shared with SongEntity.
                HashMap<String, TableInfo.Column> _columnsDownloadEntity = new HashMap<>(125);
                // songIdKey is this table's primary key, not key, so rows are unique per
                // songIdKey.
                _columnsDownloadEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                _columnsDownloadEntity.put("downloadStatus", new TableInfo.Column("downloadStatus", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("quality", new TableInfo.Column("quality", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("errCode", new TableInfo.Column("errCode", "INTEGER", false, 0, null, 1));
                // downloadUrl is NOT NULL, unlike the other nullable download columns such as
                // errCode, ekey and fileDir.
                _columnsDownloadEntity.put("downloadUrl", new TableInfo.Column("downloadUrl", "TEXT", true, 0, null, 1));
                _columnsDownloadEntity.put("ekey", new TableInfo.Column("ekey", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("fileDir", new TableInfo.Column("fileDir", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("fileName", new TableInfo.Column("fileName", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("totalFileSize", new TableInfo.Column("totalFileSize", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("createTime", new TableInfo.Column("createTime", "INTEGER", false, 0, null, 1));
                // weiYunFileId is NOT NULL in the download table as well, even though it is not
                // the key here.
                _columnsDownloadEntity.put("weiYunFileId", new TableInfo.Column("weiYunFileId", "TEXT", true, 0, null, 1));
                // From here to key the entries mirror the SongEntity set one for one, with
                // identical types and nullability.
                _columnsDownloadEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("songMid", new TableInfo.Column("songMid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
                _columnsDownloadEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("albumMid", new TableInfo.Column("albumMid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumPic", new TableInfo.Column("albumPic", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumPic150x150", new TableInfo.Column("albumPic150x150", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumPic300x300", new TableInfo.Column("albumPic300x300", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumPic500x500", new TableInfo.Column("albumPic500x500", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("copyright", new TableInfo.Column("copyright", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("hot", new TableInfo.Column("hot", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("digitalAlbum", new TableInfo.Column("digitalAlbum", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("only", new TableInfo.Column("only", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("kSongId", new TableInfo.Column("kSongId", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("kSongMid", new TableInfo.Column("kSongMid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("matchLyric", new TableInfo.Column("matchLyric", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("mvId", new TableInfo.Column("mvId", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("mvVid", new TableInfo.Column("mvVid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("origin", new TableInfo.Column("origin", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("otherSingerList", new TableInfo.Column("otherSingerList", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("playable", new TableInfo.Column("playable", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("publicTime", new TableInfo.Column("publicTime", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerId", new TableInfo.Column("singerId", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("singerMid", new TableInfo.Column("singerMid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerName", new TableInfo.Column("singerName", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerPic", new TableInfo.Column("singerPic", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerPic150x150", new TableInfo.Column("singerPic150x150", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerPic300x300", new TableInfo.Column("singerPic300x300", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerPic500x500", new TableInfo.Column("singerPic500x500", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("singerTitle", new TableInfo.Column("singerTitle", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songH5Url", new TableInfo.Column("songH5Url", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayTime", new TableInfo.Column("songPlayTime", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrl", new TableInfo.Column("songPlayUrl", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlHq", new TableInfo.Column("songPlayUrlHq", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlDolby", new TableInfo.Column("songPlayUrlDolby", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlHiRes", new TableInfo.Column("songPlayUrlHiRes", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlSq", new TableInfo.Column("songPlayUrlSq", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlStandard", new TableInfo.Column("songPlayUrlStandard", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songSize", new TableInfo.Column("songSize", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeHq", new TableInfo.Column("songSizeHq", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeSq", new TableInfo.Column("songSizeSq", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeDolby", new TableInfo.Column("songSizeDolby", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeHiRes", new TableInfo.Column("songSizeHiRes", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeStandard", new TableInfo.Column("songSizeStandard", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeAccom", new TableInfo.Column("songSizeAccom", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("tryBegin", new TableInfo.Column("tryBegin", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("tryEnd", new TableInfo.Column("tryEnd", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("chorusBegin", new TableInfo.Column("chorusBegin", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("chorusEnd", new TableInfo.Column("chorusEnd", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("tryFileSize", new TableInfo.Column("tryFileSize", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("tryPlayable", new TableInfo.Column("tryPlayable", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("unplayableCode", new TableInfo.Column("unplayableCode", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("unplayableMsg", new TableInfo.Column("unplayableMsg", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("userOwnRule", new TableInfo.Column("userOwnRule", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("longAudioVip", new TableInfo.Column("longAudioVip", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("musicFlag", new TableInfo.Column("musicFlag", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("opiPlayFlag", new TableInfo.Column("opiPlayFlag", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songType", new TableInfo.Column("songType", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("listenCount", new TableInfo.Column("listenCount", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("size320mp3", new TableInfo.Column("size320mp3", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("sizeFlac", new TableInfo.Column("sizeFlac", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("filterOffsetForSearch", new TableInfo.Column("filterOffsetForSearch", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songVersion", new TableInfo.Column("songVersion", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songTypeDolby", new TableInfo.Column("songTypeDolby", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("bpm", new TableInfo.Column("bpm", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songToken", new TableInfo.Column("songToken", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("shouldPay", new TableInfo.Column("shouldPay", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("payPrice", new TableInfo.Column("payPrice", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("volumeGain", new TableInfo.Column("volumeGain", "REAL", false, 0, null, 1));
                _columnsDownloadEntity.put("volumePeak", new TableInfo.Column("volumePeak", "REAL", false, 0, null, 1));
                _columnsDownloadEntity.put("songTypeGalaxy", new TableInfo.Column("songTypeGalaxy", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlGalaxy", new TableInfo.Column("songPlayUrlGalaxy", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songPlayUrlAccom", new TableInfo.Column("songPlayUrlAccom", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songSizeGalaxy", new TableInfo.Column("songSizeGalaxy", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("vkeyLeftSec", new TableInfo.Column("vkeyLeftSec", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("supportGalaxy", new TableInfo.Column("supportGalaxy", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("supportExcellent", new TableInfo.Column("supportExcellent", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("downloadQuality", new TableInfo.Column("downloadQuality", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("tmpPlayKey", new TableInfo.Column("tmpPlayKey", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("alert", new TableInfo.Column("alert", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("entityType", new TableInfo.Column("entityType", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("songKey", new TableInfo.Column("songKey", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songMediaMid", new TableInfo.Column("songMediaMid", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("albumPMId", new TableInfo.Column("albumPMId", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("downloadBitRate", new TableInfo.Column("downloadBitRate", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("playPath", new TableInfo.Column("playPath", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("needEncrypt", new TableInfo.Column("needEncrypt", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                _columnsDownloadEntity.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", false, 0, null, 1));
                _columnsDownloadEntity.put("songTypeInner", new TableInfo.Column("songTypeInner", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("fakeSongId", new TableInfo.Column("fakeSongId", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("fakeSongTypeInner", new TableInfo.Column("fakeSongTypeInner", "INTEGER", true, 0, null, 1));
                _columnsDownloadEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // key has primary-key position 0 here because download_song_table is keyed by
                // songIdKey; copying the SongEntity line unchanged would expect key as the primary
                // key and fail validation.
                _columnsDownloadEntity.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysDownloadEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesDownloadEntity = new HashSet<>(0);
                // TableInfo uses the SQL table name download_song_table, while the failure message
                // below names the entity class, so both names appear when this check fails.
                TableInfo _infoDownloadEntity = new TableInfo("download_song_table", _columnsDownloadEntity, _foreignKeysDownloadEntity, _indicesDownloadEntity);
                TableInfo _existingDownloadEntity = TableInfo.read(_db, "download_song_table");
                if (!_infoDownloadEntity.equals(_existingDownloadEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "download_song_table(com.tencent.qqmusiccommon.room.entity.DownloadEntity).\n Expected:\n" + _infoDownloadEntity + "\n Found:\n" + _existingDownloadEntity);
                }
                // Two columns for audio_file_ekey_table, both NOT NULL TEXT.
                HashMap<String, TableInfo.Column> _columnsEKeyAndFilePathEntity = new HashMap<>(2);
                // filePath is the primary key (position 1) and NOT NULL, matching PRIMARY
                // KEY(`filePath`).
                _columnsEKeyAndFilePathEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", true, 1, null, 1));
                _columnsEKeyAndFilePathEntity.put("ekey", new TableInfo.Column("ekey", "TEXT", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysEKeyAndFilePathEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesEKeyAndFilePathEntity = new HashSet<>(0);
                TableInfo _infoEKeyAndFilePathEntity = new TableInfo("audio_file_ekey_table", _columnsEKeyAndFilePathEntity, _foreignKeysEKeyAndFilePathEntity, _indicesEKeyAndFilePathEntity);
                TableInfo _existingEKeyAndFilePathEntity = TableInfo.read(_db, "audio_file_ekey_table");
                if (!_infoEKeyAndFilePathEntity.equals(_existingEKeyAndFilePathEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "audio_file_ekey_table(com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity).\n Expected:\n" + _infoEKeyAndFilePathEntity + "\n Found:\n" + _existingEKeyAndFilePathEntity);
                }
                // 116 columns: songIdKey and cacheInfoJson ahead of the shared 114-column song
                // set.
                HashMap<String, TableInfo.Column> _columnsCacheSongEntity = new HashMap<>(116);
                _columnsCacheSongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                // cacheInfoJson is nullable, so a cache row may exist with no stored JSON.
                _columnsCacheSongEntity.put("cacheInfoJson", new TableInfo.Column("cacheInfoJson", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsCacheSongEntity.put("songMid", new TableInfo.Column("songMid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
                _columnsCacheSongEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumMid", new TableInfo.Column("albumMid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumPic", new TableInfo.Column("albumPic", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumPic150x150", new TableInfo.Column("albumPic150x150", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumPic300x300", new TableInfo.Column("albumPic300x300", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumPic500x500", new TableInfo.Column("albumPic500x500", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("copyright", new TableInfo.Column("copyright", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("hot", new TableInfo.Column("hot", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("digitalAlbum", new TableInfo.Column("digitalAlbum", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("only", new TableInfo.Column("only", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("kSongId", new TableInfo.Column("kSongId", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("kSongMid", new TableInfo.Column("kSongMid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("matchLyric", new TableInfo.Column("matchLyric", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("mvId", new TableInfo.Column("mvId", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("mvVid", new TableInfo.Column("mvVid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("origin", new TableInfo.Column("origin", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("otherSingerList", new TableInfo.Column("otherSingerList", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("playable", new TableInfo.Column("playable", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("publicTime", new TableInfo.Column("publicTime", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerId", new TableInfo.Column("singerId", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerMid", new TableInfo.Column("singerMid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerName", new TableInfo.Column("singerName", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerPic", new TableInfo.Column("singerPic", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerPic150x150", new TableInfo.Column("singerPic150x150", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerPic300x300", new TableInfo.Column("singerPic300x300", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerPic500x500", new TableInfo.Column("singerPic500x500", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("singerTitle", new TableInfo.Column("singerTitle", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songH5Url", new TableInfo.Column("songH5Url", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayTime", new TableInfo.Column("songPlayTime", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrl", new TableInfo.Column("songPlayUrl", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlHq", new TableInfo.Column("songPlayUrlHq", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlDolby", new TableInfo.Column("songPlayUrlDolby", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlHiRes", new TableInfo.Column("songPlayUrlHiRes", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlSq", new TableInfo.Column("songPlayUrlSq", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlStandard", new TableInfo.Column("songPlayUrlStandard", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSize", new TableInfo.Column("songSize", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeHq", new TableInfo.Column("songSizeHq", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeSq", new TableInfo.Column("songSizeSq", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeDolby", new TableInfo.Column("songSizeDolby", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeHiRes", new TableInfo.Column("songSizeHiRes", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeStandard", new TableInfo.Column("songSizeStandard", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeAccom", new TableInfo.Column("songSizeAccom", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("tryBegin", new TableInfo.Column("tryBegin", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("tryEnd", new TableInfo.Column("tryEnd", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("chorusBegin", new TableInfo.Column("chorusBegin", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("chorusEnd", new TableInfo.Column("chorusEnd", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("tryFileSize", new TableInfo.Column("tryFileSize", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("tryPlayable", new TableInfo.Column("tryPlayable", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("unplayableCode", new TableInfo.Column("unplayableCode", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("unplayableMsg", new TableInfo.Column("unplayableMsg", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("userOwnRule", new TableInfo.Column("userOwnRule", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("longAudioVip", new TableInfo.Column("longAudioVip", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("musicFlag", new TableInfo.Column("musicFlag", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("opiPlayFlag", new TableInfo.Column("opiPlayFlag", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songType", new TableInfo.Column("songType", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("listenCount", new TableInfo.Column("listenCount", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("size320mp3", new TableInfo.Column("size320mp3", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("sizeFlac", new TableInfo.Column("sizeFlac", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("filterOffsetForSearch", new TableInfo.Column("filterOffsetForSearch", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songVersion", new TableInfo.Column("songVersion", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songTypeDolby", new TableInfo.Column("songTypeDolby", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("bpm", new TableInfo.Column("bpm", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songToken", new TableInfo.Column("songToken", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("shouldPay", new TableInfo.Column("shouldPay", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("payPrice", new TableInfo.Column("payPrice", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("volumeGain", new TableInfo.Column("volumeGain", "REAL", false, 0, null, 1));
                _columnsCacheSongEntity.put("volumePeak", new TableInfo.Column("volumePeak", "REAL", false, 0, null, 1));
                _columnsCacheSongEntity.put("songTypeGalaxy", new TableInfo.Column("songTypeGalaxy", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlGalaxy", new TableInfo.Column("songPlayUrlGalaxy", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songPlayUrlAccom", new TableInfo.Column("songPlayUrlAccom", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songSizeGalaxy", new TableInfo.Column("songSizeGalaxy", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("vkeyLeftSec", new TableInfo.Column("vkeyLeftSec", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("supportGalaxy", new TableInfo.Column("supportGalaxy", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("supportExcellent", new TableInfo.Column("supportExcellent", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("downloadQuality", new TableInfo.Column("downloadQuality", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("tmpPlayKey", new TableInfo.Column("tmpPlayKey", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("alert", new TableInfo.Column("alert", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("entityType", new TableInfo.Column("entityType", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("songKey", new TableInfo.Column("songKey", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songMediaMid", new TableInfo.Column("songMediaMid", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("albumPMId", new TableInfo.Column("albumPMId", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("downloadBitRate", new TableInfo.Column("downloadBitRate", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("playPath", new TableInfo.Column("playPath", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("needEncrypt", new TableInfo.Column("needEncrypt", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                _columnsCacheSongEntity.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", false, 0, null, 1));
                _columnsCacheSongEntity.put("songTypeInner", new TableInfo.Column("songTypeInner", "INTEGER", true, 0, null, 1));
                _columnsCacheSongEntity.put("fakeSongId", new TableInfo.Column("fakeSongId", "INTEGER", true, 0, null, 1));
                _columnsCacheSongEntity.put("fakeSongTypeInner", new TableInfo.Column("fakeSongTypeInner", "INTEGER", true, 0, null, 1));
                _columnsCacheSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // key is NOT NULL but not part of the primary key in CacheSongEntity, matching its
                // CREATE statement.
                _columnsCacheSongEntity.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysCacheSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesCacheSongEntity = new HashSet<>(0);
                TableInfo _infoCacheSongEntity = new TableInfo("CacheSongEntity", _columnsCacheSongEntity, _foreignKeysCacheSongEntity, _indicesCacheSongEntity);
                TableInfo _existingCacheSongEntity = TableInfo.read(_db, "CacheSongEntity");
                if (!_infoCacheSongEntity.equals(_existingCacheSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "CacheSongEntity(com.tencent.qqmusiccommon.room.entity.CacheSongEntity).\n Expected:\n" + _infoCacheSongEntity + "\n Found:\n" + _existingCacheSongEntity);
                }
                // Five TrafficEntity columns, every one NOT NULL.
                HashMap<String, TableInfo.Column> _columnsTrafficEntity = new HashMap<>(5);
                // id is both NOT NULL and primary-key position 1, matching INTEGER PRIMARY KEY
                // AUTOINCREMENT NOT NULL, unlike PlayerStateEntity's nullable id.
                _columnsTrafficEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsTrafficEntity.put("fileType", new TableInfo.Column("fileType", "INTEGER", true, 0, null, 1));
                _columnsTrafficEntity.put("trafficSource", new TableInfo.Column("trafficSource", "INTEGER", true, 0, null, 1));
                _columnsTrafficEntity.put("flowByte", new TableInfo.Column("flowByte", "INTEGER", true, 0, null, 1));
                _columnsTrafficEntity.put("timestamp", new TableInfo.Column("timestamp", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysTrafficEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesTrafficEntity = new HashSet<>(0);
                TableInfo _infoTrafficEntity = new TableInfo("TrafficEntity", _columnsTrafficEntity, _foreignKeysTrafficEntity, _indicesTrafficEntity);
                TableInfo _existingTrafficEntity = TableInfo.read(_db, "TrafficEntity");
                if (!_infoTrafficEntity.equals(_existingTrafficEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "TrafficEntity(com.tencent.qqmusiccommon.room.entity.TrafficEntity).\n Expected:\n" + _infoTrafficEntity + "\n Found:\n" + _existingTrafficEntity);
                }
                // 115 columns: weiYunFileId followed by the shared song set.
                HashMap<String, TableInfo.Column> _columnsWeiYunSongEntity = new HashMap<>(115);
                // The primary key is the TEXT column weiYunFileId, position 1, so rows are unique
                // per file id string.
                _columnsWeiYunSongEntity.put("weiYunFileId", new TableInfo.Column("weiYunFileId", "TEXT", true, 1, null, 1));
                _columnsWeiYunSongEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsWeiYunSongEntity.put("songMid", new TableInfo.Column("songMid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songName", new TableInfo.Column("songName", "TEXT", true, 0, null, 1));
                _columnsWeiYunSongEntity.put("subTitle", new TableInfo.Column("subTitle", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumId", new TableInfo.Column("albumId", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumMid", new TableInfo.Column("albumMid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumName", new TableInfo.Column("albumName", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumPic", new TableInfo.Column("albumPic", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumPic150x150", new TableInfo.Column("albumPic150x150", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumPic300x300", new TableInfo.Column("albumPic300x300", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumPic500x500", new TableInfo.Column("albumPic500x500", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumTitle", new TableInfo.Column("albumTitle", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("author", new TableInfo.Column("author", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("copyright", new TableInfo.Column("copyright", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("genre", new TableInfo.Column("genre", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("hot", new TableInfo.Column("hot", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("digitalAlbum", new TableInfo.Column("digitalAlbum", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("only", new TableInfo.Column("only", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("kSongId", new TableInfo.Column("kSongId", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("kSongMid", new TableInfo.Column("kSongMid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("language", new TableInfo.Column("language", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("matchLyric", new TableInfo.Column("matchLyric", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("mvId", new TableInfo.Column("mvId", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("mvVid", new TableInfo.Column("mvVid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("origin", new TableInfo.Column("origin", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("otherSingerList", new TableInfo.Column("otherSingerList", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("playable", new TableInfo.Column("playable", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("publicTime", new TableInfo.Column("publicTime", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerId", new TableInfo.Column("singerId", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerMid", new TableInfo.Column("singerMid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerName", new TableInfo.Column("singerName", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerPic", new TableInfo.Column("singerPic", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerPic150x150", new TableInfo.Column("singerPic150x150", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerPic300x300", new TableInfo.Column("singerPic300x300", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerPic500x500", new TableInfo.Column("singerPic500x500", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singerTitle", new TableInfo.Column("singerTitle", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songH5Url", new TableInfo.Column("songH5Url", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayTime", new TableInfo.Column("songPlayTime", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrl", new TableInfo.Column("songPlayUrl", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlHq", new TableInfo.Column("songPlayUrlHq", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlDolby", new TableInfo.Column("songPlayUrlDolby", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlHiRes", new TableInfo.Column("songPlayUrlHiRes", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlSq", new TableInfo.Column("songPlayUrlSq", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlStandard", new TableInfo.Column("songPlayUrlStandard", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSize", new TableInfo.Column("songSize", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeHq", new TableInfo.Column("songSizeHq", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeSq", new TableInfo.Column("songSizeSq", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeDolby", new TableInfo.Column("songSizeDolby", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeHiRes", new TableInfo.Column("songSizeHiRes", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeStandard", new TableInfo.Column("songSizeStandard", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeAccom", new TableInfo.Column("songSizeAccom", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tryBegin", new TableInfo.Column("tryBegin", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tryEnd", new TableInfo.Column("tryEnd", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("chorusBegin", new TableInfo.Column("chorusBegin", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("chorusEnd", new TableInfo.Column("chorusEnd", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tryFileSize", new TableInfo.Column("tryFileSize", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tryPlayable", new TableInfo.Column("tryPlayable", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("unplayableCode", new TableInfo.Column("unplayableCode", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("unplayableMsg", new TableInfo.Column("unplayableMsg", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("userOwnRule", new TableInfo.Column("userOwnRule", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("vip", new TableInfo.Column("vip", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("longAudioVip", new TableInfo.Column("longAudioVip", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("musicFlag", new TableInfo.Column("musicFlag", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("opiPlayFlag", new TableInfo.Column("opiPlayFlag", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songType", new TableInfo.Column("songType", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("updateTime", new TableInfo.Column("updateTime", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("listenCount", new TableInfo.Column("listenCount", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("singer", new TableInfo.Column("singer", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("size320mp3", new TableInfo.Column("size320mp3", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("sizeFlac", new TableInfo.Column("sizeFlac", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("filterOffsetForSearch", new TableInfo.Column("filterOffsetForSearch", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songVersion", new TableInfo.Column("songVersion", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songTypeDolby", new TableInfo.Column("songTypeDolby", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("bpm", new TableInfo.Column("bpm", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songToken", new TableInfo.Column("songToken", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("action", new TableInfo.Column("action", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("extra", new TableInfo.Column("extra", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("shouldPay", new TableInfo.Column("shouldPay", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("payPrice", new TableInfo.Column("payPrice", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("volumeGain", new TableInfo.Column("volumeGain", "REAL", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("volumePeak", new TableInfo.Column("volumePeak", "REAL", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songTypeGalaxy", new TableInfo.Column("songTypeGalaxy", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlGalaxy", new TableInfo.Column("songPlayUrlGalaxy", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songPlayUrlAccom", new TableInfo.Column("songPlayUrlAccom", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songSizeGalaxy", new TableInfo.Column("songSizeGalaxy", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("vkeyLeftSec", new TableInfo.Column("vkeyLeftSec", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("supportGalaxy", new TableInfo.Column("supportGalaxy", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("supportExcellent", new TableInfo.Column("supportExcellent", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("downloadQuality", new TableInfo.Column("downloadQuality", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("qualityList", new TableInfo.Column("qualityList", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tmpPlayKey", new TableInfo.Column("tmpPlayKey", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("alert", new TableInfo.Column("alert", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("entityType", new TableInfo.Column("entityType", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("entityId", new TableInfo.Column("entityId", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("desc", new TableInfo.Column("desc", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songKey", new TableInfo.Column("songKey", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songMediaMid", new TableInfo.Column("songMediaMid", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("albumPMId", new TableInfo.Column("albumPMId", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("version", new TableInfo.Column("version", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("downloadBitRate", new TableInfo.Column("downloadBitRate", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("trace", new TableInfo.Column("trace", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("tjReport", new TableInfo.Column("tjReport", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("playPath", new TableInfo.Column("playPath", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("ext", new TableInfo.Column("ext", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("needEncrypt", new TableInfo.Column("needEncrypt", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("url", new TableInfo.Column("url", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("sourceId", new TableInfo.Column("sourceId", "TEXT", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("sourceType", new TableInfo.Column("sourceType", "INTEGER", false, 0, null, 1));
                _columnsWeiYunSongEntity.put("songTypeInner", new TableInfo.Column("songTypeInner", "INTEGER", true, 0, null, 1));
                _columnsWeiYunSongEntity.put("fakeSongId", new TableInfo.Column("fakeSongId", "INTEGER", true, 0, null, 1));
                _columnsWeiYunSongEntity.put("fakeSongTypeInner", new TableInfo.Column("fakeSongTypeInner", "INTEGER", true, 0, null, 1));
                _columnsWeiYunSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // As in the download and cache tables, key is NOT NULL with primary-key position 0
                // here.
                _columnsWeiYunSongEntity.put("key", new TableInfo.Column("key", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysWeiYunSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesWeiYunSongEntity = new HashSet<>(0);
                TableInfo _infoWeiYunSongEntity = new TableInfo("weiyun_song_table", _columnsWeiYunSongEntity, _foreignKeysWeiYunSongEntity, _indicesWeiYunSongEntity);
                TableInfo _existingWeiYunSongEntity = TableInfo.read(_db, "weiyun_song_table");
                if (!_infoWeiYunSongEntity.equals(_existingWeiYunSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "weiyun_song_table(com.tencent.qqmusiccommon.room.entity.WeiYunSongEntity).\n Expected:\n" + _infoWeiYunSongEntity + "\n Found:\n" + _existingWeiYunSongEntity);
                }
                // Reached only when all eight tables compared equal; a null message accompanies a
                // valid result.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "5b79514c6599a6c5ee3c97b91d323c32", "77ab71082c9bb23bcc736ccb9e1e3500");
        // The RoomOpenHelper becomes the SQLite callback, so create, upgrade, downgrade and open
        // events on the file flow into the delegate above; context and name come unchanged from
        // the DatabaseConfiguration.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
        // The factory chosen in the configuration creates the actual helper; which SQLite
        // implementation backs it is decided by that factory, not by this class.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Creates the tracker Room uses to notify observers when the listed tables change. Unless the
     * proxy supplies one, it tracks the eight entity tables by their SQL names, which must match
     * the names in the CREATE statements.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[928] >> 6 & 1) > 0) {
            // This proxy call has no method argument to forward, so it passes null along with the
            // database instance and its id.
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52231);
            if (result.isSupported) {
                return (InvalidationTracker) result.result;
            }
        }
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The table names listed here must cover every table created in createAllTables(...). A table left out
        // of this list is not tracked by the invalidation tracker. There are no views or shadow
        // tables, so both maps are empty.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SongEntity", "SingerEntity", "PlayerStateEntity", "download_song_table", "audio_file_ekey_table", "CacheSongEntity", "TrafficEntity", "weiyun_song_table");
    }

    /**
     * Empties the eight tables createAllTables makes, in one transaction, as Room's generated
     * implementation does; not allowed on the main thread.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room's assertNotMainThread throws IllegalStateException on the main thread unless
        // main-thread queries were allowed in the configuration; it runs before any database
        // access.
        super.assertNotMainThread();
        // Getting the writable database may open the file for the first time, which runs the
        // delegate's create, migration and open steps before any DELETE here.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // RoomDatabase.beginTransaction is used rather than the raw database's, so the
            // invalidation tracker syncs its triggers first and the deletions are reported to
            // observers once the transaction ends.
            super.beginTransaction();
            // The DELETE order does not matter: the validation maps declare no foreign keys for
            // any of these tables, so no row deletion is blocked by another table.
            _db.execSQL("DELETE FROM `SongEntity`");
            _db.execSQL("DELETE FROM `SingerEntity`");
            _db.execSQL("DELETE FROM `PlayerStateEntity`");
            _db.execSQL("DELETE FROM `download_song_table`");
            _db.execSQL("DELETE FROM `audio_file_ekey_table`");
            _db.execSQL("DELETE FROM `CacheSongEntity`");
            _db.execSQL("DELETE FROM `TrafficEntity`");
            _db.execSQL("DELETE FROM `weiyun_song_table`");
            // Marks the eight deletions for commit; if any DELETE throws, this line is skipped and
            // endTransaction rolls all of them back, leaving every table as it was.
            super.setTransactionSuccessful();
        } finally {
            // Ending the transaction commits or rolls back and lets the tracker report changes; it
            // runs in finally so the transaction is closed even when a DELETE fails.
            super.endTransaction();
            // Checkpoint the write-ahead log so the freed pages can be reclaimed by VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it runs only when no transaction is
            // still open on this connection, for example when clearAllTables was called from
            // within an outer transaction it is skipped.
            if (!_db.inTransaction()) {
                // VACUUM rewrites the database file without the freed pages, shrinking it after
                // the deletions; it can take time proportional to the file size.
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Reports the auto-migrations Room should apply. Unless the proxy returns a list, it returns a
     * new empty list, so any version change relies on migrations registered in the configuration
     * or on destructive fallback.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[930] >> 5 & 1) > 0) {
            // Unlike the other parameterless proxy calls, this one forwards the map of
            // auto-migration specs it was given.
            SwordProxyResult result = SwordProxy.proxyOneArg(autoMigrationSpecs, this, 52246);
            if (result.isSupported) {
                return (List) result.result;
            }
        }
        // A fresh ArrayList is returned on each call, so callers may modify it without affecting
        // later calls.
        return new ArrayList<>();
    }

    /**
     * Lists the AutoMigrationSpec classes Room must be given at build time; with no
     * auto-migrations declared, the normal path returns an empty set, so no spec instances are
     * required.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[930] >> 2 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52243);
            if (result.isSupported) {
                return (Set) result.result;
            }
        }
        return new HashSet<>();
    }

    /**
     * Tells Room which type converters each DAO needs, so Room can check at build time that any
     * converter supplied from outside has been registered. Each DAO interface maps to the list
     * returned by its generated implementation.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[929] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52240);
            if (result.isSupported) {
                return (Map) result.result;
            }
        }
        // The map is a raw HashMap filled with Class keys and the lists from each implementation,
        // then returned under the generic Map type; a new map is built on every call.
        HashMap _typeConvertersMap = new HashMap<>();
        // One entry per DAO, keyed by the interface class, not the implementation, because that is
        // the type Room looks up.
        _typeConvertersMap.put(QQMusicSongDao.class, QQMusicSongDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(QQMusicPlayerDao.class, QQMusicPlayerDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(DownloadDao.class, DownloadDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(EKeyDao.class, EKeyDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(CacheDao.class, CacheDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(TrafficDao.class, TrafficDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(RecentPlayDao.class, RecentPlayDao_Impl.getRequiredConverters());
        // Eight entries in all, one for each DAO accessor below; a new DAO accessor needs a
        // matching entry here.
        _typeConvertersMap.put(WeiYunSongDao.class, WeiYunSongDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns the single QQMusicSongDao_Impl for this database, creating it on first use. The
     * seven accessors that follow share this exact shape: proxy check, unlocked read of the
     * volatile field, then creation under the instance lock.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public QQMusicSongDao qQMusicSongDao() {
        byte[] switches5 = SwordSwitches.switches5;
        // Bit 7 of byte 930; as with any bit 7 test on a signed byte, a negative byte such as -128
        // still yields 1 after shifting and masking.
        if (switches5 != null && (switches5[930] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52248);
            if (result.isSupported) {
                return (QQMusicSongDao) result.result;
            }
        }
        // Fast path: once the DAO exists, later calls return it without taking the lock; the
        // field's volatile modifier makes this unlocked read see the fully built object.
        if (this._qQMusicSongDao != null) {
            return this._qQMusicSongDao;
        }
        QQMusicSongDao dao;
        // All eight accessors lock on the same database instance, so two threads creating
        // different DAOs at once wait for each other briefly, but each DAO is built at most once.
        synchronized (this) {
            // The second null test inside the lock stops a thread that lost the race from
            // constructing a second instance after another thread already filled the field.
            if (this._qQMusicSongDao == null) {
                // The DAO is constructed with this database, so it runs its queries through this
                // instance and its invalidation tracker.
                this._qQMusicSongDao = new QQMusicSongDao_Impl(this);
            }
            // Reading the field into a local inside the lock returns the same instance that was
            // stored, without a further volatile read after the lock is released.
            dao = this._qQMusicSongDao;
        }
        return dao;
    }

    /**
     * Lazily creates and caches the QQMusicPlayerDao implementation using the same double-checked
     * pattern as qQMusicSongDao.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public QQMusicPlayerDao qQMusicPlayerDao() {
        byte[] switches5 = SwordSwitches.switches5;
        // Bit 0 of byte 931 selects the proxy path for this accessor; the next six accessors test
        // bits 1 and 3 through 7 of the same byte.
        if (switches5 != null && (switches5[931] & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52249);
            if (result.isSupported) {
                return (QQMusicPlayerDao) result.result;
            }
        }
        if (this._qQMusicPlayerDao != null) {
            return this._qQMusicPlayerDao;
        }
        QQMusicPlayerDao dao;
        synchronized (this) {
            // Created at most once under the shared instance lock; concurrent first callers all
            // receive the object stored here.
            if (this._qQMusicPlayerDao == null) {
                this._qQMusicPlayerDao = new QQMusicPlayerDao_Impl(this);
            }
            dao = this._qQMusicPlayerDao;
        }
        return dao;
    }

    /**
     * Returns the cached DownloadDao implementation, building it on first call under the instance
     * lock.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public DownloadDao downloadDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 1 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52250);
            if (result.isSupported) {
                return (DownloadDao) result.result;
            }
        }
        if (this._downloadDao != null) {
            return this._downloadDao;
        }
        DownloadDao dao;
        synchronized (this) {
            // Re-checked inside the lock so a racing caller does not overwrite an instance another
            // thread already stored.
            if (this._downloadDao == null) {
                this._downloadDao = new DownloadDao_Impl(this);
            }
            dao = this._downloadDao;
        }
        return dao;
    }

    /**
     * Returns the cached EKeyDao implementation, creating it lazily as the other accessors do.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public EKeyDao eKeyDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 3 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52252);
            if (result.isSupported) {
                return (EKeyDao) result.result;
            }
        }
        if (this._eKeyDao != null) {
            return this._eKeyDao;
        }
        EKeyDao dao;
        synchronized (this) {
            // Only the first caller that finds the field null under the lock constructs the
            // EKeyDao_Impl.
            if (this._eKeyDao == null) {
                this._eKeyDao = new EKeyDao_Impl(this);
            }
            dao = this._eKeyDao;
        }
        return dao;
    }

    /**
     * Returns the cached CacheDao implementation, created on first use under the instance lock.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public CacheDao cacheDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 4 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52253);
            if (result.isSupported) {
                return (CacheDao) result.result;
            }
        }
        if (this._cacheDao != null) {
            return this._cacheDao;
        }
        CacheDao dao;
        synchronized (this) {
            // Same recheck-under-lock step as the other accessors, ensuring a single CacheDao_Impl
            // per database instance.
            if (this._cacheDao == null) {
                this._cacheDao = new CacheDao_Impl(this);
            }
            dao = this._cacheDao;
        }
        return dao;
    }

    /**
     * Returns the cached TrafficDao implementation, created lazily.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public TrafficDao trafficDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 5 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52254);
            if (result.isSupported) {
                return (TrafficDao) result.result;
            }
        }
        if (this._trafficDao != null) {
            return this._trafficDao;
        }
        TrafficDao dao;
        synchronized (this) {
            // The TrafficDao_Impl is built with this database and stored in the volatile field
            // before the lock is released.
            if (this._trafficDao == null) {
                this._trafficDao = new TrafficDao_Impl(this);
            }
            dao = this._trafficDao;
        }
        return dao;
    }

    /**
     * Returns the cached RecentPlayDao implementation, created lazily with the same locking steps.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public RecentPlayDao recentPlayDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 6 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52255);
            if (result.isSupported) {
                return (RecentPlayDao) result.result;
            }
        }
        if (this._recentPlayDao != null) {
            return this._recentPlayDao;
        }
        RecentPlayDao dao;
        synchronized (this) {
            // Constructed once per database instance; later calls take the unlocked fast path
            // above.
            if (this._recentPlayDao == null) {
                this._recentPlayDao = new RecentPlayDao_Impl(this);
            }
            dao = this._recentPlayDao;
        }
        return dao;
    }

    /**
     * Returns the cached WeiYunSongDao implementation, creating it lazily; like the other seven
     * accessors, a supporting proxy result bypasses the cache entirely and is not stored in the
     * field.
     */
    @Override // com.tencent.qqmusiccommon.room.QQMusicDatabase
    public WeiYunSongDao weiYunSongDao() {
        byte[] switches5 = SwordSwitches.switches5;
        if (switches5 != null && (switches5[931] >> 7 & 1) > 0) {
            SwordProxyResult result = SwordProxy.proxyOneArg(null, this, 52256);
            if (result.isSupported) {
                return (WeiYunSongDao) result.result;
            }
        }
        if (this._weiYunSongDao != null) {
            return this._weiYunSongDao;
        }
        WeiYunSongDao dao;
        synchronized (this) {
            // Final accessor using the shared lock; the recheck prevents a second
            // WeiYunSongDao_Impl when two threads arrive together.
            if (this._weiYunSongDao == null) {
                this._weiYunSongDao = new WeiYunSongDao_Impl(this);
            }
            dao = this._weiYunSongDao;
        }
        // The returned DAO is the one read under the lock, so every caller after creation receives
        // the same instance.
        return dao;
    }
}
