/*
 * Returns the given request arguments as they are, unless bit 3 of switches2[637] enables the
 * Sword hook (id 16300) and the proxy supports the call. In that case the proxy's result, cast to
 * RequestArgs, replaces them.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

private object RawArgsTransform : (RequestArgs) -> RequestArgs {

    override fun invoke(args: RequestArgs): RequestArgs {
        // Sword hotfix hook: a patched implementation may take over this call
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[637].toInt() shr 3 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(args, this, 16300)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return args
    }
}
