/*
 * Dispatches monitored method records. analyze runs any handler functions synchronously on the
 * calling thread, then launches a coroutine on Dispatchers.Default that takes a chain from
 * chainPool and starts it. Chains walk a shared interceptor list filled once at initialization in
 * this order: function analysis, call printing, chain recycling. Records and chains are reused
 * through dataPool and chainPool, both constructed with 10. Uncaught failures in launched
 * coroutines are logged under SdkMonitorManager's tag.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import android.util.Log
import com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor.ChainRecycleInterceptor
import com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor.FunctionAnalyzeInterceptor
import com.tencent.qqmusic.sdkmethodmonitor.analyze.interceptor.MethodCallPrintInterceptor
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.plus

object GlobalMethodAnalyzeCenter : CoroutineScope {

    /**
     * Part of both the base context and scope, so it receives exceptions thrown by launched
     * analysis coroutines and logs them; a supported proxy call skips the log.
     */
    private val exceptionHandler = object : AbstractCoroutineContextElement(CoroutineExceptionHandler),
            CoroutineExceptionHandler {

        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[948].toInt() shr 3 and 1) > 0
                && SwordProxy.proxyMoreArgs(arrayOf<Any?>(context, exception), this, 74788).isSupported) {
                return
            }
            Log.e(SdkMonitorManager.getTag(), "GlobalMethodAnalyzeCenter error", exception)
        }
    }

    /**
     * Declared before chainPool because that initializer receives this list; the init block fills
     * it afterwards.
     */
    private val interceptors: CopyOnWriteArrayList<MethodAnalyzeInterceptor> = CopyOnWriteArrayList()

    val chainPool: MethodAnalyzeChainPool = MethodAnalyzeChainPool(10, interceptors)
        get (){
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[949].toInt() and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 74793)
                if (proxyResult.isSupported) {
                    return proxyResult.result as MethodAnalyzeChainPool
                }
            }
            return field
        }
    val dataPool: MethodAnalyzeDataPool = MethodAnalyzeDataPool(10)
        get (){
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[949].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 74794)
                if (proxyResult.isSupported) {
                    return proxyResult.result as MethodAnalyzeDataPool
                }
            }
            return field
        }
    /**
     * Each read builds a new SupervisorJob, so one failing child does not cancel the others. scope
     * reads this only once, while the object is initialized.
     */
    override val coroutineContext: CoroutineContext
        get() {
            val switches7 = SwordSwitches.switches7
            if (switches7 != null && (switches7[948].toInt() shr 4 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(null, this, 74789)
                if (proxyResult.isSupported) {
                    return proxyResult.result as CoroutineContext
                }
            }
            return SupervisorJob() + exceptionHandler
        }

    /**
     * Must stay after exceptionHandler, because building it reads coroutineContext, which uses
     * that handler.
     */
    private val scope = this + Dispatchers.Default + exceptionHandler

    init {
        val handleLogics = SdkMonitorManager.getHandleLogics()
        interceptors.add(FunctionAnalyzeInterceptor(handleLogics))
        interceptors.add(MethodCallPrintInterceptor())
        interceptors.add(ChainRecycleInterceptor())
    }

    fun analyze(methodData: MethodCallData, handlerFunctions: Array<String>?, callbackFunciton: Array<String>?) {

        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[949].toInt() shr 2 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(methodData, handlerFunctions, callbackFunciton), this, 74795).isSupported) {
            return
        }
        // Handler functions start from a null value, and their result becomes the chain's params.
        // It is computed before the launch, so it runs on the caller's thread.
        var params = if (!handlerFunctions.isNullOrEmpty()) {
            FunctionExecute.executeFunctions(handlerFunctions, methodData, null)
        } else {
            null
        }
        scope.launch {
            val chain = chainPool.obtain(methodData, callbackFunciton, params)
            chain.proceed()
        }
    }
}
