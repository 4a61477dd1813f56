/*
 * Reports any throwable to the play listener as a message. NetworkClient turns the throwable into
 * a response, and that response's errorMsg is passed on, or fixed text when errorMsg is null. If
 * bit 6 of switches4[1363] is set and the proxy reports support, the report is skipped.
 */
package com.tencent.qqmusic.ai.function

import com.tencent.qqmusic.ai.function.base.IAICommon
import com.tencent.qqmusic.qplayer.openapi.network.NetworkClient
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class AICommonPlayerPlayAIMusicFailure(
    private val listener: IAICommon.OnPlayListener,
) : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1363].toInt() shr 6 and 1) > 0 &&
            SwordProxy.proxyOneArg(throwable, this, 44511).isSupported
        ) {
            return
        }
        listener.onPlayMessage(NetworkClient.createResponseFromException<Any>(throwable).errorMsg ?: "获取任务信息失败")
    }
}
