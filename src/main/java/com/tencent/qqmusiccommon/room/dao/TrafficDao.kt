/*
 * Reads traffic rows by flowType within an addTime window, counts rows by time, and inserts one
 * row per call. getTraffic treats a source of -1 as matching every source, because ":source = -1"
 * is then true for every row. BETWEEN includes both ends, so rows at exactly startTime or endTime
 * are returned. countTrafficSince counts rows whose addTime is at or before the given time.
 */
package com.tencent.qqmusiccommon.room.dao

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.tencent.qqmusiccommon.room.entity.TrafficEntity

/**
 * insertTraffic is the only suspend method here; the three reads block the caller, which the
 * database allows on the main thread.
 */
@Dao
interface TrafficDao {
    /**
     * 根据flowType和source，时间查询流量
     */
    @Query("SELECT * FROM \"TrafficEntity\" WHERE \"flowType\" = :flowType AND (\"source\" = :source OR :source = -1) AND \"addTime\" BETWEEN :startTime AND :endTime")
    fun getTraffic(flowType: Int, source: Int, startTime: Long, endTime: Long): List<TrafficEntity>

    /**
     * 根据addTime查询流量列表
     */
    @Query("SELECT * FROM \"TrafficEntity\" WHERE \"flowType\" = :flowType AND \"addTime\" BETWEEN :startTime AND :endTime")
    fun getTrafficByType(flowType: Int, startTime: Long, endTime: Long): List<TrafficEntity>

    /**
     * 根据时间查询流量数量
     */
    @Query("SELECT COUNT(*) FROM \"TrafficEntity\" WHERE \"addTime\" <= :time")
    fun countTrafficSince(time: Long): Int

    /**
     * 添加流量
     */
    @Insert
    suspend fun insertTraffic(trafficEntity: TrafficEntity)
}
