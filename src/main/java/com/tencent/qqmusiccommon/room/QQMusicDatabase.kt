/*
 * Declares the app's Room database: one process-wide instance of the file "qq-music-data", built
 * on first use, that hands out the DAOs and upgrades older files through a chain of raw-SQL
 * migrations from version 5 through 21. The database property and createDatabase share the
 * volatile instance field, so whichever runs first supplies the context for the one build. Each
 * migration adds columns or creates tables inside a try block that logs a failure and does not
 * rethrow it, so Room sees every step as completed.
 */
package com.tencent.qqmusiccommon.room
import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccommon.room.dao.CacheDao
import com.tencent.qqmusiccommon.room.dao.DownloadDao
import com.tencent.qqmusiccommon.room.dao.EKeyDao
import com.tencent.qqmusiccommon.room.dao.QQMusicPlayerDao
import com.tencent.qqmusiccommon.room.dao.QQMusicSongDao
import com.tencent.qqmusiccommon.room.dao.RecentPlayDao
import com.tencent.qqmusiccommon.room.dao.TrafficDao
import com.tencent.qqmusiccommon.room.dao.WeiYunSongDao
import com.tencent.qqmusiccommon.room.entity.CacheSongEntity
import com.tencent.qqmusiccommon.room.entity.DownloadEntity
import com.tencent.qqmusiccommon.room.entity.EKeyAndFilePathEntity
import com.tencent.qqmusiccommon.room.entity.PlayerStateEntity
import com.tencent.qqmusiccommon.room.entity.SingerEntity
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusiccommon.room.entity.TrafficEntity
import com.tencent.qqmusiccommon.room.entity.WeiYunSongEntity

/**
 * Room compares this version with the one stored in an existing file and runs the migrations
 * below, one step at a time, to get from the stored version to this one.
 */
@Database(
    // The tables QQMusicDatabase_Impl creates, in its order; no annotation processor runs, so
    // the hand-kept _Impl is what defines the schema.
    entities = [
        SongEntity::class,
        SingerEntity::class,
        PlayerStateEntity::class,
        DownloadEntity::class,
        EKeyAndFilePathEntity::class,
        CacheSongEntity::class,
        TrafficEntity::class,
        WeiYunSongEntity::class,
    ],
    version = 22
)
@TypeConverters
abstract class QQMusicDatabase : RoomDatabase() {
    /**
     * Each abstract accessor is implemented by QQMusicDatabase_Impl; callers reach the DAOs only
     * through the instance returned by database or createDatabase.
     */
    abstract fun qQMusicPlayerDao(): QQMusicPlayerDao

    abstract fun qQMusicSongDao(): QQMusicSongDao

    abstract fun trafficDao(): TrafficDao

    /**
     * CacheDao's queries name the table cache_entity.
     */
    abstract fun cacheDao(): CacheDao

    abstract fun downloadDao(): DownloadDao

    abstract fun weiYunSongDao(): WeiYunSongDao

    abstract fun eKeyDao(): EKeyDao

    /**
     * RecentPlayDao counts and pages the same song_entity table that QQMusicSongDao clears and
     * refills, so its pages reflect the last list written through replaceAllSongs.
     */
    abstract fun recentPlayDao(): RecentPlayDao

    /**
     * Holds the shared instance and the migration array at class level, so every caller in the
     * process works with the same database object.
     */
    companion object {
        @Volatile
        private var instance: QQMusicDatabase? = null

        /**
         * This uses the context from UtilContext.getContext() whenever no instance has been built
         * yet.
         */
        val database: QQMusicDatabase
            get() {
                // Fast path: once an instance exists it is returned without taking the lock.
                instance?.let { return it }
                // Building through createDatabase keeps the lock and the second null check in one
                // place.
                return createDatabase(UtilContext.getContext())
            }

        /**
         * Returns the shared instance, building it on the first call from the given context;
         * callers that already hold a Context use this instead of the database property.
         */
        fun createDatabase(context: Context): QQMusicDatabase {
            // Later calls return the first instance and ignore the context passed in. The build
            // is checked again under the lock, so two threads that both see null share one build.
            instance?.let { return it }
            // allowMainThreadQueries turns off Room's main-thread check, so the non-suspend DAO
            // methods can run on the UI thread. The also block stores the new instance before the
            // lock is released, so the next thread to enter finds it and skips the build.
            return synchronized(this) { instance ?: Room.databaseBuilder(
                context,
                QQMusicDatabase::class.java,
                "qq-music-data"
            )
                .addMigrations(*migrations)
                .allowMainThreadQueries()
                .build()
                .also { instance = it } }
        }

        /**
         * Each entry moves the file up exactly one version, and Room chains them; a file at
         * version 9 runs 9→10, then 10→11, and so on in order. This property is initialized with
         * the companion object, before any call to createDatabase can read it.
         */
        private val migrations = arrayOf(
            object : Migration(5, 6) {
                // 5→6 adds five nullable columns to SongEntity; rows that already exist read null
                // in all of them.
                override fun migrate(database: SupportSQLiteDatabase) {
                    // If one statement throws, the statements before it stay applied, the ones
                    // after it are skipped, and the catch only logs, so the migration still
                    // returns normally to Room. Every migration below follows the same pattern.
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN volumeGain REAL")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN volumePeak REAL")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songTypeGalaxy TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songPlayUrlGalaxy TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songSizeGalaxy INTEGER")
                        // This line is logged only when every statement above it succeeded.
                        MLog.i("QQMusicDatabase", "MIGRATION_5_6 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_5_6", e)
                    }
                }
            },
            object : Migration(6, 7) {
                // 6→7 adds two nullable integer columns to SongEntity.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN chorusBegin INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN chorusEnd INTEGER")
                        MLog.i("QQMusicDatabase", "MIGRATION_6_7 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_6_7", e)
                    }
                }
            },
            object : Migration(7, 8) {
                // 7→8 adds one nullable integer column to SongEntity.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN longAudioVip INTEGER")
                        MLog.i("QQMusicDatabase", "MIGRATION_7_8 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_7_8", e)
                    }
                }
            },
            object : Migration(8, 9) {
                // 8→9 adds two columns to SongEntity and creates the download and file-ekey
                // tables.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN filePath TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN downloadQuality INTEGER")
                        // download_song_table repeats SongEntity's columns as of this version plus
                        // the download fields, keyed by songIdKey. `key` is NOT NULL DEFAULT 0, so
                        // inserts may leave it out. action and key are back-quoted because both
                        // are SQLite keywords, and IF NOT EXISTS lets the statement pass on a file
                        // that already holds the table.
                        database.execSQL("CREATE TABLE IF NOT EXISTS download_song_table (songIdKey INTEGER NOT NULL PRIMARY KEY, downloadStatus INTEGER NOT NULL, quality INTEGER NOT NULL, errCode INTEGER, downloadUrl TEXT NOT NULL, ekey TEXT, fileDir TEXT, fileName TEXT, totalFileSize INTEGER, createTime INTEGER, songId INTEGER NOT NULL, songMid TEXT, songName TEXT NOT NULL, subTitle TEXT, albumId INTEGER, albumMid TEXT, albumName TEXT, albumPic TEXT, albumPic150x150 TEXT, albumPic300x300 TEXT, albumPic500x500 TEXT, albumTitle TEXT, author TEXT, copyright INTEGER, genre TEXT, hot INTEGER, digitalAlbum INTEGER, only INTEGER, kSongId INTEGER, kSongMid TEXT, language TEXT, matchLyric TEXT, mvId INTEGER, mvVid TEXT, origin INTEGER, playable INTEGER, publicTime TEXT, singerId INTEGER, singerMid TEXT, singerName TEXT, singerPic TEXT, singerPic150x150 TEXT, singerPic300x300 TEXT, singerPic500x500 TEXT, singerTitle TEXT, songH5Url TEXT, songPlayTime INTEGER, songPlayUrl TEXT, songPlayUrlHq TEXT, songPlayUrlDolby TEXT, songPlayUrlHiRes TEXT, songPlayUrlSq TEXT, songPlayUrlStandard TEXT, songSize INTEGER, songSizeHq INTEGER, songSizeSq INTEGER, songSizeDolby INTEGER, songSizeHiRes INTEGER, songSizeStandard INTEGER, tryBegin INTEGER, tryEnd INTEGER, chorusBegin INTEGER, chorusEnd INTEGER, tryFileSize INTEGER, tryPlayable INTEGER, unplayableCode INTEGER, unplayableMsg TEXT, userOwnRule INTEGER, vip INTEGER, longAudioVip INTEGER, musicFlag INTEGER, opiPlayFlag INTEGER, songType INTEGER, updateTime TEXT, listenCount INTEGER, singer TEXT, size320mp3 INTEGER, sizeFlac INTEGER, filterOffsetForSearch INTEGER, songVersion INTEGER, songTypeDolby TEXT, bpm INTEGER, songToken TEXT, `action` TEXT, shouldPay INTEGER, payPrice INTEGER, volumeGain REAL, volumePeak REAL, songTypeGalaxy TEXT, songPlayUrlGalaxy TEXT, songSizeGalaxy INTEGER, filePath TEXT, downloadQuality INTEGER, `key` INTEGER NOT NULL DEFAULT 0)")
                        // Maps each file path to one ekey; a plain INSERT of a second row with the
                        // same path fails on the primary key.
                        database.execSQL("CREATE TABLE IF NOT EXISTS audio_file_ekey_table (filePath TEXT NOT NULL PRIMARY KEY, ekey TEXT NOT NULL)")
                        MLog.i("QQMusicDatabase", "MIGRATION_8_9 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_8_9", e)
                    }
                }
            },
            object : Migration(9, 10) {
                // 9→10 adds the same three columns to both song tables. From this step on, each
                // migration that adds columns to SongEntity also adds them to download_song_table.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN vkeyLeftSec INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN supportGalaxy INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN supportExcellent INTEGER")
                        // These three columns go to download_song_table as well, keeping its song
                        // columns in step with SongEntity.
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN vkeyLeftSec INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN supportGalaxy INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN supportExcellent INTEGER")
                        MLog.i("QQMusicDatabase", "MIGRATION_9_10 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_9_10", e)
                    }
                }
            },
            object : Migration(10, 11) {
                // 10→11 adds qualityList as nullable TEXT to both song tables.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN qualityList TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN qualityList TEXT")
                        MLog.i("QQMusicDatabase", "MIGRATION_10_11 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_10_11", e)
                    }
                }
            },
            object : Migration(11, 12) {
                // 11→12 adds otherSingerList as nullable TEXT to both song tables.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN otherSingerList TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN otherSingerList TEXT")
                        MLog.i("QQMusicDatabase", "MIGRATION_11_12 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_11_12", e)
                    }
                }
            },
            object : Migration(12, 13) {
                // 12→13 adds two nullable TEXT columns to both song tables.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN extra TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN tmpPlayKey TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN extra TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN tmpPlayKey TEXT")
                        MLog.i("QQMusicDatabase", "MIGRATION_12_13 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_12_13", e)
                    }
                }
            },
            object : Migration(13, 14) {
                // 13→14 creates the CacheSongEntity and TrafficEntity tables; neither existed
                // before this step.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // CacheSongEntity holds the song columns as of version 13, including the
                        // ones added in 9→10 through 12→13, plus cacheInfoJson, keyed by
                        // songIdKey. Unlike in download_song_table, `key` here is NOT NULL with no
                        // default, so every insert has to supply it.
                        database.execSQL("CREATE TABLE IF NOT EXISTS `CacheSongEntity` (`songIdKey` INTEGER NOT NULL, `cacheInfoJson` TEXT, `songId` INTEGER NOT NULL, `songMid` TEXT, `songName` TEXT NOT NULL, `subTitle` TEXT, `albumId` INTEGER, `albumMid` TEXT, `albumName` TEXT, `albumPic` TEXT, `albumPic150x150` TEXT, `albumPic300x300` TEXT, `albumPic500x500` TEXT, `albumTitle` TEXT, `author` TEXT, `copyright` INTEGER, `genre` TEXT, `hot` INTEGER, `digitalAlbum` INTEGER, `only` INTEGER, `kSongId` INTEGER, `kSongMid` TEXT, `language` TEXT, `matchLyric` TEXT, `mvId` INTEGER, `mvVid` TEXT, `origin` INTEGER, `otherSingerList` TEXT, `playable` INTEGER, `publicTime` TEXT, `singerId` INTEGER, `singerMid` TEXT, `singerName` TEXT, `singerPic` TEXT, `singerPic150x150` TEXT, `singerPic300x300` TEXT, `singerPic500x500` TEXT, `singerTitle` TEXT, `songH5Url` TEXT, `songPlayTime` INTEGER, `songPlayUrl` TEXT, `songPlayUrlHq` TEXT, `songPlayUrlDolby` TEXT, `songPlayUrlHiRes` TEXT, `songPlayUrlSq` TEXT, `songPlayUrlStandard` TEXT, `songSize` INTEGER, `songSizeHq` INTEGER, `songSizeSq` INTEGER, `songSizeDolby` INTEGER, `songSizeHiRes` INTEGER, `songSizeStandard` INTEGER, `tryBegin` INTEGER, `tryEnd` INTEGER, `chorusBegin` INTEGER, `chorusEnd` INTEGER, `tryFileSize` INTEGER, `tryPlayable` INTEGER, `unplayableCode` INTEGER, `unplayableMsg` TEXT, `userOwnRule` INTEGER, `vip` INTEGER, `longAudioVip` INTEGER, `musicFlag` INTEGER, `opiPlayFlag` INTEGER, `songType` INTEGER, `updateTime` TEXT, `listenCount` INTEGER, `singer` TEXT, `size320mp3` INTEGER, `sizeFlac` INTEGER, `filterOffsetForSearch` INTEGER, `songVersion` INTEGER, `songTypeDolby` TEXT, `bpm` INTEGER, `songToken` TEXT, `action` TEXT, `extra` TEXT, `shouldPay` INTEGER, `payPrice` INTEGER, `volumeGain` REAL, `volumePeak` REAL, `songTypeGalaxy` TEXT, `songPlayUrlGalaxy` TEXT, `songSizeGalaxy` INTEGER, `vkeyLeftSec` INTEGER, `supportGalaxy` INTEGER, `supportExcellent` INTEGER, `filePath` TEXT, `downloadQuality` INTEGER, `qualityList` TEXT, `tmpPlayKey` TEXT, `key` INTEGER NOT NULL, PRIMARY KEY(`songIdKey`))")
                        // Unlike the statement above, this one has no IF NOT EXISTS, so on a file
                        // that already has TrafficEntity it throws and the catch logs it.
                        // AUTOINCREMENT keeps SQLite from reusing deleted ids, and the defaults of
                        // -1 and 0 let inserts leave those columns out.
                        database.execSQL("CREATE TABLE TrafficEntity (\n    id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,\n    fileType INTEGER NOT NULL DEFAULT -1,\n    trafficSource INTEGER NOT NULL DEFAULT -1,\n    flowByte INTEGER NOT NULL DEFAULT 0,\n    timestamp INTEGER NOT NULL DEFAULT 0\n)")
                        MLog.i("QQMusicDatabase", "MIGRATION_13_14 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_13_14", e)
                    }
                }
            },
            object : Migration(14, 15) {
                // 14→15 adds the same two columns to all three song tables; the statements on
                // CacheSongEntity depend on the table created in 13→14.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songSizeAccom INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN songSizeAccom INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN songSizeAccom INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songPlayUrlAccom TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN songPlayUrlAccom TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN songPlayUrlAccom TEXT")
                        MLog.i("QQMusicDatabase", "MIGRATION_14_15 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_14_15", e)
                    }
                }
            },
            object : Migration(15, 16) {
                // 15→16 touches only PlayerStateEntity.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // Existing player-state rows read null for shuffleList.
                        database.execSQL("ALTER TABLE PlayerStateEntity ADD COLUMN shuffleList TEXT")
                        MLog.i("QQMusicDatabase", "MIGRATION_15_16 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_15_16", e)
                    }
                }
            },
            object : Migration(16, 17) {
                // 16→17 adds three nullable integer columns to each of the three song tables, in
                // groups of three statements per column.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN alert INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN alert INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN alert INTEGER")

                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN entityType INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN entityType INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN entityType INTEGER")

                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN entityId INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN entityId INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN entityId INTEGER")

                        MLog.i("QQMusicDatabase", "MIGRATION_16_17 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_16_17", e)
                    }
                }
            },
            object : Migration(17, 18) {
                // 17→18 adds the same fourteen nullable columns to each of the three song tables,
                // 42 statements in all; a failure partway leaves the later tables without them.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // SongEntity
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN desc TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songKey INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songMediaMid TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN albumPMId TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN version INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN downloadBitRate INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN trace TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN tjReport TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN playPath TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN ext TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN needEncrypt INTEGER")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN url TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN sourceId TEXT")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN sourceType INTEGER")
                        // download_song_table
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN desc TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN songKey INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN songMediaMid TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN albumPMId TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN version INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN downloadBitRate INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN trace TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN tjReport TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN playPath TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN ext TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN needEncrypt INTEGER")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN url TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN sourceId TEXT")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN sourceType INTEGER")
                        // CacheSongEntity
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN desc TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN songKey INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN songMediaMid TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN albumPMId TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN version INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN downloadBitRate INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN trace TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN tjReport TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN playPath TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN ext TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN needEncrypt INTEGER")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN url TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN sourceId TEXT")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN sourceType INTEGER")
                        MLog.i("QQMusicDatabase", "MIGRATION_17_18 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_17_18", e)
                    }
                }
            },
            object : Migration(18, 19) {
                // 18→19 adds two required integer columns to PlayerStateEntity.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // SQLite allows ADD COLUMN with NOT NULL only when a non-null default is
                        // given, so DEFAULT 0 is what lets this succeed; existing rows read 0.
                        database.execSQL("ALTER TABLE PlayerStateEntity ADD COLUMN playListType INTEGER NOT NULL DEFAULT 0")
                        database.execSQL("ALTER TABLE PlayerStateEntity ADD COLUMN playListTypeId INTEGER NOT NULL DEFAULT 0")
                        MLog.i("QQMusicDatabase", "MIGRATION_18_19 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_18_19", e)
                    }
                }
            },
            object : Migration(19, 20) {
                // 19→20 adds three NOT NULL columns to each song table. Existing rows get
                // songTypeInner 2 and 0 in both fake columns.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // SongEntity
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN songTypeInner INTEGER NOT NULL DEFAULT 2")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN fakeSongId INTEGER NOT NULL DEFAULT 0")
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN fakeSongTypeInner INTEGER NOT NULL DEFAULT 0")
                        // download_song_table
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN songTypeInner INTEGER NOT NULL DEFAULT 2")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN fakeSongId INTEGER NOT NULL DEFAULT 0")
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN fakeSongTypeInner INTEGER NOT NULL DEFAULT 0")
                        // CacheSongEntity
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN songTypeInner INTEGER NOT NULL DEFAULT 2")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN fakeSongId INTEGER NOT NULL DEFAULT 0")
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN fakeSongTypeInner INTEGER NOT NULL DEFAULT 0")
                        MLog.i("QQMusicDatabase", "MIGRATION_19_20 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_19_20", e)
                    }
                }
            },
            object : Migration(20, 21) {
                // 20→21 adds a position column to every song table, fills it from existing data,
                // and creates weiyun_song_table.
                override fun migrate(database: SupportSQLiteDatabase) {
                    try {
                        // SongEntity
                        database.execSQL("ALTER TABLE SongEntity ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
                        // The backfill copies songId, so a row with songId 1234 gets position
                        // 1234.
                        database.execSQL("UPDATE SongEntity SET position = songId")
                        // download_song_table
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
                        // Downloads take their createTime instead. COALESCE turns a null
                        // createTime into 0, because writing NULL into the NOT NULL position
                        // column would make the UPDATE fail.
                        database.execSQL("UPDATE download_song_table SET position = COALESCE(createTime, 0)")
                        // CacheSongEntity
                        database.execSQL("ALTER TABLE CacheSongEntity ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
                        // Cached songs are backfilled from songId, the same way as SongEntity.
                        database.execSQL("UPDATE CacheSongEntity SET position = songId")
                        // weiyun_song_table
                        database.execSQL("ALTER TABLE download_song_table ADD COLUMN weiYunFileId TEXT NOT NULL DEFAULT ''")
                        // weiyun_song_table is keyed by weiYunFileId and carries the full song
                        // column set as of version 21. Here songTypeInner, fakeSongId,
                        // fakeSongTypeInner and position are NOT NULL with no default, unlike in
                        // the ALTER statements above, so inserts have to supply them.
                        database.execSQL("CREATE TABLE IF NOT EXISTS weiyun_song_table (weiYunFileId TEXT NOT NULL PRIMARY KEY, songId INTEGER NOT NULL, songMid TEXT, songName TEXT NOT NULL, subTitle TEXT, albumId INTEGER, albumMid TEXT, albumName TEXT, albumPic TEXT, albumPic150x150 TEXT, albumPic300x300 TEXT, albumPic500x500 TEXT, albumTitle TEXT, author TEXT, copyright INTEGER, genre TEXT, hot INTEGER, digitalAlbum INTEGER, only INTEGER, kSongId INTEGER, kSongMid TEXT, language TEXT, matchLyric TEXT, mvId INTEGER, mvVid TEXT, origin INTEGER, playable INTEGER, publicTime TEXT, singerId INTEGER, singerMid TEXT, singerName TEXT, singerPic TEXT, singerPic150x150 TEXT, singerPic300x300 TEXT, singerPic500x500 TEXT, singerTitle TEXT, songH5Url TEXT, songPlayTime INTEGER, songPlayUrl TEXT, songPlayUrlHq TEXT, songPlayUrlDolby TEXT, songPlayUrlHiRes TEXT, songPlayUrlSq TEXT, songPlayUrlStandard TEXT, songSize INTEGER, songSizeHq INTEGER, songSizeSq INTEGER, songSizeDolby INTEGER, songSizeHiRes INTEGER, songSizeStandard INTEGER, tryBegin INTEGER, tryEnd INTEGER, chorusBegin INTEGER, chorusEnd INTEGER, tryFileSize INTEGER, tryPlayable INTEGER, unplayableCode INTEGER, unplayableMsg TEXT, userOwnRule INTEGER, vip INTEGER, longAudioVip INTEGER, musicFlag INTEGER, opiPlayFlag INTEGER, songType INTEGER, updateTime TEXT, listenCount INTEGER, singer TEXT, size320mp3 INTEGER, sizeFlac INTEGER, filterOffsetForSearch INTEGER, songVersion INTEGER, songTypeDolby TEXT, bpm INTEGER, songToken TEXT, `action` TEXT, shouldPay INTEGER, payPrice INTEGER, volumeGain REAL, volumePeak REAL, songTypeGalaxy TEXT, songPlayUrlGalaxy TEXT, songSizeGalaxy INTEGER, filePath TEXT, downloadQuality INTEGER, `key` INTEGER NOT NULL DEFAULT 0, vkeyLeftSec INTEGER, supportGalaxy INTEGER, supportExcellent INTEGER, qualityList TEXT, otherSingerList TEXT, extra TEXT, tmpPlayKey TEXT, songSizeAccom INTEGER, songPlayUrlAccom TEXT, alert INTEGER, entityType INTEGER, entityId INTEGER, desc TEXT, songKey INTEGER, songMediaMid TEXT, albumPMId TEXT, version INTEGER, downloadBitRate INTEGER, trace TEXT, tjReport TEXT, playPath TEXT, ext TEXT, needEncrypt INTEGER, url TEXT, sourceId TEXT, sourceType INTEGER, songTypeInner INTEGER NOT NULL, fakeSongId INTEGER NOT NULL, fakeSongTypeInner INTEGER NOT NULL, position INTEGER NOT NULL)")

                        MLog.i("QQMusicDatabase", "MIGRATION_20_21 update suc")
                    } catch (e: Exception) {
                        MLog.e("QQMusicDatabase", "MIGRATION_20_21", e)
                    }
                }
            }
        )
    }
}
