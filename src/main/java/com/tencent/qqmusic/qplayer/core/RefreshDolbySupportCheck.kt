/*
 * Logs whether the AC4 Dolby format is used, then reinitializes Dolby support.
 */
package com.tencent.qqmusic.qplayer.core

import com.tencent.qqmusic.qplayer.baselib.util.QLog
import com.tencent.qqmusicplayerprocess.util.DolbyUtil

private class RefreshDolbySupportCheck(private val forceDisable: Boolean) {
	suspend operator fun invoke(): Unit {
        QLog.info("PlayerManagerImpl", "refreshDolbySupportCheck，useAc4DolbyFormat:${PlayerManagerImpl.isUseAc4DolbyFormat()}")
        // The first argument is true only when AC4 is not in use, and forceDisable is passed
        // through as given.
        DolbyUtil.init(!PlayerManagerImpl.isUseAc4DolbyFormat(), forceDisable)
    }
}
