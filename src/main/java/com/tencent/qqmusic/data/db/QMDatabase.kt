/*
 * Provides one shared Room database per process and upgrades a version 26 schema to version 27 by
 * hand. getDatabase builds the database lazily with double-checked locking. It registers
 * MIGRATION_26_27, a logging callback and a destructive fallback for upgrades that have no
 * registered path. The migration first runs createTables, which creates or recreates the version
 * 27 tables and copies rows out of four legacy tables before dropping them, and then
 * createRoomTable, which writes Room's bookkeeping row. DatabaseCallback sets the shared
 * initialized flag once the database has been opened.
 */
package com.tencent.qqmusic.data.db

import android.content.Context
import android.util.Log
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase

abstract class QMDatabase : RoomDatabase() {
    companion object {
        val TAG: String = "QMDATABASE"
        @Volatile private var instance: QMDatabase? = null

        /**
         * Starts false and is set to true by DatabaseCallback.onOpen; nothing shown sets it back
         * to false.
         */
        var initialized: Boolean = false

        /**
         * The first read takes no lock, so once the database is set up every call returns the
         * cached instance at once. For example, two threads call with instance null and both pass
         * the first check; one enters the lock and builds, and the second, entering after it,
         * finds instance set and returns it, so only one database is built. The application
         * context is kept rather than the caller's context.
         */
        fun getDatabase(context: Context): QMDatabase {
            return instance ?: synchronized(this) {
                // Because let is inline, this return leaves getDatabase itself, not just the
                // lambda.
                instance?.let { return it }
                // Room opens the file lazily, so the migration and the callbacks run on the first
                // real read or write, not during build.
                val db = Room.databaseBuilder(context.applicationContext, QMDatabase::class.java, "qqmusicpad")
                    .addMigrations(MIGRATION_26_27)
                    .addCallback(DatabaseCallback())
                    .fallbackToDestructiveMigration()
                    .build()
                // Assigned before the lock is released, so a waiting thread sees it on its second
                // check.
                instance = db
                db
            }
        }
        /**
         * Room runs this only when it must step from version 26 to 27. Any other missing step,
         * such as 25 to 27, falls back to dropping and recreating every table with no data kept,
         * because of fallbackToDestructiveMigration.
         */
        val MIGRATION_26_27: Migration = object : Migration(26, 27) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // Tables and copied rows come first; the bookkeeping row is written last.
                createTables(database)
                createRoomTable(database)
            }
        }

        /**
         * Room reads room_master_table to compare the stored identity hash with the one it expects
         * when it opens the database. This writes a fixed hash string under a fixed id, and INSERT
         * OR REPLACE overwrites any row already under that id, so repeated runs leave a single
         * row.
         */
        private fun createRoomTable(db: SupportSQLiteDatabase) {
            db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)")
            db.execSQL("""INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'ab97919334326bdbe5bb7b9a53c79b1f')""")
            Log.d(TAG, "createRoomTable COMPLETE")
        }

        /**
         * A table built with only CREATE TABLE IF NOT EXISTS keeps any existing table and its data
         * untouched, whatever its columns. A table preceded by DROP TABLE IF EXISTS loses all its
         * rows and is rebuilt with exactly the listed columns.
         */
        private fun createTables(db: SupportSQLiteDatabase) {
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `foldername` TEXT, `foldertimetag` INTEGER, `position` INTEGER, `count` INTEGER, `folderupdate` INTEGER, `foldertype` INTEGER, `userint1` INTEGER, `crtv` INTEGER, `addfolderflag` TEXT, `addsongflag` TEXT, `exten0` TEXT, `exten1` TEXT, `exten2` TEXT, `exten3` TEXT, `exten4` TEXT, `isshow` INTEGER, `folderint1` INTEGER, `folderlong1` INTEGER, `folderlong2` INTEGER, `foldertext1` TEXT, `foldertext2` TEXT, `folderint2` INTEGER, `cdcount` INTEGER, `publishtime` TEXT, `singerid` INTEGER, `singervip` TEXT, `foldertext3` TEXT, `foldertext4` TEXT, `buy_url` TEXT, `has_paid` INTEGER NOT NULL DEFAULT 0, `price` INTEGER NOT NULL DEFAULT 0, `album_tran` TEXT, PRIMARY KEY(`uin`, `folderid`))"""
            )
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `songs` (`id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `fid` INTEGER NOT NULL, `name` TEXT NOT NULL, `singername` TEXT, `albumname` TEXT, `wapdownloadurl` TEXT, `wapliveurl` TEXT, `downloadurl` TEXT, `liveurl` TEXT, `mediamid` TEXT DEFAULT '', `interval` INTEGER, `file` TEXT, `err` INTEGER, `parentPath` TEXT, `songint1` INTEGER, `songint2` INTEGER, `longadd1` INTEGER, `longadd2` INTEGER, `longadd3` INTEGER, `longadd4` INTEGER, `longadd5` INTEGER, `stringadd1` TEXT, `stringadd2` TEXT, `stringadd3` TEXT, `stringadd4` TEXT, `stringadd5` TEXT, `ordername` TEXT NOT NULL DEFAULT '{', `albumUrl` TEXT, `fakesongid` TEXT, `ksongid` TEXT, `searchid` TEXT, `faketype` TEXT, `shoufa` TEXT, `songstring8` TEXT, `songstring9` TEXT, `songstring10` TEXT, `songstring11` TEXT, `ksongmid` TEXT, `belongcd` INTEGER, `cdindex` TEXT, `songstring12` TEXT, `songstring13` TEXT, `switch` INTEGER, `pay_month` INTEGER, `pay_price` INTEGER, `pay_album` INTEGER, `pay_album_price` INTEGER, `try_size` INTEGER, `try_begin` INTEGER, `try_end` INTEGER, `alert` INTEGER, `quality` INTEGER, `pay_play` INTEGER, `pay_download` INTEGER, `pay_status` INTEGER, `gyl_pingpong` TEXT, `gyl_reason` TEXT, `gyl_reason_id` INTEGER, `size48` INTEGER, `rc_reason` TEXT, `song_tran` TEXT, `singer_tran` TEXT, `album_tran` TEXT, PRIMARY KEY(`id`, `type`))"""
            )
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `song_folders` (`uin` INTEGER NOT NULL, `folderid` INTEGER NOT NULL, `id` INTEGER NOT NULL, `type` INTEGER NOT NULL, `position` INTEGER, `folderstate` INTEGER NOT NULL, `userint1` INTEGER, PRIMARY KEY(`uin`, `folderid`, `id`, `type`))"""
            )
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `cgi_cache` (`cgi_db_key` TEXT NOT NULL, `cgi_key` TEXT NOT NULL, `expire` INTEGER NOT NULL, `json` TEXT NOT NULL, PRIMARY KEY(`cgi_db_key`))"""
            )
            db.execSQL("""CREATE INDEX IF NOT EXISTS `index_cgi_cache_cgi_db_key` ON `cgi_cache` (`cgi_db_key`)""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `Local_MusicHallTable` (`id` INTEGER, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))"""
            )
            // Dropping first means MediaScannerTable is always empty after the migration.
            db.execSQL("""DROP TABLE IF EXISTS `MediaScannerTable`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `MediaScannerTable` (`id` INTEGER NOT NULL, `path` TEXT, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `MusicHallTable`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `MusicHallTable` (`id` INTEGER NOT NULL, `typeid` INTEGER, `hallpostion` INTEGER, `contentid` INTEGER, `timetag` INTEGER, `isvip` INTEGER, `notdel` INTEGER, `expired` INTEGER, `musichall` BLOB, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `UserInfo_table`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `UserInfo_table` (`uin` INTEGER NOT NULL, `nickName` TEXT, `yearVip` INTEGER, `expierDate` TEXT, `upgradeDays` INTEGER, `upgradePercent` REAL, `isVip` INTEGER, `hqExperience` INTEGER, `nextLevel` INTEGER, `curLevel` INTEGER, `maxSongs` INTEGER, `maxFolders` INTEGER, `exten_long1` INTEGER, `exten_int1` INTEGER, `exten_int2` INTEGER, `exten_int3` INTEGER, `exten_text1` TEXT, `exten_text2` TEXT, `exten_text3` TEXT, `songLimitMsg` TEXT, `songLimitUrl` TEXT, `payWay` INTEGER, `payWayDetail` TEXT, `vendor` INTEGER, `icon` TEXT, `btnFlag` TEXT, `btnMsg` TEXT, `btnUrl` TEXT, `down128` INTEGER, `down320` INTEGER, `autoDown` INTEGER, `sosoDown` INTEGER, `latestPlayNum` INTEGER, `vipLatestPlayNum` INTEGER, `copyRightLimitMsg` TEXT, PRIMARY KEY(`uin`))"""
            )
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `download` (`id` INTEGER NOT NULL, `type` INTEGER, `state` INTEGER, `errorstate` INTEGER, `size` INTEGER, `url` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_int_2` INTEGER, `t_int_3` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_long_2` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `t_text_2` TEXT, `t_text_3` TEXT, `t_text_4` TEXT, `t_text_5` TEXT, `t_text_6` TEXT, `t_text_7` TEXT, `filedir` TEXT, `filename` TEXT, `size320` INTEGER, `sizeflac` INTEGER, `mid` TEXT, `media_mid` TEXT, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `musicScanRecord`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `musicScanRecord` (`id` INTEGER NOT NULL, `path` TEXT, `filter` INTEGER, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `onlinetable`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `onlinetable` (`id` INTEGER NOT NULL, `key` TEXT, `time` INTEGER, `xmlContent` BLOB, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `session`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `session` (`id` INTEGER NOT NULL, `uid` TEXT, `sid` TEXT, `openudid2` TEXT, PRIMARY KEY(`id`))"""
            )
            db.execSQL("""DROP TABLE IF EXISTS `splash`""")
            db.execSQL(
                """CREATE TABLE IF NOT EXISTS `splash` (`id` INTEGER NOT NULL, `sid` TEXT, `start` INTEGER, `state` INTEGER, `end` INTEGER, `splash_type` TEXT, `page_type` TEXT, `t_int_0` INTEGER, `t_int_1` INTEGER, `t_long_0` INTEGER, `t_long_1` INTEGER, `t_text_0` TEXT, `t_text_1` TEXT, `name` TEXT, `url` TEXT, PRIMARY KEY(`id`))"""
            )

            // Copy rows from the legacy tables; each legacy table is dropped even if the copy fails.
            try {
                // Both sides name the same 24 columns, so this copy matches columns by name. The
                // 10 folders columns not listed, such as cdcount and album_tran, get NULL, except
                // has_paid and price, which take their default of 0. If User_Folder_table is
                // absent or lacks a listed column, the statement fails and no folder rows are
                // copied.
                db.execSQL(("INSERT INTO `folders` " + 
                	"(" +
                	"uin, folderid, foldername, foldertimetag, position, count, folderupdate, foldertype, userint1, crtv, addfolderflag, addsongflag, exten0," +
                	"exten1, exten2, exten3, exten4, isshow, folderint1, folderlong1, folderlong2, foldertext1, foldertext2, folderint2" +
                	") " +
				 	"SELECT " +             
                	"uin, folderid, foldername, foldertimetag, position, count, folderupdate, foldertype, userint1, crtv, addfolderflag, addsongflag, exten0," +
                	"exten1, exten2, exten3, exten4, isshow, folderint1, folderlong1, folderlong2, foldertext1, foldertext2, folderint2 " +
				 	"FROM `User_Folder_table`"))
           	} catch (e: java.lang.Exception) {
				// The error is only logged, so the migration carries on even when this copy
				// failed.
				Log.d(TAG, "exception, e: $e")
	            e.printStackTrace()
          	} finally {
           		db.execSQL("DROP TABLE IF EXISTS `User_Folder_table`")
            }
            try {
                // SELECT * matches columns by position, not by name, so this works only when
                // Song_table has as many columns as songs, in a compatible order; a count mismatch
                // makes SQLite reject the statement. A duplicate (id, type) pair in the source
                // also fails the whole insert, because songs is keyed on that pair.
                db.execSQL("INSERT INTO `songs` SELECT * FROM `Song_table`")
           	} catch (e: java.lang.Exception) {
				Log.d(TAG, "exception, e: $e")
	            e.printStackTrace()
          	} finally {
           		db.execSQL("DROP TABLE IF EXISTS `Song_table`")
            }
            try {
                // This is the same positional copy: song_folders has 7 columns keyed on (uin,
                // folderid, id, type), so the legacy table must supply exactly 7 columns in that
                // order.
                db.execSQL("INSERT INTO `song_folders` SELECT * FROM `User_Folder_Song_table`")
            } catch (e: java.lang.Exception) {
				Log.d(TAG, "exception, e: $e")
	            e.printStackTrace()
          	} finally {
           		db.execSQL("DROP TABLE IF EXISTS `User_Folder_Song_table`")
            }
            try {
                // download is created without a drop, so if it already holds a row with the same
                // id, the whole insert fails and no rows from downloads are kept.
                db.execSQL("INSERT INTO `download` SELECT * FROM `downloads`")
            } catch (e: java.lang.Exception) {
				Log.d(TAG, "exception, e: $e")
	            e.printStackTrace()
          	} finally {
           		db.execSQL("DROP TABLE IF EXISTS `downloads`")
            }
            Log.d(TAG, "MIGRATION 26-27 COMPLETE")
        }


        /**
         * Registered once in getDatabase; apart from onOpen, each hook only logs.
         */
        class DatabaseCallback : RoomDatabase.Callback() {

            /**
             * Called only when the file is new; in that case no migration runs and Room builds the
             * tables from its own schema.
             */
            override fun onCreate(db: SupportSQLiteDatabase) {
                Log.d(TAG, "db onCreate")
            }

            /**
             * Called when the database has been opened.
             *
             * @param db
             * The database.
             */
            override fun onOpen(db: SupportSQLiteDatabase) {
                Log.d(TAG, "db onOPen")
                // onOpen follows any migration or destructive reset, so a true value means the
                // schema is final for this open.
                initialized = true


            }

            /**
             * Called after fallbackToDestructiveMigration has wiped the tables, for example on an
             * upgrade from a version with no registered migration; all earlier data is gone by
             * this point.
             */
            override fun onDestructiveMigration(db: SupportSQLiteDatabase) {
                super.onDestructiveMigration(db)
                Log.d(TAG, "db onDestructiveMigration")
            }

        }
    }

}
