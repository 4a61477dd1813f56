/*
 * Returns the RequestArgs it receives without change, typed as a (RequestArgs) -> RequestArgs
 * function with an optional SwordProxy override.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object WithNewHostArgsHook4: ((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[635].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16288)
            if (result.isSupported) {
                // When the proxy is supported, its result, cast to RequestArgs, is returned in
                // place of the input.
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
