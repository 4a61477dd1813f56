/*
 * Maps cache records between the cache_table database table and CacheInfoInDB objects, and counts,
 * reads and writes them through PlayerProcessDatabase. Reads go getAllCacheInfos → readCacheInfo →
 * the typed column helpers, which fall back to defaults for absent columns. Writes go
 * saveCacheInfo → updateCacheInfo → toContentValues, inserting only when no existing row was
 * updated. P2P records are keyed by file ID and the others by cache path, and the cache type
 * column stores that choice as 0 or 1. Every method first checks its own bit in
 * SwordSwitches.switches7 and, when SwordProxy reports the call as supported, returns the proxy's
 * result instead.
 */
package com.tencent.qqmusicsdk.player.playermanager.cache

import android.content.ContentValues
import android.database.Cursor
import com.tencent.qqmusic.innovation.common.xdb.model.annotation.ATable
import com.tencent.qqmusic.innovation.common.xdb.sql.args.QueryArgs
import com.tencent.qqmusic.innovation.common.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.userdata.PlayerProcessDatabase
import com.tencent.qqmusicsdk.player.playermanager.p2p.CacheInfoInDB
import com.tencent.qqmusicsdk.protocol.SongInfomation

/**
 * Being an object, CacheTable holds no state of its own beyond constants; the annotation ties it
 * to the table named below.
 */
@ATable(CacheTable.CACHE_TABLE_NAME)
object CacheTable {

    const val CACHE_TABLE_NAME = "cache_table"

    private const val COLUMN_SONG_ID = "song_id" // Long
    private const val COLUMN_BIT_RATE = "bitrate" // Int
    private const val COLUMN_LAST_ACCESS_TIMESTAMP = "last_acc_ts" // Long
    private const val COLUMN_CACHE_PATH = "cache_path" // String
    private const val COLUMN_CACHE_TYPE = "cache_type" // Int
    /**
     * Matches CacheInfoInDB.fileId and is the row key for P2P records in updateCacheInfo.
     */
    private const val COLUMN_FILE_ID = "file_id" // String

    /**
     * 缓存类型：普通（0），P2P（1）
     */
    private const val TYPE_NORMAL = 0

    /**
     * readCacheInfo treats only this exact value as P2P; any other stored integer reads as normal.
     */
    private const val TYPE_P2P = 1

    /**
     * 获取所有cacheinfo
     */
    @JvmStatic
    fun getAllCacheInfos(): List<CacheInfoInDB> {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[104].toInt() shr 4 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                null,
                68037
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as List<CacheInfoInDB>
            }
        }
        // Each row becomes one CacheInfoInDB through readCacheInfo; only the table name is given
        // to QueryArgs.
        return PlayerProcessDatabase.getInstance().query(
            QueryArgs(CACHE_TABLE_NAME),
            this::readCacheInfo
        )
    }

    /**
     * Builds one record from the cursor's current row, in the constructor's order: song ID,
     * bitrate, file ID, cache path, P2P flag and last access time. A missing column gives 0, an
     * empty string or the normal type.
     */
    private fun readCacheInfo(cursor: Cursor): CacheInfoInDB {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[106].toInt() and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                cursor,
                null,
                68049
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as CacheInfoInDB
            }
        }
        // The file ID is forced to non-null with an empty string, while the cache path is passed
        // on as getStringColumn returns it, which can be null when the cursor's getString returns
        // null.
        return CacheInfoInDB(
            getLongColumn(cursor, COLUMN_SONG_ID, 0L),
            getIntColumn(cursor, COLUMN_BIT_RATE, 0),
            getStringColumn(cursor, COLUMN_FILE_ID, "") ?: "",
            getStringColumn(cursor, COLUMN_CACHE_PATH, ""),
            getIntColumn(cursor, COLUMN_CACHE_TYPE, TYPE_NORMAL) == TYPE_P2P,
            getLongColumn(cursor, COLUMN_LAST_ACCESS_TIMESTAMP, 0L)
        )
    }

    /**
     * Inverse of the P2P check in readCacheInfo, so a record that is saved and read back keeps its
     * isP2P flag.
     */
    private fun getCacheType(db: CacheInfoInDB): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 1 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                db,
                this,
                68042
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return if (db.isP2P) TYPE_P2P else TYPE_NORMAL
    }

    /**
     * getColumnIndex returns -1 when the cursor has no such column, so the default covers a
     * missing column, not a NULL value in a column that is present.
     */
    private fun getIntColumn(cursor: Cursor, columnName: String, defaultValue: Int): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[104].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(cursor, columnName, defaultValue),
                this,
                68039
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Int
            }
        }
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex > -1) cursor.getInt(columnIndex) else defaultValue
    }

    /**
     * Same lookup as getIntColumn but reads a 64-bit value, used for the song ID and the
     * timestamp.
     */
    private fun getLongColumn(cursor: Cursor, columnName: String, defaultValue: Long): Long {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[104].toInt() shr 7 and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(cursor, columnName, defaultValue),
                this,
                68040
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Long
            }
        }
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex > -1) cursor.getLong(columnIndex) else defaultValue
    }

    private fun getStringColumn(
        cursor: Cursor,
        columnName: String,
        defaultValue: String?
    ): String? {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[104].toInt() shr 5 and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(cursor, columnName, defaultValue),
                this,
                68038
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as String?
            }
        }
        val columnIndex = cursor.getColumnIndex(columnName)
        return if (columnIndex > -1) cursor.getString(columnIndex) else defaultValue
    }


    /**
     * Builds the row for a write; the song ID comes from the SongInfomation argument, while every
     * other column comes from the cache record.
     */
    private fun toContentValues(infomation: SongInfomation, db: CacheInfoInDB): ContentValues {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(infomation, db),
                this,
                68041
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as ContentValues
            }
        }
        return ContentValues().apply {
            put(
                COLUMN_SONG_ID,
                infomation.getSongId()
            )
            put(COLUMN_BIT_RATE, db.bitrate)
            put(COLUMN_FILE_ID, db.fileId)
            put(COLUMN_LAST_ACCESS_TIMESTAMP, db.lastAccTS)
            put(COLUMN_CACHE_PATH, db.cachePath)
            put(COLUMN_CACHE_TYPE, getCacheType(db))
        }
    }


    /**
     * 统计表里有几项记录
     */
    fun countAll(): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 7 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                null,
                this,
                68048
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        // No where clause is passed, so the count is not narrowed to any column value.
        return PlayerProcessDatabase.getInstance().count(CACHE_TABLE_NAME, null)
    }

    /**
     * Counts rows whose cache_path equals the given path exactly.
     */
    fun countByCachePath(cachePath: String): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 4 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                cachePath,
                this,
                68045
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return PlayerProcessDatabase.getInstance().count(
            CACHE_TABLE_NAME, WhereArgs()
                .whereEqual(COLUMN_CACHE_PATH, cachePath)
        )
    }

    /**
     * Counts rows with this exact file_id, the key used for P2P records.
     */
    fun countByFileId(fileId: String): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 3 and 1) > 0) {
            val proxyOneArg: SwordProxyResult = SwordProxy.proxyOneArg(
                fileId,
                this,
                68044
            )
            if (proxyOneArg.isSupported) {
                return proxyOneArg.result as Int
            }
        }
        return PlayerProcessDatabase.getInstance().count(
            CACHE_TABLE_NAME, WhereArgs()
                .whereEqual(COLUMN_FILE_ID, fileId)
        )
    }

    /**
     * Writes a record as an upsert: it tries updateCacheInfo first and inserts a new row only when
     * that changed no rows. With the proxy active, the method returns without touching the
     * database.
     */
    fun saveCacheInfo(infomation: SongInfomation, db: CacheInfoInDB) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 6 and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(infomation, db),
                this,
                68047
            )
            if (proxyMoreArgs.isSupported) {
                return
            }
        }
        // Example: a normal record whose cache path already has a row updates that row and skips
        // the insert; a new path gives 0 updated rows and one insert.
        if (updateCacheInfo(infomation, db) <= 0) {
            val values = toContentValues(
                infomation,
                db
            )
            PlayerProcessDatabase.getInstance().insert(CACHE_TABLE_NAME, values)
        }
    }

    /**
     * Returns the number of rows changed. Every row sharing the key is overwritten with the same
     * values, including song_id taken from infomation.
     */
    fun updateCacheInfo(infomation: SongInfomation, db: CacheInfoInDB): Int {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[105].toInt() shr 2 and 1) > 0) {
            val proxyMoreArgs: SwordProxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(infomation, db),
                this,
                68043
            )
            if (proxyMoreArgs.isSupported) {
                return proxyMoreArgs.result as Int
            }
        }
        val values = toContentValues(
            infomation,
            db
        )
        // The key depends on the record type: a P2P record matches on file_id and any other record
        // on cache_path, so a normal record's file ID can change while its path stays the row key.
        val args: WhereArgs =
            if (db.isP2P) WhereArgs().whereEqual(COLUMN_FILE_ID, db.fileId) else WhereArgs().whereEqual(
                COLUMN_CACHE_PATH,
                db.cachePath
            )
        return PlayerProcessDatabase.getInstance().update(CACHE_TABLE_NAME, values, args)
    }
}
