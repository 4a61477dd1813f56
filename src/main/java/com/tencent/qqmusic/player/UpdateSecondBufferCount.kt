/*
 * Callable that writes three error-level log lines about a QvPlayerInfo's playSecondBufferCount.
 * It reads the count but never modifies it, so the before and after values it logs are equal.
 */
package com.tencent.qqmusic.player

import com.tencent.qqmusic.innovation.common.logging.MLog

class UpdateSecondBufferCount(private val qvPlayerInfo: QvPlayerInfo) : () -> Unit {
    private val TAG = "QvPlayerInfo"

    override fun invoke() {
        MLog.e(
            TAG,
            "[updateSecondBufferCount] before testNetWork playSecondBufferCount = ${qvPlayerInfo.playSecondBufferCount}"
        )
        MLog.e(
            TAG,
            "[updateSecondBufferCount]: testNetWork result:${true}"
        )
        MLog.e(
            TAG,
            "[updateSecondBufferCount]: after testNetWork playSecondBufferCount = ${qvPlayerInfo.playSecondBufferCount}"
        )
    }
}
