/*
 * Passes RequestArgs through unchanged as a (RequestArgs) -> RequestArgs function, unless a switch
 * bit diverts the call to SwordProxy.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object RawResultArgsHook2: ((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        // Proceeds only when switches2 exists and bit 3 of its entry 642 is set.
        if (switches2 != null && (switches2[642].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16340)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
