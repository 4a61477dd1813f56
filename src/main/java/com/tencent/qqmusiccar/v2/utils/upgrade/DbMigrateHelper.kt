/*
 * Moves user data from a 1.x-era SQLiteDatabase into newer storage: search history goes from
 * MusicPreferences into SearchPreference, User_Folder_table rows go through UserDBAdapter, and
 * User_Folder_Song_table rows go through UserFolderSongTable. migrate is the public entry and runs
 * these steps in that order, timing and logging the whole run. Folders and folder songs owned by
 * "-6" or "-3" are also written to the recent-play adapters. Each step can be replaced by a
 * SwordProxy hook when its SwordSwitches bit is set and the hook reports support, and migrate logs
 * exceptions instead of throwing them.
 */
package com.tencent.qqmusiccar.v2.utils.upgrade

import android.content.ContentValues
import android.database.Cursor
import android.database.sqlite.SQLiteDatabase
import com.tencent.component.xdb.Xdb
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.common.db.FolderTable
import com.tencent.qqmusiccar.v2.business.userdata.db.MusicDatabase
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.RecentPlayFolderAdapter
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.RecentPlayFolderSongAdapter
import com.tencent.qqmusiccar.v2.business.userdata.db.adapter.UserDBAdapter
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderSongTable
import com.tencent.qqmusiccar.v2.business.userdata.db.table.music.UserFolderTable
import com.tencent.qqmusiccommon.appconfig.MusicPreferences
import com.tencent.qqmusiccommon.appconfig.SearchPreference

class DbMigrateHelper {
    companion object {
        private const val TAG = "DbMigrateHelper#"
    }

    private fun migrateSearchHistory() {
        val switches2 = SwordSwitches.switches2
        // Bit 1 of switches2[648] together with a supporting proxy skips the history migration
        // entirely.
        if (switches2 != null && ((switches2[648].toInt() shr 1) and 1) > 0
                && SwordProxy.proxyOneArg(null, this, 16386).isSupported) {
            return
        }
        val list = MusicPreferences.getInstance().getSearchHistory()
        // A null or empty history is only logged; nothing is written or cleared.
        if (list != null && list.isNotEmpty()) {
            try {
                // Entries are joined with commas, so ["a", "b"] becomes "a,b"; the old history is
                // cleared only after the new value is stored, so an exception in putString leaves
                // it in place.
                val history = list.toList().joinToString(",")
                SearchPreference.putString("searchHistory", history)
                MusicPreferences.getInstance().clearSearchHistory()
                MLog.i(TAG, "[migrateSearchHistory] migrate search history: $history")
            } catch (e: Exception) {
                MLog.e(TAG, "[migrateSearchHistory] exception.", e)
            }
        } else {
            MLog.i(TAG, "[migrateSearchHistory] empty search history.")
        }
    }

    /**
     * 从Android 1.x 版本升级到2.x 需要进行数据库的迁移
     */
    fun migrate(oldDb: SQLiteDatabase) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[647].toInt() shr 6) and 1) > 0
                && SwordProxy.proxyOneArg(oldDb, this, 16383).isSupported) {
            return
        }
        MLog.e(TAG, "[startMigrate] start.")
        try {
            val startTime = System.currentTimeMillis()

            // Exceptions while storing or clearing the history are caught inside
            // migrateSearchHistory, so they do not stop the table migration that follows.
            migrateSearchHistory()

            // A null instance makes !! throw NullPointerException, which the catch below logs, so
            // neither table is migrated.
            val xdb = MusicDatabase.getInstance()!!
            migrateFolderTable(oldDb, xdb)
            migrateFolderSongTable(oldDb, xdb)
            val migrateTime = System.currentTimeMillis() - startTime
            MLog.e(TAG, "migrate1xTo2x done., take: ${migrateTime}ms")
        } catch (e: Exception) {
            MLog.e(TAG, "startMigrate1xTo2x exception.", e)
        }

    }

    /**
     * 迁移自建歌单表
     */
    private fun migrateFolderTable(database: SQLiteDatabase, xdb: Xdb): Boolean {
        // i counts rows whose upsert returned true; it is only used in the final log line.
        var i = 0
        val switches2 = SwordSwitches.switches2
        // If the proxy claims the call, its Boolean result replaces the whole folder migration.
        if (switches2 != null && (switches2[648].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(database, xdb), this, 16385)
            if (result.isSupported) return result.result as Boolean
        }
        val startTime = System.currentTimeMillis()
        var cursor: Cursor? = null
        var success = true
        try {
            cursor = database.query(
                    "User_Folder_table",
                    FolderTable.getProjection(),
                    null,
                    null,
                    null,
                    null,
                    null)
            // A null cursor or an empty table skips the loop, and the method still returns true.
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    // The per-row try lets one bad row be logged and skipped without ending the
                    // loop or changing success.
                    try {
                        val folderInfo = UserFolderTable.transFolder(cursor)
                        val flag = UserDBAdapter.upsertFolder(folderInfo)
                        i += if (flag) 1 else 0
                        MLog.i(TAG, "migrateFolderTable folder: ${folderInfo.titleName}, folderId: ${folderInfo.id}, uin: ${folderInfo.ownerKey}, flag: $flag")
                        val ownerKey = folderInfo.ownerKey
                        // 最近播放的歌单同时迁移到最近播放表
                        if (ownerKey == "-6" || ownerKey == "-3") {
                            RecentPlayFolderAdapter.saveFolder(folderInfo)
                            MLog.i(TAG, "migrateRecentPlayFolderTable folder: ${folderInfo.titleName}, folderId: ${folderInfo.id}, uin: ${folderInfo.ownerKey}, flag: $flag")
                        }
                    } catch (e: Exception) {
                        MLog.e(TAG, "migrateFolderTable loop exception.", e)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            // Only failures outside the per-row block, such as the query itself or cursor
            // movement, set success to false.
            MLog.e(TAG, "migrateFolderTable exception.", e)
            success = false
        } finally {
            // Running in finally, the close happens on both the success and the failure paths.
            if (null != cursor) {
                cursor.close()
            }
        }
        val migrateTime = System.currentTimeMillis() - startTime
        MLog.e(TAG, "migrateSongTable $i folders, take: ${migrateTime}ms")
        return success
    }

    private fun migrateFolderSongTable(database: SQLiteDatabase, xdb: Xdb): Boolean {
        var i = 0
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[647].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf(database, xdb), this, 16384)
            if (result.isSupported) return result.result as Boolean
        }
        val startTime = System.currentTimeMillis()
        var cursor: Cursor? = null
        var success = true
        try {
            cursor = database.query(
                    "User_Folder_Song_table",
                    arrayOf(
                            "uin",
                            "id",
                            "type",
                            "folderid",
                            "file",
                            "position",
                            "folderstate",
                            "userint1"
                    ),
                    null,
                    null,
                    null,
                    null,
                    null
            )
            if (null != cursor && cursor.moveToFirst()) {
                do {
                    try {
                        // One ContentValues holds every copied column and is passed to both the
                        // regular and the recent-play insert.
                        val values = ContentValues()
                        // uin is read as a nullable String and passed on unchanged when the column
                        // holds NULL.
                        val uin: String? = cursor.getString(cursor.getColumnIndex("uin"))
                        val id = cursor.getLong(cursor.getColumnIndex("id"))
                        val type = cursor.getInt(cursor.getColumnIndex("type"))
                        val folderId = cursor.getLong(cursor.getColumnIndex("folderid"))
                        val position = cursor.getLong(cursor.getColumnIndex("position"))
                        val folderState = cursor.getInt(cursor.getColumnIndex("folderstate"))
                        val useInt1 = cursor.getInt(cursor.getColumnIndex("userint1"))

                        values.put("uin", uin)
                        values.put("id", id)
                        values.put("type", type)
                        values.put("folderid", folderId)

                        values.put("position", position)
                        values.put("folderstate", folderState)
                        values.put("userint1", useInt1)
                        // The key fields are passed separately alongside values; i counts inserts
                        // that returned true.
                        val flag = UserFolderSongTable.insertFolderSong(values, uin, folderId, id, type)
                        if (flag) i++
                        MLog.i(TAG, "migrateFolderSongTable folder: $folderId, songid: $id, user: $uin, flag: $flag")
                        // 最近播放的歌单歌曲同时迁移到最近播放表
                        if (uin == "-6" || uin == "-3") {
                            // uin!! cannot fail here because uin just matched one of two non-null
                            // strings; unlike the regular insert, this one goes through the passed
                            // xdb.
                            RecentPlayFolderSongAdapter.insertFolderSong(xdb, values, uin!!, folderId, id, type)
                            MLog.i(TAG, "migrateRecentPlayFolderSongTable folder: $folderId, songid: $id, user: $uin, flag: $flag")
                        }
                    } catch (e: Exception) {
                        MLog.e(TAG, "migrateFolderSongTable loop exception.", e)
                    }
                } while (cursor.moveToNext())
            }
        } catch (e: Exception) {
            MLog.e(TAG, "migrateFolderSongTable exception.", e)
            // As in migrateFolderTable, only errors outside the per-row block make this method
            // return false.
            success = false
        } finally {
            if (null != cursor) {
                cursor.close()
            }
        }
        val migrateTime = System.currentTimeMillis() - startTime
        MLog.e(TAG, "migrateFolderSongTable $i items, take: ${migrateTime}ms")
        return success
    }
}
