/*
 * Defines the app's Room database over four entity tables and exposes one abstract DAO property
 * per table. A companion object hands out one shared instance through double-checked locking,
 * building it on first use. Both the getter and the builder first test a bit in
 * SwordSwitches.switches2 and, when it is set and SwordProxy reports the call as supported, return
 * the proxy's result instead.
 */
package com.tencent.qqmusiccar.v2.db

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.db.album.FavAlbumDao
import com.tencent.qqmusiccar.v2.db.album.FavAlbumData
import com.tencent.qqmusiccar.v2.db.longradio.LastLongRadioDao
import com.tencent.qqmusiccar.v2.db.longradio.LastProgressData
import com.tencent.qqmusiccar.v2.db.migration.RoomDbMigration_1_2
import com.tencent.qqmusiccar.v2.db.mv.MVDetailDAO
import com.tencent.qqmusiccar.v2.db.mv.MVDetailEntity
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalInfoDao
import com.tencent.qqmusiccar.v2.db.popbox.PopBoxLocalInfoData

/**
 * Room generates the schema from these entities, and the version number is compared with the
 * stored database when it is opened.
 */
@Database(
    entities = [
        PopBoxLocalInfoData::class,
        LastProgressData::class,
        MVDetailEntity::class,
        FavAlbumData::class
    ],
    version = 4
)
abstract class QQMusicCarDatabase : RoomDatabase() {

    abstract val popBoxLocalInfoDao: PopBoxLocalInfoDao

    abstract val lastLongRadioDao: LastLongRadioDao

    abstract val mVDetailDao: MVDetailDAO

    abstract val favAlbumDao: FavAlbumDao

    companion object {

        /**
         * Volatile so that a thread reading outside the lock sees an instance that another thread
         * has fully assigned.
         */
        @Volatile
        private var instance: QQMusicCarDatabase? = null

        private fun buildDatabase(context: Context): QQMusicCarDatabase {
            // When switches2 is null, or bit 3 of entry 499 is clear, the proxy is skipped; for
            // example, an entry value of 12 (binary 1100) sets that bit.
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[499].toInt() shr 3 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(context, this, 15196)
                if (proxyResult.isSupported) {
                    return proxyResult.result as QQMusicCarDatabase
                }
            }
            // The application context is used so the shared database does not keep a shorter-lived
            // context alive.
            return Room.databaseBuilder(
                context.applicationContext,
                QQMusicCarDatabase::class.java,
                "qq_music_car_v2.db"
            ).addMigrations(RoomDbMigration_1_2())
                .build()
        }

        fun getDatabase(context: Context): QQMusicCarDatabase {
            val switches2 = SwordSwitches.switches2
            // Tests bit 2 of the same entry, so a value of 4 takes the proxy path here but not in
            // buildDatabase.
            if (switches2 != null && (switches2[499].toInt() shr 2 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(context, this, 15195)
                if (proxyResult.isSupported) {
                    return proxyResult.result as QQMusicCarDatabase
                }
            }
            // The second null check inside the lock stops two threads that both saw null from each
            // building a database.
            return instance ?: synchronized(this) {
                instance ?: buildDatabase(context).also { instance = it }
            }
        }
    }
}
