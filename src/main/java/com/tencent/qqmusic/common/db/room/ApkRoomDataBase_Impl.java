/*
 * Builds the Room database behind the ApkRoomDataBase contract. It creates, drops, validates and
 * clears seven tables, and hands out one lazily built DAO for each DAO interface. createOpenHelper
 * wires an anonymous RoomOpenHelper.Delegate into the platform open helper, so table creation,
 * destructive rebuilds, opening and schema checks all run through that delegate once the database
 * is first used. Each method that begins with a SwordSwitches check can instead be answered by
 * SwordProxy: when the selected bit is set and the proxy reports isSupported, its result replaces
 * the normal work. The DAO getters share this instance's monitor for double-checked creation and
 * pass this database to each DAO they construct.
 */
package com.tencent.qqmusic.common.db.room;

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

import com.tencent.qqmusic.common.db.room.dao.ApkSongDao;
import com.tencent.qqmusic.common.db.room.dao.ApkSongDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.Fav51SongDao;
import com.tencent.qqmusic.common.db.room.dao.Fav51SongDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.FavLongSongDao;
import com.tencent.qqmusic.common.db.room.dao.FavLongSongDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.FavSongDao;
import com.tencent.qqmusic.common.db.room.dao.FavSongDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.HistoryPlayListDao;
import com.tencent.qqmusic.common.db.room.dao.HistoryPlayListDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.LocalSongDao;
import com.tencent.qqmusic.common.db.room.dao.LocalSongDao_Impl;
import com.tencent.qqmusic.common.db.room.dao.RecentSongDao;
import com.tencent.qqmusic.common.db.room.dao.RecentSongDao_Impl;
import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ApkRoomDataBase_Impl extends ApkRoomDataBase {
    /**
     * Cached DAO instances, one per getter below. Each stays null until its getter first runs and
     * is then reused for the life of this database object. volatile lets the getters read these
     * fields without a lock and still see a fully built instance once another thread has published
     * it.
     */
    private volatile ApkSongDao _apkSongDao;
    private volatile Fav51SongDao _fav51SongDao;
    private volatile FavLongSongDao _favLongSongDao;
    private volatile FavSongDao _favSongDao;
    private volatile HistoryPlayListDao _historyPlayListDao;
    private volatile LocalSongDao _localSongDao;
    private volatile RecentSongDao _recentSongDao;

    @Override // androidx.room.RoomDatabase
    @NonNull
    public SupportSQLiteOpenHelper createOpenHelper(@NonNull DatabaseConfiguration configuration) {
        // The static array is read once into a local, so the null check and the bit test use the
        // same array. When the array is null, the proxy is skipped entirely and the normal path
        // runs.
        byte[] switches = SwordSwitches.switches1;
        // ((b >> 7) & 1) isolates the top bit of byte 261. For b = -128 (0x80), the arithmetic
        // shift gives -1 and the mask gives 1, which turns the proxy path on. For b = 0x7F, the
        // shift gives 0 and the normal path runs.
        if (switches != null && ((switches[261] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(configuration, this, 2096);
            // When the proxy handles the call, its result is cast and returned as the open helper,
            // and none of the schema wiring below is built.
            if (proxyResult.isSupported) {
                return (SupportSQLiteOpenHelper) proxyResult.result;
            }
        }
        // The 4 passed to the delegate is the schema version Room stores in the file and compares
        // on later opens to decide whether to create, migrate or rebuild. The delegate's methods
        // are the only place the table shapes are defined, so they must change together with this
        // number.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(4) {
            // Runs on a brand-new database file. It creates the seven tables and the one index,
            // then records the identity hash. Every CREATE uses IF NOT EXISTS, so a file that
            // already has some of these tables gets only the missing ones, and existing rows are
            // left alone.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 6 of byte 236 gates the proxy here. A supported proxy result means no table,
                // index or hash row is written by this method.
                if (switches != null && ((switches[236] >> 6) & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 1895).isSupported) {
                    return;
                }
                // `key` is the AUTOINCREMENT primary key, so SQLite assigns it and never reuses a
                // value after deletes. Only songId, songName, songTypeInner, fakeSongId,
                // fakeSongTypeInner, position and key are NOT NULL. The column list must stay
                // identical to the 114 Column entries built in onValidateSchema, or opening an
                // existing file fails validation.
                db.execSQL("CREATE TABLE IF NOT EXISTS `SongEntity` (`songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `songSizeAccom` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songPlayUrlAccom` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `alert` INTEGER, `entityType` INTEGER, `entityId` INTEGER, `desc` TEXT, `songKey` INTEGER, `songMediaMid` TEXT, `albumPMId` TEXT, `version` INTEGER, `downloadBitRate` INTEGER, `trace` TEXT, `tjReport` TEXT, `playPath` TEXT, `ext` TEXT, `needEncrypt` INTEGER, `url` TEXT, `sourceId` TEXT, `sourceType` INTEGER, `songTypeInner` INTEGER NOT NULL, `fakeSongId` INTEGER NOT NULL, `fakeSongTypeInner` INTEGER NOT NULL, `position` INTEGER NOT NULL, `key` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                // Unlike the other keyed tables, `id` here lacks NOT NULL, which is why the
                // validator expects notNull false for it. Inserting a row with a null id still
                // lets SQLite pick the next value.
                db.execSQL("CREATE TABLE IF NOT EXISTS `HistoryPlayListEntity` (`name` TEXT NOT NULL, `playTime` INTEGER NOT NULL, `listType` INTEGER NOT NULL, `listId` INTEGER NOT NULL, `songSize` INTEGER NOT NULL, `id` INTEGER PRIMARY KEY AUTOINCREMENT)");
                // fav_song, fav_long_song, recent_song and fav_51_song all key rows by the pair
                // songIdKey plus uin. One song can therefore appear once per uin, and inserting
                // the same pair twice violates the key unless the inserting statement resolves the
                // conflict.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fav_song` (`songIdKey` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `syncStatus` INTEGER NOT NULL, `uin` TEXT NOT NULL, PRIMARY KEY(`songIdKey`, `uin`))");
                db.execSQL("CREATE TABLE IF NOT EXISTS `fav_long_song` (`songIdKey` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `uin` TEXT NOT NULL, `type` INTEGER NOT NULL, PRIMARY KEY(`songIdKey`, `uin`))");
                // local_song keys rows by its own autoincrement id rather than songIdKey, so
                // several rows may share one songIdKey. The index created next serves lookups by
                // that column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `local_song` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `songIdKey` INTEGER NOT NULL, `deleted` INTEGER NOT NULL, `filePath` TEXT, `parentPath` TEXT)");
                // The index name, its single ascending column and its non-unique flag must match
                // the TableInfo.Index built for local_song in onValidateSchema.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_local_song_songIdKey` ON `local_song` (`songIdKey`)");
                db.execSQL("CREATE TABLE IF NOT EXISTS `recent_song` (`songIdKey` INTEGER NOT NULL, `uin` TEXT NOT NULL, `syncStatus` INTEGER NOT NULL, `position` INTEGER NOT NULL, PRIMARY KEY(`songIdKey`, `uin`))");
                // fav_51_song holds only the key pair and addTime, with no status or type column.
                db.execSQL("CREATE TABLE IF NOT EXISTS `fav_51_song` (`songIdKey` INTEGER NOT NULL, `addTime` INTEGER NOT NULL, `uin` TEXT NOT NULL, PRIMARY KEY(`songIdKey`, `uin`))");
                // room_master_table holds the identity hash that Room reads back on later opens.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE keeps a single row at this fixed id, so running this method
                // again overwrites the row instead of adding another. The hash literal must equal
                // the first hash string passed to RoomOpenHelper below, or the identity check on
                // open fails.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'cd116042b59c80482ff10861f8586f01')");
            }

            // Called when Room rebuilds the file destructively. It drops each table created above,
            // then tells every registered callback through onDestructiveMigration, passing the
            // same db.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 0 of byte 237 gates the proxy. A supported result skips both the drops and
                // the callback notifications.
                if (switches != null && (switches[237] & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 1897).isSupported) {
                    return;
                }
                // The local_song index needs no separate drop, because SQLite removes a table's
                // indices together with the table.
                db.execSQL("DROP TABLE IF EXISTS `SongEntity`");
                db.execSQL("DROP TABLE IF EXISTS `HistoryPlayListEntity`");
                db.execSQL("DROP TABLE IF EXISTS `fav_song`");
                db.execSQL("DROP TABLE IF EXISTS `fav_long_song`");
                db.execSQL("DROP TABLE IF EXISTS `local_song`");
                db.execSQL("DROP TABLE IF EXISTS `recent_song`");
                db.execSQL("DROP TABLE IF EXISTS `fav_51_song`");
                // mCallbacks is null when no callbacks were registered, so it is checked before
                // looping.
                List<? extends RoomDatabase.Callback> callbacks = ApkRoomDataBase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callBack : callbacks) {
                        callBack.onDestructiveMigration(db);
                    }
                }
            }

            // Runs after createAllTables on a new file and only fans out to each registered
            // callback's onCreate. The tables already exist at that point, so callbacks see the
            // full schema.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 2 of byte 237 gates the proxy. A supported result means no callback is told
                // that the database was created.
                if (switches != null && ((switches[237] >> 2) & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 1899).isSupported) {
                    return;
                }
                List<? extends RoomDatabase.Callback> callbacks = ApkRoomDataBase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callBack : callbacks) {
                        callBack.onCreate(db);
                    }
                }
            }

            // Runs each time a connection to the file is opened, after any create or migrate step
            // has finished.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 3 of byte 237 gates the proxy. If the proxy is supported, this method leaves
                // mDatabase unset and does not initialise the invalidation tracker.
                if (switches != null && ((switches[237] >> 3) & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 1900).isSupported) {
                    return;
                }
                // mDatabase must be assigned before internalInitInvalidationTracker, which sets up
                // change tracking on this connection. Callbacks run last, so they see a database
                // whose tracker is already live.
                ApkRoomDataBase_Impl.this.mDatabase = db;
                ApkRoomDataBase_Impl.this.internalInitInvalidationTracker(db);
                List<? extends RoomDatabase.Callback> callbacks = ApkRoomDataBase_Impl.this.mCallbacks;
                if (callbacks != null) {
                    for (RoomDatabase.Callback callBack : callbacks) {
                        callBack.onOpen(db);
                    }
                }
            }

            // Called after migrations finish. The only work here is the proxy call when bit 5 of
            // byte 237 is set, and its outcome does not change what happens next.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                if (switches != null && ((switches[237] >> 5) & 1) > 0) {
                    boolean isSupported = SwordProxy.proxyOneArg(db, this, 1902).isSupported;
                }
            }

            // Called before migrations run.
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 4 of byte 237 lets the proxy skip the trigger cleanup below.
                if (switches != null && ((switches[237] >> 4) & 1) > 0
                        && SwordProxy.proxyOneArg(db, this, 1901).isSupported) {
                    return;
                }
                // DBUtil.dropFtsSyncTriggers removes Room's full-text sync triggers, so migration
                // statements can alter tables without those triggers firing.
                DBUtil.dropFtsSyncTriggers(db);
            }

            // Builds the expected TableInfo for each table, reads the actual one from the file,
            // and returns a failing ValidationResult for the first table that differs. The message
            // names that table and prints both the expected and found shapes. Tables are checked
            // in a fixed order, so when two tables are broken only the earlier one is reported.
            // The result is true, with a null message, only when all seven tables match.
            @Override // androidx.room.RoomOpenHelper.Delegate
            @NonNull
            public RoomOpenHelper.ValidationResult onValidateSchema(@NonNull SupportSQLiteDatabase db) {
                byte[] switches = SwordSwitches.switches1;
                // Bit 6 of byte 237 gates the proxy. Its result is returned as the validation
                // outcome in place of every check below.
                if (switches != null && ((switches[237] >> 6) & 1) > 0) {
                    SwordProxyResult proxyResult = SwordProxy.proxyOneArg(db, this, 1903);
                    if (proxyResult.isSupported) {
                        return (RoomOpenHelper.ValidationResult) proxyResult.result;
                    }
                }
                // The Column arguments are name, SQL type, notNull, primary-key position (0 means
                // not in the key) and default value. The capacity 114 equals the number of columns
                // put below. For example, songName is TEXT with notNull true, matching `songName`
                // TEXT NOT NULL in the CREATE statement.
                HashMap<String, TableInfo.Column> _columnsSongEntity = new HashMap<>(114);
                _columnsSongEntity.put("songId", new TableInfo.Column("songId", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("songMid", new TableInfo.Column("songMid", "TEXT", false, 0, null, 1));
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
                _columnsSongEntity.put("songTypeInner", new TableInfo.Column("songTypeInner", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("fakeSongId", new TableInfo.Column("fakeSongId", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("fakeSongTypeInner", new TableInfo.Column("fakeSongTypeInner", "INTEGER", true, 0, null, 1));
                _columnsSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                // key is SongEntity's only primary-key column, hence position 1 and notNull true.
                _columnsSongEntity.put("key", new TableInfo.Column("key", "INTEGER", true, 1, null, 1));
                // SongEntity is expected to have no foreign keys and no indices, so both sets are
                // empty.
                HashSet<TableInfo.ForeignKey> _foreignKeysSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesSongEntity = new HashSet<>(0);
                TableInfo _infoSongEntity = new TableInfo("SongEntity", _columnsSongEntity, _foreignKeysSongEntity, _indicesSongEntity);
                // TableInfo.read loads the columns, foreign keys and indices SQLite reports for
                // the named table. The comparison is therefore against the file as it is, not
                // against the CREATE text.
                TableInfo _existingSongEntity = TableInfo.read(db, "SongEntity");
                // On mismatch, validation stops here and later tables are not checked.
                if (!_infoSongEntity.equals(_existingSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "SongEntity(com.tencent.qqmusiccommon.room.entity.SongEntity).\n Expected:\n" + _infoSongEntity + "\n Found:\n" + _existingSongEntity);
                }
                HashMap<String, TableInfo.Column> _columnsHistoryPlayListEntity = new HashMap<>(6);
                _columnsHistoryPlayListEntity.put("name", new TableInfo.Column("name", "TEXT", true, 0, null, 1));
                _columnsHistoryPlayListEntity.put("playTime", new TableInfo.Column("playTime", "INTEGER", true, 0, null, 1));
                _columnsHistoryPlayListEntity.put("listType", new TableInfo.Column("listType", "INTEGER", true, 0, null, 1));
                _columnsHistoryPlayListEntity.put("listId", new TableInfo.Column("listId", "INTEGER", true, 0, null, 1));
                _columnsHistoryPlayListEntity.put("songSize", new TableInfo.Column("songSize", "INTEGER", true, 0, null, 1));
                // id is expected with notNull false and key position 1, mirroring its CREATE
                // column that omits NOT NULL.
                _columnsHistoryPlayListEntity.put("id", new TableInfo.Column("id", "INTEGER", false, 1, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysHistoryPlayListEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesHistoryPlayListEntity = new HashSet<>(0);
                TableInfo _infoHistoryPlayListEntity = new TableInfo("HistoryPlayListEntity", _columnsHistoryPlayListEntity, _foreignKeysHistoryPlayListEntity, _indicesHistoryPlayListEntity);
                TableInfo _existingHistoryPlayListEntity = TableInfo.read(db, "HistoryPlayListEntity");
                if (!_infoHistoryPlayListEntity.equals(_existingHistoryPlayListEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "HistoryPlayListEntity(com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity).\n Expected:\n" + _infoHistoryPlayListEntity + "\n Found:\n" + _existingHistoryPlayListEntity);
                }
                HashMap<String, TableInfo.Column> _columnsFavSongEntity = new HashMap<>(4);
                // songIdKey takes key position 1 and uin position 2, in the same order as PRIMARY
                // KEY(`songIdKey`, `uin`). Swapping the two numbers would fail validation even
                // though the columns are the same.
                _columnsFavSongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                _columnsFavSongEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
                _columnsFavSongEntity.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
                _columnsFavSongEntity.put("uin", new TableInfo.Column("uin", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavSongEntity = new HashSet<>(0);
                TableInfo _infoFavSongEntity = new TableInfo("fav_song", _columnsFavSongEntity, _foreignKeysFavSongEntity, _indicesFavSongEntity);
                TableInfo _existingFavSongEntity = TableInfo.read(db, "fav_song");
                if (!_infoFavSongEntity.equals(_existingFavSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "fav_song(com.tencent.qqmusic.common.db.room.entity.FavSongEntity).\n Expected:\n" + _infoFavSongEntity + "\n Found:\n" + _existingFavSongEntity);
                }
                HashMap<String, TableInfo.Column> _columnsFavLongSongEntity = new HashMap<>(4);
                // Same two-part key as fav_song, with the required `type` column in place of
                // syncStatus.
                _columnsFavLongSongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                _columnsFavLongSongEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
                _columnsFavLongSongEntity.put("uin", new TableInfo.Column("uin", "TEXT", true, 2, null, 1));
                _columnsFavLongSongEntity.put("type", new TableInfo.Column("type", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFavLongSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFavLongSongEntity = new HashSet<>(0);
                TableInfo _infoFavLongSongEntity = new TableInfo("fav_long_song", _columnsFavLongSongEntity, _foreignKeysFavLongSongEntity, _indicesFavLongSongEntity);
                TableInfo _existingFavLongSongEntity = TableInfo.read(db, "fav_long_song");
                if (!_infoFavLongSongEntity.equals(_existingFavLongSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "fav_long_song(com.tencent.qqmusic.common.db.room.entity.FavLongSongEntity).\n Expected:\n" + _infoFavLongSongEntity + "\n Found:\n" + _existingFavLongSongEntity);
                }
                // Capacity 5 matches the five columns. Only id is in the key, so songIdKey has
                // position 0 even though it is indexed.
                HashMap<String, TableInfo.Column> _columnsLocalSongEntity = new HashMap<>(5);
                _columnsLocalSongEntity.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                _columnsLocalSongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 0, null, 1));
                _columnsLocalSongEntity.put("deleted", new TableInfo.Column("deleted", "INTEGER", true, 0, null, 1));
                _columnsLocalSongEntity.put("filePath", new TableInfo.Column("filePath", "TEXT", false, 0, null, 1));
                _columnsLocalSongEntity.put("parentPath", new TableInfo.Column("parentPath", "TEXT", false, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysLocalSongEntity = new HashSet<>(0);
                // The single expected index mirrors the CREATE INDEX statement: name
                // index_local_song_songIdKey, unique false, column songIdKey, order ASC.
                HashSet<TableInfo.Index> _indicesLocalSongEntity = new HashSet<>(1);
                _indicesLocalSongEntity.add(new TableInfo.Index("index_local_song_songIdKey", false, Arrays.asList("songIdKey"), Arrays.asList("ASC")));
                TableInfo _infoLocalSongEntity = new TableInfo("local_song", _columnsLocalSongEntity, _foreignKeysLocalSongEntity, _indicesLocalSongEntity);
                TableInfo _existingLocalSongEntity = TableInfo.read(db, "local_song");
                if (!_infoLocalSongEntity.equals(_existingLocalSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "local_song(com.tencent.qqmusic.common.db.room.entity.LocalSongEntity).\n Expected:\n" + _infoLocalSongEntity + "\n Found:\n" + _existingLocalSongEntity);
                }
                HashMap<String, TableInfo.Column> _columnsRecentSongEntity = new HashMap<>(4);
                // Here uin is put before syncStatus. The map's insertion order does not matter;
                // only each column's key position (songIdKey 1, uin 2) does.
                _columnsRecentSongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                _columnsRecentSongEntity.put("uin", new TableInfo.Column("uin", "TEXT", true, 2, null, 1));
                _columnsRecentSongEntity.put("syncStatus", new TableInfo.Column("syncStatus", "INTEGER", true, 0, null, 1));
                _columnsRecentSongEntity.put("position", new TableInfo.Column("position", "INTEGER", true, 0, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysRecentSongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesRecentSongEntity = new HashSet<>(0);
                TableInfo _infoRecentSongEntity = new TableInfo("recent_song", _columnsRecentSongEntity, _foreignKeysRecentSongEntity, _indicesRecentSongEntity);
                TableInfo _existingRecentSongEntity = TableInfo.read(db, "recent_song");
                if (!_infoRecentSongEntity.equals(_existingRecentSongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "recent_song(com.tencent.qqmusic.common.db.room.entity.RecentSongEntity).\n Expected:\n" + _infoRecentSongEntity + "\n Found:\n" + _existingRecentSongEntity);
                }
                // Sized to 3 because fav_51_song has only the two key columns plus addTime.
                HashMap<String, TableInfo.Column> _columnsFav51SongEntity = new HashMap<>(3);
                _columnsFav51SongEntity.put("songIdKey", new TableInfo.Column("songIdKey", "INTEGER", true, 1, null, 1));
                _columnsFav51SongEntity.put("addTime", new TableInfo.Column("addTime", "INTEGER", true, 0, null, 1));
                _columnsFav51SongEntity.put("uin", new TableInfo.Column("uin", "TEXT", true, 2, null, 1));
                HashSet<TableInfo.ForeignKey> _foreignKeysFav51SongEntity = new HashSet<>(0);
                HashSet<TableInfo.Index> _indicesFav51SongEntity = new HashSet<>(0);
                TableInfo _infoFav51SongEntity = new TableInfo("fav_51_song", _columnsFav51SongEntity, _foreignKeysFav51SongEntity, _indicesFav51SongEntity);
                TableInfo _existingFav51SongEntity = TableInfo.read(db, "fav_51_song");
                if (!_infoFav51SongEntity.equals(_existingFav51SongEntity)) {
                    return new RoomOpenHelper.ValidationResult(false, "fav_51_song(com.tencent.qqmusic.common.db.room.entity.Fav51SongEntity).\n Expected:\n" + _infoFav51SongEntity + "\n Found:\n" + _existingFav51SongEntity);
                }
                // Reached only when all seven comparisons pass.
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "cd116042b59c80482ff10861f8586f01", "f7f00fc5fbb18561e53122419da59617");
        // The two strings passed to RoomOpenHelper above are the identity hash, which must match
        // the value written by createAllTables, and a second, legacy hash. The configuration
        // carries the database name and uses openHelper as its callback, so create, upgrade and
        // open events all reach the delegate.
        SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(openHelper).build();
        // The factory from the configuration creates the actual helper. No connection is opened
        // here, so the delegate runs later, when the database is first accessed.
        return configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    }

    /**
     * Lists the seven tables whose writes notify observers. The names must match the created
     * tables exactly, because the tracker sets up tracking for each table by name. Both maps are
     * empty because there are no shadow tables and no views. Bit 0 of byte 262 gates the proxy.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public InvalidationTracker createInvalidationTracker() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[262] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2097);
            if (proxyResult.isSupported) {
                return (InvalidationTracker) proxyResult.result;
            }
        }
        HashMap<String, String> _shadowTablesMap = new HashMap<>(0);
        HashMap<String, Set<String>> _viewTables = new HashMap<>(0);
        // The table order here needs no match with the create order; each name just has to exist
        // in the file.
        return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "SongEntity", "HistoryPlayListEntity", "fav_song", "fav_long_song", "local_song", "recent_song", "fav_51_song");
    }

    /**
     * Deletes every row from all seven tables in one transaction, then tries to reclaim file
     * space. assertNotMainThread throws on the main thread unless the database allows main-thread
     * queries, since the deletes and VACUUM can block.
     */
    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        super.assertNotMainThread();
        // getWritableDatabase may open the file first, which runs the delegate's create, migrate
        // and open steps before any delete happens.
        final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
        try {
            // The transaction is started through the database rather than on _db directly, so Room
            // can sync its invalidation tracker. If any DELETE throws, setTransactionSuccessful is
            // never reached and endTransaction rolls back every delete.
            super.beginTransaction();
            _db.execSQL("DELETE FROM `SongEntity`");
            _db.execSQL("DELETE FROM `HistoryPlayListEntity`");
            _db.execSQL("DELETE FROM `fav_song`");
            _db.execSQL("DELETE FROM `fav_long_song`");
            _db.execSQL("DELETE FROM `local_song`");
            _db.execSQL("DELETE FROM `recent_song`");
            _db.execSQL("DELETE FROM `fav_51_song`");
            // Reached only after all seven deletes succeed, so the tables are emptied together or
            // not at all.
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // Checkpoint the write-ahead log so the freed pages can be reclaimed by VACUUM.
            _db.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction is still open on this connection. In that case the deletes stand and
            // only the file is not shrunk.
            if (!_db.inTransaction()) {
                _db.execSQL("VACUUM");
            }
        }
    }

    /**
     * Returns a new, empty list, so this schema contributes no automatic migrations. Bit 0 of byte
     * 263 lets the proxy supply the list instead.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> autoMigrationSpecs) {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && (switches[263] & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(autoMigrationSpecs, this, 2105);
            if (proxyResult.isSupported) {
                return (List) proxyResult.result;
            }
        }
        List<Migration> _autoMigrations = new ArrayList<>();
        return _autoMigrations;
    }

    /**
     * Returns an empty set, so no AutoMigrationSpec instances are required. Bit 7 of byte 262
     * gates the proxy.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[262] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2104);
            if (proxyResult.isSupported) {
                return (Set) proxyResult.result;
            }
        }
        HashSet<Class<? extends AutoMigrationSpec>> _autoMigrationSpecs = new HashSet<>();
        return _autoMigrationSpecs;
    }

    /**
     * Maps each of the seven DAO interfaces to the converter classes its implementation reports,
     * so Room can check that every required converter was supplied when the database is built.
     * FavLongSongDao and LocalSongDao get their lists through getEmptyClassList and getClassList
     * instead of getRequiredConverters. Bit 2 of byte 262 gates the proxy.
     */
    @Override // androidx.room.RoomDatabase
    @NonNull
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[262] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2099);
            if (proxyResult.isSupported) {
                return (Map) proxyResult.result;
            }
        }
        HashMap<Class<?>, List<Class<?>>> _typeConvertersMap = new HashMap<>();
        _typeConvertersMap.put(ApkSongDao.class, ApkSongDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(HistoryPlayListDao.class, HistoryPlayListDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FavSongDao.class, FavSongDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(FavLongSongDao.class, FavLongSongDao_Impl.getEmptyClassList());
        _typeConvertersMap.put(RecentSongDao.class, RecentSongDao_Impl.getRequiredConverters());
        _typeConvertersMap.put(LocalSongDao.class, LocalSongDao_Impl.getClassList());
        _typeConvertersMap.put(Fav51SongDao.class, Fav51SongDao_Impl.getRequiredConverters());
        return _typeConvertersMap;
    }

    /**
     * Returns the one ApkSongDao for this database, creating it on first use. Bit 1 of byte 263
     * lets the proxy return a DAO instead, and that DAO is not stored in the cached field.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public ApkSongDao getApkSongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 1) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2106);
            if (proxyResult.isSupported) {
                return (ApkSongDao) proxyResult.result;
            }
        }
        // Unlocked fast path for every call after the first. The volatile field ensures this read
        // sees a completely constructed DAO.
        if (this._apkSongDao != null) {
            return this._apkSongDao;
        }
        // The check is repeated under the lock, because two threads may both have seen null above.
        // Without it, each thread would build its own instance and one would overwrite the other.
        synchronized (this) {
            if (this._apkSongDao == null) {
                this._apkSongDao = new ApkSongDao_Impl(this);
            }
        }
        // Read the field again instead of a local, so a thread that lost the race returns the
        // instance the winner stored.
        return this._apkSongDao;
    }

    /**
     * Same lazy, double-checked creation as getApkSongDao, but for _historyPlayListDao. Bit 2 of
     * byte 263 gates the proxy.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public HistoryPlayListDao getHistoryPlayListDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 2) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2107);
            if (proxyResult.isSupported) {
                return (HistoryPlayListDao) proxyResult.result;
            }
        }
        if (this._historyPlayListDao != null) {
            return this._historyPlayListDao;
        }
        synchronized (this) {
            if (this._historyPlayListDao == null) {
                this._historyPlayListDao = new HistoryPlayListDao_Impl(this);
            }
        }
        return this._historyPlayListDao;
    }

    /**
     * Lazily builds and caches the FavSongDao under this instance's monitor. Bit 3 of byte 263
     * gates the proxy.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public FavSongDao getFavSongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 3) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2108);
            if (proxyResult.isSupported) {
                return (FavSongDao) proxyResult.result;
            }
        }
        if (this._favSongDao != null) {
            return this._favSongDao;
        }
        synchronized (this) {
            if (this._favSongDao == null) {
                this._favSongDao = new FavSongDao_Impl(this);
            }
        }
        return this._favSongDao;
    }

    /**
     * Lazily builds and caches the FavLongSongDao under the same monitor as the other getters. Bit
     * 4 of byte 263 gates the proxy.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public FavLongSongDao getFavLongSongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 4) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2109);
            if (proxyResult.isSupported) {
                return (FavLongSongDao) proxyResult.result;
            }
        }
        if (this._favLongSongDao != null) {
            return this._favLongSongDao;
        }
        synchronized (this) {
            if (this._favLongSongDao == null) {
                this._favLongSongDao = new FavLongSongDao_Impl(this);
            }
        }
        return this._favLongSongDao;
    }

    /**
     * Lazily builds and caches the RecentSongDao. Bit 5 of byte 263 gates the proxy.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public RecentSongDao getRecentSongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 5) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2110);
            if (proxyResult.isSupported) {
                return (RecentSongDao) proxyResult.result;
            }
        }
        if (this._recentSongDao != null) {
            return this._recentSongDao;
        }
        synchronized (this) {
            if (this._recentSongDao == null) {
                this._recentSongDao = new RecentSongDao_Impl(this);
            }
        }
        return this._recentSongDao;
    }

    /**
     * Lazily builds and caches the LocalSongDao. Bit 6 of byte 263 gates the proxy.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public LocalSongDao getLocalSongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 6) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2111);
            if (proxyResult.isSupported) {
                return (LocalSongDao) proxyResult.result;
            }
        }
        if (this._localSongDao != null) {
            return this._localSongDao;
        }
        synchronized (this) {
            if (this._localSongDao == null) {
                this._localSongDao = new LocalSongDao_Impl(this);
            }
        }
        return this._localSongDao;
    }

    /**
     * Lazily builds and caches the Fav51SongDao. Bit 7, the top bit of byte 263, gates the proxy,
     * so a negative byte value turns it on.
     */
    @Override // com.tencent.qqmusic.common.db.room.ApkRoomDataBase
    public Fav51SongDao getFav51SongDao() {
        byte[] switches = SwordSwitches.switches1;
        if (switches != null && ((switches[263] >> 7) & 1) > 0) {
            SwordProxyResult proxyResult = SwordProxy.proxyOneArg(null, this, 2112);
            if (proxyResult.isSupported) {
                return (Fav51SongDao) proxyResult.result;
            }
        }
        if (this._fav51SongDao != null) {
            return this._fav51SongDao;
        }
        synchronized (this) {
            if (this._fav51SongDao == null) {
                this._fav51SongDao = new Fav51SongDao_Impl(this);
            }
        }
        return this._fav51SongDao;
    }
}
