/*
 * Mutable record of one playback's counters, timestamps and protection timing.
 */
package com.tencent.qqmusic.player

import com.tencent.qqmusic.innovation.common.logging.MLog

class QvPlayerInfo {
    var playUrl: String? = ""
    var errorCode = 0
    var seekCount = 0
    var bufferingCount = 0
    var stallCount = 0
    var startTime = 0L
    var endTime = 0L
    /**
     * -1 means no segment is open; accumulateProtectTime does nothing then, and it restores -1
     * after adding a segment.
     */
    var segmentStartTime = -1L
    var protecting = false
        private set
    var protectStartTime: Long = System.currentTimeMillis()
    var totalProtectTime: Long = 0

    var playSecondBufferCount = 0

    /**
     * startProtect does not set segmentStartTime, so time only accumulates once a segment start is
     * set elsewhere.
     */
    fun startProtect() {
        protecting = true
        protectStartTime = System.currentTimeMillis()
        MLog.i(TAG, "[protect] start protect")
    }

    fun accumulateProtectTime() {
        if (segmentStartTime == -1L) {
            return
        }
        // Example: a segment opened at 1000 ms and closed at 1500 ms adds 500 to totalProtectTime.
        totalProtectTime += System.currentTimeMillis() - segmentStartTime
        segmentStartTime = -1
    }

    companion object {
        private const val TAG = "QvPlayerInfo"

        /**
         * Lets code outside the class change protecting despite the private setter.
         */
        @JvmName("setProtecting")
        fun setProtecting(qvPlayerInfo: QvPlayerInfo, protecting: Boolean) {
            qvPlayerInfo.protecting = protecting
        }
    }
}
