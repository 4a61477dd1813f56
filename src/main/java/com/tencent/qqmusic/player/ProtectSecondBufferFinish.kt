/*
 * Callable that clears a QvPlayerInfo's protecting flag and logs it. It uses the companion setter
 * because the property's own setter is private.
 */
package com.tencent.qqmusic.player

import com.tencent.qqmusic.innovation.common.logging.MLog

private class ProtectSecondBufferFinish(private val qvPlayerInfo : QvPlayerInfo) :
    () -> Unit {
    private val TAG = "QvPlayerInfo"

    override fun invoke() {
        QvPlayerInfo.setProtecting(qvPlayerInfo, false)
        MLog.i(TAG, "[protectFinish] Finish protect.")
    }
}
