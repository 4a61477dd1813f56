/*
 * Identity callback for RequestArgs: invoke hands the same object back unless a switched-on
 * SwordProxy call reports a supported result.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object WithNewHostArgsHook2 :((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        // Bit 4 of entry 637 gates the proxy; any other bits there are ignored.
        if (switches2 != null && (switches2[637].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16301)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
