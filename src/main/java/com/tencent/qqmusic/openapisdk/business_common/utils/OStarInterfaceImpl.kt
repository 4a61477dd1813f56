/*
 * Answers the IOstarInterface callbacks. trigger blocks the calling thread while
 * OStarManager.requestData's flow runs, and update passes the received token pair to OStarManager
 * for storage.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import android.util.Log
import com.ola.star.sdk.IOstarInterface
import com.tencent.qqmusic.qplayer.baselib.util.QLog
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.lastOrNull
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

internal class OStarInterfaceImpl : IOstarInterface {
    // 阻塞请求口令，10秒超时或失败时返回空字符串
    override fun trigger(token: String?): String {
        return runBlocking {
            QLog.info("OStarInterfaceImpl", "[trigger] request token: $token")
            // catch logs and swallows errors, so lastOrNull gives the final emitted token, or null
            // if nothing was emitted. Both that null and the 10 000 ms timeout become the empty
            // string.
            val ostarToken = withTimeoutOrNull(10 * 1000L) {
                OStarManager.requestData(token)
                    .catch {
                        QLog.error("OStarInterfaceImpl", "[trigger] request failed: ${Log.getStackTraceString(it)}")
                    }.lastOrNull()
            } ?: ""
            QLog.info("OStarInterfaceImpl", "[trigger] request result: $ostarToken")
            ostarToken
        }
    }

    override fun update(ostarToken: String?, ostarUr: String?) {
        QLog.info("OStarInterfaceImpl", "update q16: $ostarToken, q36: $ostarUr")
        OStarManager.saveOstarValues(ostarToken, ostarUr)
    }

    private companion object
}
