/*
 * Hands back its RequestArgs argument untouched, implementing (RequestArgs) -> RequestArgs; a
 * supported SwordProxy call can replace the returned value.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object SingleJsonArgsHook2 :((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        // Reads bit 2 of entry 642; with switches2 null, the proxy is never consulted.
        if (switches2 != null && (switches2[642].toInt() shr 2 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16339)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
