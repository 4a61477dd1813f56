/*
 * Static entry points that turn a monitored method's entry, exit or thrown exception into a pooled
 * MethodCallData record and pass it to GlobalMethodAnalyzeCenter.analyze. Each entry point first
 * tests its own bit of switches7[945]; when that bit is set and SwordProxy reports the call as
 * supported, it returns without recording. Records come from GlobalMethodAnalyzeCenter.dataPool. A
 * failure while obtaining or analyzing a record is printed and swallowed rather than passed to the
 * instrumented caller.
 */
package com.tencent.qqmusic.sdkmethodmonitor

import androidx.annotation.Keep
import com.tencent.qqmusic.sdkmethodmonitor.analyze.GlobalMethodAnalyzeCenter
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

@Keep
object MethodCallLogger {

    private const val TAG = "MethodCallLogger"

    /**
     * Synchronized on the object, so exception records from different threads are built and
     * dispatched one at a time; the entry and exit loggers have no such lock.
     */
    @JvmStatic
    @Synchronized
    fun logException(exception: Throwable?, className: String?, methodName: String?){
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[945].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(exception, className, methodName), null, 74767).isSupported) {
            return
        }
        try{
            // Type 1 marks an exception record. The exception sits in the slot the other loggers
            // use for the return value, params is null, and the three timing and id slots are -1.
            // Analyze gets null handler and function arrays.
            val data = GlobalMethodAnalyzeCenter.dataPool.obtain(
                1,
                className,
                methodName,
                null,
                exception,
                -1L,
                Thread.currentThread().id,
                -1L,
                -1L
            )
            GlobalMethodAnalyzeCenter.analyze(data, null, null)
        }catch (e:Throwable){
            e.printStackTrace()
        }
    }

    /**
     * The default on params does not help positional calls because the later parameters have no
     * defaults. Kotlin callers must use named arguments to omit it, and Java callers see only the
     * full signature.
     */
    @JvmStatic
    fun logMethodEntry(
        returnObject: Any?,
        className: String?,
        methodName: String?,
        params: Array<Any?>? = null,
        callTime: Long,
        duration: Long,
        methodId: Long,
        handlerNames: Array<String>?,
        functionNames: Array<String>?
    ) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[945].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(returnObject, className, methodName, params, callTime, duration, methodId, handlerNames, functionNames),
                null,
                74762
            ).isSupported) {
            return
        }
        try {
            // Type 0 with the current thread id. The exit logger builds the same record and
            // differs only in its switch bit and proxy id.
            val data = GlobalMethodAnalyzeCenter.dataPool.obtain(
                0,
                className,
                methodName,
                params,
                returnObject,
                callTime,
                Thread.currentThread().id,
                duration,
                methodId
            )
            GlobalMethodAnalyzeCenter.analyze(data, handlerNames, functionNames)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    @JvmStatic
    fun logMethodExit(
        returnObject: Any?,
        className: String?,
        methodName: String?,
        params: Array<Any?>? = null,
        callTime: Long,
        duration: Long,
        methodId: Long,
        handlerNames: Array<String>?,
        functionNames: Array<String>?
    ){
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[945].toInt() shr 4 and 1) > 0
            && SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(returnObject, className, methodName, params, callTime, duration, methodId, handlerNames, functionNames),
                null,
                74765
            ).isSupported) {
            return
        }
        try {
            val data = GlobalMethodAnalyzeCenter.dataPool.obtain(
                0,
                className,
                methodName,
                params,
                returnObject,
                callTime,
                Thread.currentThread().id,
                duration,
                methodId
            )
            GlobalMethodAnalyzeCenter.analyze(data, handlerNames, functionNames)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

}
