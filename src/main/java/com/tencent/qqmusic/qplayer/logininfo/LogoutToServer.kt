package com.tencent.qqmusic.qplayer.logininfo

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo

/**
 * A failed logout is retried once with the count raised by one, except for ret 10200, which ends
 * the retries.
 */
private fun logoutToServer(info: OpenIdInfo, retry: Int, manager: LoginManagerImpl) {
    Global.getOpenApi().logoutSerer(info.openId, info.accessToken, info.refreshToken) {
        if (it.isSuccess()) {
            MLog.i("LoginManagerImpl", "logoutToServer suc")
        } else {
            MLog.e("LoginManagerImpl", "logoutToServer err:$it, times:$retry")
            if (it.ret == 10200 || retry >= 1)
                return@logoutSerer
            // Allows the first call plus one retry (retry 0 and 1), as LoginManagerImpl does.
            logoutToServer(info, retry + 1, manager)
        }
    }
}
