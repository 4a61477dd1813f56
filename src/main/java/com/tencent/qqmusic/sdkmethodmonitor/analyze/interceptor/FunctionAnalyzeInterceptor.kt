/*
 * Passes the chain's method data through each IFunctionHandleLogic in list order, and each logic's
 * return value becomes the next one's input. The final result goes to
 * FunctionExecute.executeFunctions along with the chain's function names, and only then is proceed
 * called.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor

import com.tencent.qqmusic.sdkmethodmonitor.analyze.FunctionExecute
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeChain
import com.tencent.qqmusic.sdkmethodmonitor.analyze.MethodAnalyzeInterceptor
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class FunctionAnalyzeInterceptor(private val list: List<IFunctionHandleLogic>): MethodAnalyzeInterceptor {

    override suspend fun intercept(chain: MethodAnalyzeChain) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[956].toInt() shr 6) and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(chain), this, 74855).isSupported) return
        var result = chain.getResult()
        list.forEach {
            try {
                result = it.handleFunction(chain.getMethodData(), result)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        FunctionExecute.executeFunctions(chain.getFunctionNames(), chain.getMethodData(), result)
        chain.proceed()
    }

}
