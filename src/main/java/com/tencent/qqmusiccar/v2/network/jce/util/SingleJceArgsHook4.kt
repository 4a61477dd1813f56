/*
 * Acts as an identity function over RequestArgs, returning the input object itself unless
 * SwordProxy supplies a supported replacement.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object SingleJceArgsHook4: ((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        // Tests bit 7 of entry 631; shr binds before and, so exactly one bit is read.
        if (switches2 != null && (switches2[631].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16256)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
