/*
 * Keeps one row per album id with a local time in an xdb table, reached through DependenceImpl's
 * database dependence on every call. insertOrUpdate first asks checkSongDataExist whether the
 * album has a row. If it does, insertOrUpdate reads the stored time with getLocalTimeById and
 * writes back the larger of the stored and new times. Otherwise it inserts a fresh row. Errors are
 * logged and never thrown: they come back as false or -1.
 */
package com.tencent.qqmusiccar.v2.business.userdata.db.table.music

import android.content.ContentValues
import com.tencent.component.xdb.model.annotation.AColumn
import com.tencent.component.xdb.model.annotation.ATable
import com.tencent.component.xdb.model.datatype.ColumnType
import com.tencent.component.xdb.sql.args.QueryArgs
import com.tencent.component.xdb.sql.args.WhereArgs
import com.tencent.qqmusic.component.DependenceImpl
import com.tencent.qqmusic.innovation.common.logging.MLog
import kotlin.math.max

@ATable(AlbumSubscriptionTable.TABLE_NAME)
object AlbumSubscriptionTable {

    const val TAG = "AlbumSubscriptionTable"

    const val TABLE_NAME = "AlbumSubscriptionTable"

    /**
     * Row id generated by xdb; no method here reads or writes it.
     */
    @AColumn(generateId = true)
    val KEY_ID = "id"

    @AColumn(columnType = ColumnType.LONG, notNull = true)
    val KEY_ALBUM_ID = "albumId"

    @AColumn(columnType = ColumnType.LONG, notNull = true)
    val KEY_LOCAL_TIME = "localTime"

    /**
     * Returns true when any row has this albumId. A throwable is logged and gives false, which
     * sends insertOrUpdate down the insert branch.
     */
    private fun checkSongDataExist(albumId: Long): Boolean {
        return try {
            val xdb = DependenceImpl.getDatabaseDependence().getXdb()
            val queryArgs = QueryArgs(TABLE_NAME)
                .column(KEY_ALBUM_ID)
                .where(WhereArgs().equal(KEY_ALBUM_ID, albumId))
            xdb.exists(queryArgs)
        } catch (th: Throwable) {
            MLog.e(TAG, th)
            false
        }
    }

    /**
     * Returns the localTime of the first matching row. Gives -1 when no row matches or the query
     * throws.
     */
    fun getLocalTimeById(albumId: Long): Long {
        var returnTime = -1L
        try {
            returnTime = DependenceImpl
                .getDatabaseDependence()
                .getXdb()
                .query(
                    QueryArgs(TABLE_NAME)
                        .column(KEY_LOCAL_TIME)
                        .where(WhereArgs().equal(KEY_ALBUM_ID, albumId))
                ) {
                    it.getLong(it.getColumnIndexOrThrow(KEY_LOCAL_TIME))
                }
                .firstOrNull() ?: -1L

            MLog.d(TAG, "getLocalTimeById = $albumId , returnTime = $returnTime")
        } catch (th: Throwable) {
            MLog.d(TAG, "getLocalTimeById = $albumId , returnTime = -1 Throwable = ${th.message}")
        }

        return returnTime
    }

    /**
     * Returns the update's result for an existing album or the insert's result as Int. Any
     * throwable gives -1; time defaults to 0.
     */
    fun insertOrUpdate(albumId: Long, time: Long = 0L): Int {
        try {
            MLog.d(TAG, "insertOrUpdate,albumId = $albumId , time = $time")
            if (checkSongDataExist(albumId)) {
                // For example, if the stored time is 500 and time is 300, 500 stays, so the stored
                // time never goes down. A -1 read here lets time win.
                val localTime = getLocalTimeById(albumId)
                val values = ContentValues().apply {
                    put(KEY_LOCAL_TIME, max(localTime, time))
                }
                return DependenceImpl.getDatabaseDependence().getXdb().update(
                    TABLE_NAME,
                    values,
                    WhereArgs().equal(KEY_ALBUM_ID, albumId)
                )
            } else {
                val values = ContentValues().apply {
                    put(KEY_ALBUM_ID, albumId)
                    put(KEY_LOCAL_TIME, time)
                }
                return DependenceImpl
                    .getDatabaseDependence()
                    .getXdb()
                    .insert(TABLE_NAME, values)
                    .toInt()
            }
        } catch (th: Throwable) {
            MLog.d(TAG, "insertOrUpdate,albumId = $albumId , time = -1 , Throwable = ${th.message}")
        }

        return -1
    }
}
