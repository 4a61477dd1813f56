package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.Global
import kotlinx.coroutines.delay

internal class PosRefreshAccessTokenJob(
    private val delayMillis: Long,
    private val loginManager: LoginManagerImpl
) {
    suspend fun run() {
        // Refresh is scheduled and listeners notified only after the delay; cancelling the
        // coroutine during the delay skips both.
        delay(delayMillis)
        loginManager.scheduleRefreshAccessTokenStatic()
        Global.getLoginNotifier().notifyAccessTokenRefreshed()
    }
}
