/*
 * Defines the app's Room database over seven entity tables at schema version 4 and hands out one
 * shared instance. Callers use getDatabase, which falls back to the application context, or
 * getDatabaseWithContext. The first caller builds the database under a lock, and later callers get
 * the cached INSTANCE. When an older file is opened, Room applies the hand-written steps 1→2, 2→3
 * and 3→4 in order to bring it to version 4. The DAO properties then run their queries against the
 * resulting tables.
 */
package com.tencent.qqmusic.common.db.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.tencent.qqmusic.common.db.room.dao.ApkSongDao
import com.tencent.qqmusic.common.db.room.dao.Fav51SongDao
import com.tencent.qqmusic.common.db.room.dao.FavLongSongDao
import com.tencent.qqmusic.common.db.room.dao.FavSongDao
import com.tencent.qqmusic.common.db.room.dao.HistoryPlayListDao
import com.tencent.qqmusic.common.db.room.dao.LocalSongDao
import com.tencent.qqmusic.common.db.room.dao.RecentSongDao
import com.tencent.qqmusic.common.db.room.entity.Fav51SongEntity
import com.tencent.qqmusic.common.db.room.entity.FavLongSongEntity
import com.tencent.qqmusic.common.db.room.entity.FavSongEntity
import com.tencent.qqmusic.common.db.room.entity.HistoryPlayListEntity
import com.tencent.qqmusic.common.db.room.entity.LocalSongEntity
import com.tencent.qqmusic.common.db.room.entity.RecentSongEntity
import com.tencent.qqmusiccommon.room.entity.SongEntity
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext

@Database(entities = [Fav51SongEntity::class, FavLongSongEntity::class, FavSongEntity::class, RecentSongEntity::class, LocalSongEntity::class,
    SongEntity::class, HistoryPlayListEntity::class], version = 4)
@TypeConverters
abstract class ApkRoomDataBase : RoomDatabase() {
    /**
     * Room generates the bodies of these accessors, and all of them work on the same database
     * file.
     */
    abstract val fav51SongDao: Fav51SongDao
    abstract val favLongSongDao: FavLongSongDao
    abstract val favSongDao: FavSongDao
    abstract val historyPlayListDao: HistoryPlayListDao
    abstract val recentSongDao: RecentSongDao
    abstract val localSongDao: LocalSongDao
    abstract val apkSongDao: ApkSongDao

    companion object {
        @Volatile
        private var INSTANCE: ApkRoomDataBase? = null

        /**
         * Brings SongEntity from version 1 to 2 by adding fourteen nullable columns, which
         * existing rows read as NULL. If a statement throws, the error is logged, the remaining
         * statements are skipped, and the migration still returns normally.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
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
                    MLog.i("ApkRoomDataBase", "MIGRATION_1_2 update suc")
                } catch (e: Exception) {
                    MLog.e("ApkRoomDataBase", "MIGRATION_1_2", e)
                }
            }
        }
        /**
         * Creates the fav_51_song, fav_long_song, fav_song, recent_song and local_song tables. The
         * first four are keyed by (songIdKey, uin), so a song appears at most once per user in
         * each. IF NOT EXISTS leaves any table that is already present untouched.
         */
        private val MIGRATION_2_3 = object : Migration(2, 3) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    MLog.i("ApkRoomDataBase", "MIGRATION_2_3 update start")
                    //创建五个新表
                    database.execSQL("CREATE TABLE IF NOT EXISTS fav_51_song (songIdKey INTEGER NOT NULL ,uin TEXT NOT NULL ,addTime INTEGER NOT NULL, PRIMARY KEY (songIdKey, uin))")
                    database.execSQL("CREATE TABLE IF NOT EXISTS fav_long_song (songIdKey INTEGER NOT NULL, uin TEXT NOT NULL, addTime INTEGER NOT NULL, type INTEGER NOT NULL, PRIMARY KEY (songIdKey, uin))")
                    database.execSQL("CREATE TABLE IF NOT EXISTS fav_song (songIdKey INTEGER NOT NULL, uin TEXT NOT NULL, syncStatus INTEGER NOT NULL, addTime INTEGER NOT NULL, PRIMARY KEY (songIdKey, uin))")
                    database.execSQL("CREATE TABLE IF NOT EXISTS recent_song (songIdKey INTEGER NOT NULL, uin TEXT NOT NULL, syncStatus INTEGER NOT NULL, position INTEGER NOT NULL, PRIMARY KEY (songIdKey, uin))")
                    database.execSQL("CREATE TABLE IF NOT EXISTS local_song (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, songIdKey INTEGER NOT NULL, deleted INTEGER NOT NULL DEFAULT 0, filePath TEXT, parentPath TEXT)")
                    // local_song is keyed by its autoincrement id, so this index on songIdKey is
                    // what serves lookups and joins by song.
                    database.execSQL("CREATE INDEX IF NOT EXISTS index_local_song_songIdKey ON local_song(songIdKey)")
                    //SongEntity表新增3个字段
                    database.execSQL("ALTER TABLE SongEntity ADD COLUMN songTypeInner INTEGER NOT NULL DEFAULT 2")
                    // Like songTypeInner, these NOT NULL columns carry a DEFAULT because SQLite
                    // rejects adding a NOT NULL column without one. Existing rows get
                    // songTypeInner 2 and 0 for both fake fields.
                    database.execSQL("ALTER TABLE SongEntity ADD COLUMN fakeSongId INTEGER NOT NULL DEFAULT 0")
                    database.execSQL("ALTER TABLE SongEntity ADD COLUMN fakeSongTypeInner INTEGER NOT NULL DEFAULT 0")
                    MLog.i("ApkRoomDataBase", "MIGRATION_2_3 update suc")
                } catch (e: Exception) {
                    MLog.e("ApkRoomDataBase", "MIGRATION_2_3", e)
                }
            }
        }

        /**
         * Adds position and seeds it from songId for every existing row, so a row with songId 1234
         * gets position 1234. The ADD must run before the UPDATE, because the UPDATE fails on a
         * missing column.
         */
        private val MIGRATION_3_4 = object : Migration(3, 4) {
            override fun migrate(database: SupportSQLiteDatabase) {
                try {
                    MLog.i("ApkRoomDataBase", "MIGRATION_3_4 update start")
                    //SongEntity表新增1个字段 position
                    database.execSQL("ALTER TABLE SongEntity ADD COLUMN position INTEGER NOT NULL DEFAULT 0")
                    // 将 songId 值赋给 position
                    database.execSQL("UPDATE SongEntity SET position = songId")
                    MLog.i("ApkRoomDataBase", "MIGRATION_3_4 update suc")
                } catch (e: Exception) {
                    MLog.e("ApkRoomDataBase", "MIGRATION_3_4", e)
                }
            }
        }

        /**
         * Returns the cached instance without locking, and builds one from the UtilContext
         * application context only when none exists yet.
         */
        fun getDatabase(): ApkRoomDataBase {
            return INSTANCE ?: run {
                getDatabaseWithContext(UtilContext.getApp())
            }
        }

        /**
         * Uses double-checked locking on the companion object. The second INSTANCE check inside
         * synchronized stops two threads that both saw null from each building a database. The
         * context of the first builder is the one kept, and contexts passed later are ignored.
         */
        fun getDatabaseWithContext(context: Context): ApkRoomDataBase {
            return INSTANCE ?: synchronized(this) { INSTANCE ?: run {
                // Migrations are matched by start and end version, so an install at version 1 runs
                // all three in turn. When no path exists for the stored version, Room drops and
                // recreates every table, losing its data.
                val dataBase = Room.databaseBuilder(
                    context,
                    ApkRoomDataBase::class.java, "qq-music-apk-room"
                ).addMigrations(MIGRATION_1_2, MIGRATION_2_3, MIGRATION_3_4).fallbackToDestructiveMigration().build()
                // INSTANCE is stored before returning so that the next caller's unlocked check
                // finds it. The return exits getDatabaseWithContext straight from inside the
                // lambda.
                INSTANCE = dataBase
                return dataBase
            } }
        }
    }
}
