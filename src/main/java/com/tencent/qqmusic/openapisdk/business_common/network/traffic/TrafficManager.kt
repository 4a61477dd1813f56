package com.tencent.qqmusic.openapisdk.business_common.network.traffic

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusicplayerprocess.network.base.Request
import java.util.Calendar

/**
 * Counts the bytes the SDK moves (requests and P2P downloads) per calendar month. The running
 * total of the current month is kept in shared preferences, so it survives restarts; a new month
 * starts again from zero.
 */
object TrafficManager {

    private const val SP_NAME = "openapi_traffic"
    private const val KEY_MONTH = "month"
    private const val KEY_BYTES = "bytes"
    private const val KEY_APP_MONTH = "app_month"
    private const val KEY_APP_BYTES = "app_bytes"
    private const val BYTES_PER_MB = 1024f * 1024f

    private val lock = Any()

    /** Bytes moved by one network request. */
    @JvmStatic
    fun onRequestTraffic(request: Request?, traffic: Long) {
        addBytes(traffic)
    }

    /** Bytes downloaded over P2P; [extras] are the details of the player's event (not needed to count). */
    @JvmStatic
    fun onP2PDownloadTraffic(length: Long, extras: Bundle?) {
        addBytes(length)
    }

    /**
     * Whole-app traffic sampled over the last period; kept in its own monthly counter, since it
     * already includes the SDK traffic counted above.
     */
    @JvmStatic
    fun onAppTrafficCollected(bytes: Long) {
        addBytes(bytes, KEY_APP_MONTH, KEY_APP_BYTES)
    }

    /** Traffic of the current month, in MB. */
    @JvmStatic
    fun getMonthTrafficMB(): Float = synchronized(lock) {
        val sp = prefs() ?: return 0f
        if (sp.getInt(KEY_MONTH, -1) != currentMonth()) 0f else sp.getLong(KEY_BYTES, 0L) / BYTES_PER_MB
    }

    /** Received plus sent bytes, in MB. */
    @JvmStatic
    fun getAppTotalTrafficMB(recvBytes: Long, sendBytes: Long): Float = (recvBytes + sendBytes) / BYTES_PER_MB

    /** Bytes as MB. */
    @JvmStatic
    fun byteToMB(bytes: Long): Float = bytes / BYTES_PER_MB

    private fun addBytes(bytes: Long, monthKey: String = KEY_MONTH, bytesKey: String = KEY_BYTES) {
        if (bytes <= 0) {
            return
        }
        synchronized(lock) {
            val sp = prefs() ?: return
            val month = currentMonth()
            val before = if (sp.getInt(monthKey, -1) == month) sp.getLong(bytesKey, 0L) else 0L
            sp.edit().putInt(monthKey, month).putLong(bytesKey, before + bytes).apply()
        }
    }

    private fun currentMonth(): Int {
        val calendar = Calendar.getInstance()
        return calendar.get(Calendar.YEAR) * 100 + calendar.get(Calendar.MONTH) + 1
    }

    private fun prefs() = UtilContext.getApp()?.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE)
}
