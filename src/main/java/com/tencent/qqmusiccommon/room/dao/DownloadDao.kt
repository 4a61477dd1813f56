/*
 * Suspend access to download records by key, id, state or all rows, plus insert, update and
 * delete. getDownloadsByState binds a single Int into IN (...), so each call matches exactly one
 * state value. Every query names the table download_entity.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import com.tencent.qqmusiccommon.room.entity.DownloadEntity

@Dao
interface DownloadDao {
    /**
     * With no conflict strategy, inserting a row whose primary key already exists aborts.
     */
    @Insert
    suspend fun insertDownload(download: DownloadEntity)

    /**
     * Rows are matched by primary key; when no row matches, nothing changes.
     */
    @Update
    suspend fun updateDownload(download: DownloadEntity)

    /**
     * Returns null when no row has the key; if several rows match, Room returns the first one.
     */
    @Query(value = "SELECT * FROM \"download_entity\" WHERE \"key\" = :key")
    suspend fun getDownloadByKey(key: String): DownloadEntity?

    @Query(value = "SELECT * FROM \"download_entity\" WHERE \"id\" = :id")
    suspend fun getDownloadById(id: Long): DownloadEntity?

    @Query(value = "SELECT * FROM \"download_entity\" WHERE \"state\" IN (:validState)")
    suspend fun getDownloadsByState(validState: Int): List<DownloadEntity>?

    @Query(value = "SELECT * FROM \"download_entity\"")
    suspend fun getAllDownloads(): List<DownloadEntity>?

    @Delete
    suspend fun deleteDownload(download: DownloadEntity)
}
