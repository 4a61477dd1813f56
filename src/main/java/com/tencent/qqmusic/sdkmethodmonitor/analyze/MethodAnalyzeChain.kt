/*
 * A reusable, stateful walk over the shared interceptor list for one method record. proceed hands
 * the chain to the interceptor at index and advances it, so later interceptors run only if proceed
 * is called again. recycle returns the record to dataPool and clears all state for reuse, while
 * release hands the chain itself back to chainPool.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

class MethodAnalyzeChain(
    methodData: MethodCallData?, private val interceptors: CopyOnWriteArrayList<MethodAnalyzeInterceptor>
) {

    /**
     * Index of the next interceptor to run; once it reaches the list size, proceed does nothing.
     */
    private var index = 0

    private var methodData : MethodCallData? = methodData
    private var functionNames : Array<String>? = null
    private var result : Any? = null

    fun release() {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[951].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 74810).isSupported) {
            return
        }
        GlobalMethodAnalyzeCenter.chainPool.recycle(this)
    }

    suspend fun proceed(){
        if(index < interceptors.size){
            // index advances before intercept runs, so a nested proceed from inside an interceptor
            // reaches the next interceptor rather than repeating this one.
            interceptors[index++].intercept(this)
        }
    }

    fun recycle(){
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[951].toInt() and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 74809).isSupported) {
            return
        }
        // The record goes back to dataPool before its reference is dropped, and index returns to 0
        // so a reused chain starts again from the first interceptor.
        GlobalMethodAnalyzeCenter.dataPool.recycle(methodData)
        index = 0
        methodData = null
        functionNames = null
        result = null
    }

    fun getMethodData(): MethodCallData? {

        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[950].toInt() shr 4 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 74805)
            if (proxyResult.isSupported) {
                return proxyResult.result as MethodCallData?
            }
        }
        return methodData
    }

    fun initialize(result: Any?, methodCallData: MethodCallData?, functionNames: Array<String>?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[950].toInt() shr 5 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(result, methodCallData, functionNames), this, 74806).isSupported) {
            return
        }
        // Overwrites the record given to the constructor; functionNames and result stay null until
        // this is called.
        this.methodData = methodCallData
        this.functionNames = functionNames
        this.result = result
    }

    fun getFunctionNames(): Array<String>? {

        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[950].toInt() shr 3 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 74804)
            if (proxyResult.isSupported) {
                return proxyResult.result as Array<String>?
            }
        }
        return functionNames
    }

    fun getResult(): Any? {

        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[950].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(null, this, 74803)
            if (proxyResult.isSupported) {
                return proxyResult.result
            }
        }
        return result
    }

}
