/*
 * Returns the given RequestArgs as is, serving as a (RequestArgs) -> RequestArgs function;
 * SwordProxy may substitute the result.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

/**
 * 请求参数回调，原样返回请求参数
 */
object SingleJceArgsHook2 :((RequestArgs) -> RequestArgs) {
    override fun invoke(requestArgs: RequestArgs): RequestArgs {
        val switches2 = SwordSwitches.switches2
        // Checks bit 0 of entry 637; a null switches2 skips straight to the return.
        if (switches2 != null && (switches2[637].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(requestArgs, this, 16297)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return requestArgs
    }
}
