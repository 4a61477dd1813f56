/*
 * Keeps a reusable stock of MethodAnalyzeChain objects that all share one interceptor list. A
 * chain is taken with obtain, which fills it through initialize, and must be handed back through
 * recycle to be reused. Both methods are synchronized on the pool. Each first lets SwordProxy take
 * the call over when its bit in SwordSwitches.switches7 is set and the proxy reports it supported.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

/**
 * capacity only sets the starting stock, because recycle appends chains without checking the
 * pool's size.
 */
class MethodAnalyzeChainPool(private val capacity: Int, private val interceptors: CopyOnWriteArrayList<MethodAnalyzeInterceptor>) {
    private val chains: CopyOnWriteArrayList<MethodAnalyzeChain> = CopyOnWriteArrayList()

    init {
        for (i in 0 until capacity) {
            chains.add(MethodAnalyzeChain(null, interceptors))
        }
    }

    @Synchronized
    fun obtain(data: MethodCallData?, functionNames: Array<String>?, function: Any?): MethodAnalyzeChain {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[951].toInt() shr 4) and 1) > 0) {
            val methodAnalyzeChainSwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(data, functionNames, function), this, 74813)
            if (methodAnalyzeChainSwordProxyResult.isSupported) return methodAnalyzeChainSwordProxyResult.result as MethodAnalyzeChain
        }
        // top the pool up so a chain is always available to hand out
        if (chains.size < 3) {
            chains.add(MethodAnalyzeChain(null, interceptors))
        }
        return chains.removeAt(0).also {
            it.initialize(function, data, functionNames)
        }
    }

    @Synchronized
    fun recycle(chain: MethodAnalyzeChain) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[951].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(chain, this, 74814).isSupported) return
        // Reset before re-adding so a pooled chain never carries the previous call's state into
        // the next obtain.
        chain.recycle()
        chains.add(chain)
    }
}
