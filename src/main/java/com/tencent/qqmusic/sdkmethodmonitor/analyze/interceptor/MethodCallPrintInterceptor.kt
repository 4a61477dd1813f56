/*
 * Prints the chain's MethodCallData through the printer held by SdkMonitorManager, then calls
 * chain.proceed(), unless SwordProxy takes the call over first.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor

import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeChain
import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeInterceptor
import com.tencent.qqmusic.sdkmethodmonitor.analyze.SdkMonitorManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import kotlinx.coroutines.withTimeout

class MethodCallPrintInterceptor: MethodAnalyzeInterceptor {
    override suspend fun intercept(chain: MethodAnalyzeChain) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[957].toInt() shr 6) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(chain), this, 74863).isSupported) return
        val data = chain.getMethodData()
        // printing failures and timeouts are ignored so the chain always proceeds
        runCatching {
            // withTimeout takes milliseconds, so the limit is 10 seconds.
            withTimeout(10000) {
                // dataType 0 goes to printEntry and 1 to printExit. Any other value, null data or
                // a null printer prints nothing.
                when (data?.dataType) {
                    0 -> {
                        SdkMonitorManager.getPrinter()?.printEntry(data)
                    }

                    1 -> {
                        SdkMonitorManager.getPrinter()?.printExit(data)
                    }
                }
            }
        }
        chain.proceed()
    }
}
