/*
 * Resets the chain through chain.recycle(), unless SwordProxy takes the call over first. Unlike
 * the other interceptors shown, it does not call chain.proceed() afterwards.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor

import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeChain
import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeInterceptor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class ChainRecycleInterceptor: MethodAnalyzeInterceptor {
    override suspend fun intercept(chain: MethodAnalyzeChain) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[956].toInt() shr 5) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(chain), this, 74854).isSupported) return
        chain.recycle()
    }
}
