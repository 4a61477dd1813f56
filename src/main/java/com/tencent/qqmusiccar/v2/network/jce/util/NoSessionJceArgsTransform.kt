/*
 * Passes request arguments through unchanged, unless the Sword hook at bit 4 of switches2[638] (id
 * 16309) is on and its proxy supports the call. In that case the proxy's result, cast to
 * RequestArgs, is returned instead.
 */
package com.tencent.qqmusiccar.v2.network.jce.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.RequestArgs

object NoSessionJceArgsTransform : (RequestArgs) -> RequestArgs {

    override fun invoke(args: RequestArgs): RequestArgs {
        // Sword hotfix hook: a patched implementation may take over this call
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && (switches2[638].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(args, this, 16309)
            if (result.isSupported) {
                return result.result as RequestArgs
            }
        }
        return args
    }
}
