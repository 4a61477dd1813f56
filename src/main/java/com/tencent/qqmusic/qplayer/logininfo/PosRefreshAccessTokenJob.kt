/*
 * Waits delayMillis inside a coroutine, then asks the login manager to schedule an access token
 * refresh. After that it pushes a login event carrying the current open id, which may be null.
 */
package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.openapisdk.business_common.event.GlobalEventHandler
import com.tencent.qqmusic.openapisdk.business_common.event.event.LoginEvent
import kotlinx.coroutines.delay

internal class PosRefreshAccessTokenJob(
    private val delayMillis: Long,
    private val loginManager: LoginManagerImpl
) {
    /**
     * Cancelling the coroutine during the delay skips both the refresh and the event.
     */
    suspend fun run() {
        delay(delayMillis)
        loginManager.scheduleRefreshAccessToken()
        // The access token refreshed event (1006), as the login manager tells it
        GlobalEventHandler.pushEvent(LoginEvent(1006, loginManager.getOpenIdInfo()?.openId))
    }
}
