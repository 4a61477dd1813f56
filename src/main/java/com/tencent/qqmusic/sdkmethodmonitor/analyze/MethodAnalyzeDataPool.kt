/*
 * Pools MethodCallData records so that each monitored call reuses an object instead of allocating
 * a new one. obtain takes the oldest record and overwrites every field with the given values.
 * recycle clears the record and appends it to the pool. Both are synchronized on the pool, and
 * createData builds the blank records used at start and for top-ups. Every method first hands the
 * call to SwordProxy when its bit in SwordSwitches.switches7 is set and the proxy reports it
 * supported.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The pool starts with capacity records, but recycle appends without a size check, so it can grow
 * past capacity.
 */
class MethodAnalyzeDataPool(private val capacity: Int) {
    private val pool = CopyOnWriteArrayList<MethodCallData>()

    init {
        for (i in 0 until capacity) {
            pool.add(createData())
        }
    }

    private fun createData(): MethodCallData {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[953].toInt() shr 6) and 1) > 0) {
            val methodCallDataSwordProxyResult = SwordProxy.proxyOneArg(null, this, 74831)
            if (methodCallDataSwordProxyResult.isSupported) return methodCallDataSwordProxyResult.result as MethodCallData
        }
        // Every argument is zero or null, so a fresh record carries no call data until obtain
        // fills it.
        return MethodCallData(0, null, null, null, null, null, null, null, null)
    }

    @Synchronized
    fun obtain(dataType: Int,
               className: String?,
               methodName: String?,
               params: Array<Any?>?,
               returnObject: Any?,
               duration: Long?,
               threadId: Long?,
               callTime: Long?,
               methodID: Long): MethodCallData {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[952].toInt() shr 4) and 1) > 0) {
            val methodCallDataSwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(dataType, className, methodName, params, returnObject, duration, threadId, callTime, methodID), this, 74821)
            if (methodCallDataSwordProxyResult.isSupported) return methodCallDataSwordProxyResult.result as MethodCallData
        }
        // top the pool up so an item is always available to hand out
        if (pool.size < 3) {
            pool.add(createData())
        }
        return pool.removeAt(0).also {
            it.dataType = dataType
            it.className = className
            it.methodName = methodName
            it.params = params
            it.returnObject = returnObject
            it.duration = duration
            it.threadId = threadId
            it.callTime = callTime
            it.methodID = methodID
        }
    }

    @Synchronized
    fun recycle(data: MethodCallData?) {
        val switches7 = SwordSwitches.switches7
        if (switches7 != null && ((switches7[953].toInt() shr 4) and 1) > 0 && SwordProxy.proxyOneArg(data, this, 74829).isSupported) return
        // A null argument is ignored. dataType is not cleared, because obtain overwrites it on the
        // next use.
        data?.let {
            it.className = null
            it.methodName = null
            it.params = null
            it.returnObject = null
            it.duration = null
            it.threadId = null
            it.callTime = null
            it.methodID = null
            pool.add(it)
        }
    }
}
