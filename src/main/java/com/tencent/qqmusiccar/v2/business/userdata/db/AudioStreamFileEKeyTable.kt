/*
 * Stores and looks up the ekey string kept for each audio file path, in one table keyed by
 * file_path and reached through the MusicDatabase singleton. Each public method first tests one
 * bit of SwordSwitches.switches2; when that bit is set and SwordProxy reports the call as
 * supported, the proxy's result is returned, or the method just returns, instead of running its
 * own body. insertOrUpdate tries update first and inserts only when no row changed. batchInsert
 * instead runs one prepared insert per map entry.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db

import android.content.ContentValues

import com.tencent.component.xdb.model.annotation.AColumn
import com.tencent.component.xdb.model.annotation.ATable
import com.tencent.component.xdb.model.datatype.ColumnType
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.audio.playermanager.AudioStreamEKeyManager.EKeyEncryptFileInfo

@ATable(value = "audio_file_ekey_table")
object AudioStreamFileEKeyTable {
    
    const val TAG = "AudioStreamFileEKeyTable"
    const val TABLE_NAME = "audio_file_ekey_table"
    
    /**
     * file_path is the primary key, so update, query and delete all match on it, and a path can
     * hold only one row.
     */
    @AColumn(columnType = ColumnType.TEXT, primaryKey = true)
    const val KEY_FILE_PATH = "file_path"
    
    @AColumn(columnType = ColumnType.TEXT)
    const val KEY_EKEY = "ekey"
    
    /**
     * Builds the two-column row for one EKeyEncryptFileInfo; the object-based insertOrUpdate and
     * update both use it, so they write the same column names.
     */
    private fun trans(info: EKeyEncryptFileInfo): ContentValues {
        val switches2 = SwordSwitches.switches2
        // Bit test example: shr 1 and 1 reads the second-lowest bit, so a byte value of 2 (binary
        // 10) takes the proxy branch and a value of 1 does not.
        if (switches2 != null && ((switches2[854].toInt() shr 1) and 1) > 0) {
            val swordProxy = SwordProxy.proxyOneArg(info, this, 18034)
            if (swordProxy.isSupported) {
                return swordProxy.result as ContentValues
            }
        }
        val contentValues = ContentValues()
        contentValues.put(KEY_FILE_PATH, info.filePath)
        contentValues.put(KEY_EKEY, info.ekey)
        return contentValues
    }
    
    // 插入或更新文件加密的ekey信息
    fun insertOrUpdate(encryptFileInfo: EKeyEncryptFileInfo) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 5) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(encryptFileInfo, this, 18038)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Update runs first: a count of 0 means no row had this path, and only then does it fall
        // through to insert; a negative count is handled the same way.
        val updateCount = update(encryptFileInfo)
        if (updateCount <= 0) {
            val contentValues = trans(encryptFileInfo)
            MusicDatabase.getInstance().insert(TABLE_NAME, contentValues)
        }
    }
    
    fun insertOrUpdate(filePath: String, ekey: String) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 6) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(filePath, ekey), this, 18039)
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // Same update-then-insert order as the object overload, but the row is built inline from
        // the two strings.
        val updateCount = update(filePath, ekey)
        if (updateCount <= 0) {
            val contentValues = ContentValues()
            contentValues.put(KEY_FILE_PATH, filePath)
            contentValues.put(KEY_EKEY, ekey)
            MusicDatabase.getInstance().insert(TABLE_NAME, contentValues)
        }
    }
    
    fun update(info: EKeyEncryptFileInfo): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 2) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(info, this, 18035)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        val contentValues = trans(info)
        // The where clause reads the path back out of the built ContentValues, so it matches the
        // value being written; file_path is rewritten to itself and in effect only ekey changes.
        return MusicDatabase.getInstance().update(
            TABLE_NAME,
            contentValues,
            WhereArgs().equal(KEY_FILE_PATH, contentValues.getAsString(KEY_FILE_PATH))
        )
    }
    
    fun update(filePath: String, ekey: String): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 3) and 1) > 0) {
            val proxyMoreArgs = SwordProxy.proxyMoreArgs(arrayOf(filePath, ekey), this, 18036)
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Int
            }
        }
        val contentValues = ContentValues()
        contentValues.put(KEY_FILE_PATH, filePath)
        contentValues.put(KEY_EKEY, ekey)
        return MusicDatabase.getInstance().update(
            TABLE_NAME,
            contentValues,
            WhereArgs().equal(KEY_FILE_PATH, filePath)
        )
    }
    
    fun query(filePath: String?): String? {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[855].toInt() and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(filePath, this, 18041)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as String?
            }
        }
        // queryList maps each matching row through the lambda; with file_path as the primary key
        // at most one row can match, and only the first mapped value is used.
        val list = MusicDatabase.getInstance().queryList(
            QueryArgs(TABLE_NAME)
                .where(WhereArgs().equal(KEY_FILE_PATH, filePath))
        ) { cursor ->
            val lambdaSwitches = SwordSwitches.switches2
            if (lambdaSwitches != null && ((lambdaSwitches[855].toInt() shr 1) and 1) > 0) {
                val cursorProxy = SwordProxy.proxyOneArg(cursor, null, 18042)
                if (cursorProxy.isSupported) {
                    return@queryList cursorProxy.result as String?
                }
            }
            var ekey: String? = null
            // getColumnIndex returns -1 when the cursor has no ekey column; that row then maps to
            // null instead of throwing.
            if (cursor.getColumnIndex(KEY_EKEY) != -1) {
                ekey = cursor.getString(cursor.getColumnIndex(KEY_EKEY))
            }
            ekey
        }
        
        // No matching row also gives null, the same as a row without an ekey column, so callers
        // cannot tell these cases apart.
        return if (list.isEmpty()) null else list[0]
    }
    
    fun delete(filePath: String): Int {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 4) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(filePath, this, 18037)
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // Returns the number of rows removed, which is 0 when the path was not stored.
        return MusicDatabase.getInstance().delete(
            TABLE_NAME,
            WhereArgs().equal(KEY_FILE_PATH, filePath)
        )
    }
    
    /**
     * Placeholder 1 is file_path and placeholder 2 is ekey, matching the bind order in
     * batchInsert.
     */
    private const val INSERT_STMT = "insert into " + TABLE_NAME + " (" + KEY_FILE_PATH + "," + KEY_EKEY + ") " + "values(?,?)"
    
    // 批量插入文件路径和对应的加密的ekey
    fun batchInsert(map: Map<String, String>) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[854].toInt() shr 7) and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(map, this, 18040)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // One compiled statement is reused for every entry; clearBindings resets both slots before
        // each bind, so no value carries over from the previous path.
        val compileStatement = MusicDatabase.getInstance().compileStatement(INSERT_STMT)
        try {
            for (str in map.keys) {
                compileStatement.clearBindings()
                compileStatement.bindString(1, str)
                compileStatement.bindString(2, map[str])
                // Each insert is caught on its own, so a failing entry, such as a path already in
                // the table, is logged and the loop goes on; executeInsert returns the new row id.
                try {
                    val result = compileStatement.executeInsert()
                    MLog.i(TAG, "[batchInsert] result = $result")
                } catch (e: Throwable) {
                    MLog.e(TAG, "[batchInsert] ex", e)
                }
            }
        } finally {
            // The finally block closes the statement even if an error escapes the per-entry catch,
            // for example from iterating the map.
            compileStatement.close()
        }
    }
}
