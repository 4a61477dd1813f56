/*
 * Room DAO that stores and reads, per uin and pop box id, when a pop box was last shown (table
 * pop_box_shown) and its checked flag (table pop_box_checked). Each query or insert that Room
 * generates is wrapped by a default method that catches any exception, logs it and returns false
 * or does nothing.
 */
package com.tencent.qqmusiccar.v2.db.popbox

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import com.tencent.qqmusic.innovation.common.logging.MLog

@Dao
interface PopBoxLocalInfoDao {

    /**
     * LIKE treats % and _ in the arguments as wildcards. Limit 1 returns only the first matching
     * row, and the result is null when none match.
     */
    @Query("SELECT last_shown FROM pop_box_shown WHERE uin LIKE :uin AND pop_box_id LIKE :popBoxId Limit 1")
    suspend fun queryLastShown(uin: String, popBoxId: String): Long?

    @Insert
    suspend fun insertShown(data: PopBoxLocalShownData)

    suspend fun saveShown(data: PopBoxLocalShownData) {
        // An insert error is logged and swallowed, so callers can't tell that the save failed.
        try {
            insertShown(data)
        } catch (e: Exception) {
            MLog.e("PopBoxLocalInfoDao", e)
        }
    }

    suspend fun hasShown(uin: String, popBoxId: String): Boolean {
        try {
            // A missing row or a non-positive time both count as not shown, so a stored 0 gives
            // false.
            return (queryLastShown(uin, popBoxId) ?: 0L) > 0L
        } catch (e: Exception) {
            MLog.e("PopBoxLocalInfoDao", e)
        }
        return false
    }

    /** Whether the pop box was last shown today (local calendar day); failures count as not shown. */
    suspend fun hasShownToday(uin: String, popBoxId: String): Boolean {
        try {
            val last = queryLastShown(uin, popBoxId) ?: return false
            if (last <= 0L) return false
            // Both calendars use the default time zone. Comparing year and day-of-year together
            // stops the same day-of-year in another year from matching.
            val shown = java.util.Calendar.getInstance().apply { timeInMillis = last }
            val now = java.util.Calendar.getInstance()
            return shown.get(java.util.Calendar.YEAR) == now.get(java.util.Calendar.YEAR) &&
                shown.get(java.util.Calendar.DAY_OF_YEAR) == now.get(java.util.Calendar.DAY_OF_YEAR)
        } catch (e: Exception) {
            MLog.e("PopBoxLocalInfoDao", e)
        }
        return false
    }

    @Query("SELECT checked FROM pop_box_checked WHERE uin LIKE :uin AND pop_box_id LIKE :popBoxId Limit 1")
    suspend fun queryChecked(uin: String, popBoxId: String): Byte?

    @Insert
    suspend fun insertChecked(data: PopBoxLocalCheckedData)

    suspend fun saveChecked(data: PopBoxLocalCheckedData) {
        try {
            insertChecked(data)
        } catch (e: Exception) {
            MLog.e("PopBoxLocalInfoDao", e)
        }
    }

    suspend fun isChecked(uin: String, popBoxId: String): Boolean {
        try {
            // Only the byte 1 counts as checked; a missing row gives 0, and 2 gives false.
            return (queryChecked(uin, popBoxId) ?: 0) == 1.toByte()
        } catch (e: Exception) {
            MLog.e("PopBoxLocalInfoDao", e)
        }
        return false
    }
}
