/*
 * Keeps one local time per album id in an xdb table, and on update keeps the larger of the stored
 * time and the new one. insertOrUpdate first asks checkSongDataExist whether a row exists. If one
 * does, it reads the old time through getLocalTimeById and updates that row; otherwise it inserts
 * a new row. Every database call goes through SongInfoConnectManager's dependence, and failures
 * are logged and turned into false or -1.
 */
package com.tencent.qqmusic.common.db.table.music

import android.content.ContentValues
import android.database.Cursor
import com.tencent.component.xdb.model.annotation.AColumn
import com.tencent.component.xdb.model.annotation.ATable
import com.tencent.component.xdb.model.datatype.ColumnType
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusicplayerprocess.songinfo.SongInfoConnectManager
import kotlin.math.max

@ATable(AlbumSubscriptionTable.TABLE_NAME)
object AlbumSubscriptionTable {
    const val TABLE_NAME = "AlbumSubscriptionTable"
    const val TAG = TABLE_NAME

    /**
     * Row id generated by xdb; none of the methods here read or write it.
     */
    @AColumn(generateId = true)
    val KEY_ID = "id"

    @AColumn(columnType = ColumnType.LONG, notNull = true)
    val KEY_ALBUM_ID = "albumId"

    @AColumn(columnType = ColumnType.LONG, notNull = true)
    val KEY_LOCAL_TIME = "localTime"

    /**
     * True only when a row with this albumId exists; any exception is logged and read as absent,
     * so insertOrUpdate then takes the insert branch.
     */
    private fun checkSongDataExist(albumId: Long): Boolean {
        return try {
            SongInfoConnectManager.getDependence().getDbManager().getXdb()
                .exists(QueryArgs(TABLE_NAME).columns(arrayOf(KEY_ALBUM_ID))
                    .where(WhereArgs().equal(KEY_ALBUM_ID, albumId)))
        } catch (e: Throwable) {
            MLog.e(TAG, e)
            false
        }
    }

    /**
     * Returns the update's result when a row exists, else the insert result narrowed to Int, or -1
     * when anything throws; e.g. stored 500 and time 300 writes 500.
     */
    fun insertOrUpdate(albumId: Long, time: Long = 0): Int {
        try {
            MLog.d(TAG, "insertOrUpdate,albumId = $albumId , time = $time")
            val values = ContentValues()
            // If getLocalTimeById fails it gives -1, so max falls back to the new time.
            val returnTime = if (checkSongDataExist(albumId)) {
                //update
                val localTimeById = getLocalTimeById(albumId)
                //get the large time
                values.put(KEY_LOCAL_TIME, max(localTimeById, time))
                SongInfoConnectManager.getDependence().getDbManager().getXdb()
                    .update(
                        TABLE_NAME,
                        values,
                        WhereArgs().equal(KEY_ALBUM_ID, albumId)
                    )
            } else {
                //insert
                values.put(KEY_ALBUM_ID, albumId)
                values.put(KEY_LOCAL_TIME, time)
                // The insert result is a Long, cut to Int by toInt.
                SongInfoConnectManager.getDependence().getDbManager().getXdb()
                    .insert(TABLE_NAME, values).toInt()
            }
            // Despite its name, this holds the update or insert result, not a time.
            return returnTime
        } catch (e: Throwable) {
            // Failures are logged at debug level only, then the method falls through to -1.
            MLog.d(TAG, "insertOrUpdate,albumId = $albumId , time = -1 , Throwable = ${e.message}")
        }
        return -1
    }


    fun getLocalTimeById(albumId: Long): Long {
        var returnTime = -1L
        try {
            // Each matching row is mapped to its localTime, and firstOrNull keeps the first; no
            // row, or a throw, leaves -1.
            returnTime = SongInfoConnectManager.getDependence().getDbManager().getXdb()
                .query(
                    QueryArgs(TABLE_NAME).column(KEY_LOCAL_TIME)
                        .where(WhereArgs().equal(KEY_ALBUM_ID, albumId))
                ) c@{ cursor: Cursor ->
                    return@c cursor.getLong(cursor.getColumnIndexOrThrow(KEY_LOCAL_TIME))
                }.firstOrNull() ?: -1L
            MLog.d(TAG, "getLocalTimeById = $albumId , returnTime = $returnTime")
        } catch (e: Throwable) {
            MLog.d(TAG, "getLocalTimeById = $albumId , returnTime = -1 Throwable = ${e.message}")
        }
        return returnTime
    }
}
