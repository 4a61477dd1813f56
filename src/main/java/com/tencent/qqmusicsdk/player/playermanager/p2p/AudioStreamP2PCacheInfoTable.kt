/*
 * Maps AudioStreamP2PCacheInfo records to rows of p2p_cache_info_table in PlayerProcessDatabase.
 * Only the file_id and ekey columns are stored, so bitrate is never persisted and always comes
 * back null. queryAll reads every row through fromCursor. save tries update first and inserts only
 * when no row matched, which makes file_id act as the row key at this level. Each method can be
 * handled entirely by SwordProxy when its switch bit is set.
 */
package com.tencent.qqmusicsdk.player.playermanager.p2p

import android.content.ContentValues
import android.database.Cursor
import com.tencent.qqmusic.innovation.common.xdb.model.annotation.ATable
import com.tencent.qqmusic.innovation.common.xdb.sql.args.QueryArgs
import com.tencent.qqmusic.innovation.common.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.userdata.PlayerProcessDatabase
import kotlin.jvm.JvmStatic

/**
 * proxy db 缓存表，缓存 P2P 相关信息
 */
@ATable(AudioStreamP2PCacheInfoTable.TABLE_NAME)
object AudioStreamP2PCacheInfoTable {

    const val TABLE_NAME = "p2p_cache_info_table"
    private const val COLUMN_EKEY = "ekey"
    private const val COLUMN_FILE_ID = "file_id"

    @JvmStatic
    fun queryAll(): List<AudioStreamP2PCacheInfo> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[123].toInt() shr 6 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, null, 68191)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<AudioStreamP2PCacheInfo>
            }
        }
        // QueryArgs with only the table name has no filter, so every row is returned, each mapped
        // by fromCursor.
        return PlayerProcessDatabase.getInstance().query(QueryArgs(TABLE_NAME)) {
            fromCursor(it)
        }
    }

    private fun fromCursor(cursor: Cursor): AudioStreamP2PCacheInfo {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[124].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(cursor, null, 68200)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as AudioStreamP2PCacheInfo
            }
        }
        // A missing file_id column gives "" and a null result also becomes "". A missing ekey
        // column also gives "" rather than null, which hasEkey treats the same as null.
        return AudioStreamP2PCacheInfo(
                getColumnString(cursor, COLUMN_FILE_ID, "") ?: "",
                getColumnString(cursor, COLUMN_EKEY, ""),
                null
        )
    }

    private fun getColumnString(cursor: Cursor, key: String, defaultValue: String): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[123].toInt() shr 7 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyMoreArgs(arrayOf(cursor, key, defaultValue), this, 68192)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        val columnIndex = cursor.getColumnIndex(key)
        // getColumnIndex returns -1 when the cursor has no such column, and in that case the
        // default is returned instead.
        return if (-1 < columnIndex) cursor.getString(columnIndex) else defaultValue
    }

    private fun toContentValues(info: AudioStreamP2PCacheInfo): ContentValues {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[124].toInt() shr 2 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 68195)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as ContentValues
            }
        }
        // The ekey is put as given, so a null key is stored as a null column value.
        return ContentValues().apply {
            put(COLUMN_FILE_ID, info.getFileId())
            put(COLUMN_EKEY, info.getEkey())
        }
    }

    /**
     * Returns the number of rows removed; it is 0 when no row has that file id.
     */
    fun deleteByFileId(fileId: String): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[124].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(fileId, this, 68197)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return PlayerProcessDatabase.getInstance().delete(TABLE_NAME,
                WhereArgs().whereEqual(COLUMN_FILE_ID, fileId))
    }

    fun save(audioStreamP2PCacheInfo: AudioStreamP2PCacheInfo) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[124].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioStreamP2PCacheInfo, this, 68198)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // A result of 0 or less means no row with this file_id exists yet, so a new row is
        // inserted; otherwise the existing row's ekey has already been overwritten.
        if (update(audioStreamP2PCacheInfo) <= 0) {
            PlayerProcessDatabase.getInstance().insert(TABLE_NAME, toContentValues(audioStreamP2PCacheInfo))
        }
    }

    fun update(audioStreamP2PCacheInfo: AudioStreamP2PCacheInfo): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[124].toInt() shr 3 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(audioStreamP2PCacheInfo, this, 68196)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        val contentValues = toContentValues(audioStreamP2PCacheInfo)
        // The file id is read back from the values just built, so the where clause matches the
        // same file_id being written.
        val fileId = contentValues.getAsString(COLUMN_FILE_ID)
        // Returns the count of rows updated, which save uses to decide whether to insert.
        return PlayerProcessDatabase.getInstance().update(TABLE_NAME, contentValues,
                WhereArgs().whereEqual(COLUMN_FILE_ID, fileId))
    }
}
