/*
 * Counts, per method, how often it is called and how many calls are judged unsuccessful. Both maps
 * are keyed by "className/methodName" and hold AtomicLong counters created on first use, so
 * concurrent calls on one key add up without locking. Only calls with a non-void return and a
 * dataType other than 1 reach the failure counter.
 */
package com.tencent.qqmusic.insight.inner

import com.tencent.qqmusic.insight.SDKInsight
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicLong

/**
 * 统计接口被调用的次数
 */
class MethodCallNumLogic : IFunctionHandleLogic{
    private val calNum = ConcurrentHashMap<String, AtomicLong>()
    /**
     * Despite its name, this map counts only calls that isSuccess judges failed.
     */
    private val callResult = ConcurrentHashMap<String, AtomicLong>()


    private fun addCallNum(methodId: String) {
        val callNum = calNum.getOrPut(methodId) { AtomicLong(0) }
        callNum.incrementAndGet()
    }

    private fun callResult(methodId: String, data: MethodCallData) {
        if (!isSuccess(data)) {
            val result = callResult.getOrPut(methodId) { AtomicLong(0) }
            result.incrementAndGet()
        }
    }

    private fun isSuccess(data: MethodCallData?): Boolean {
        if (data == null) return false
        val returnObj = data.returnObject
        // 优先使用配置的判断结果
        val success = SDKInsight.config.callResultJudge().isSuccess(data)
        if (success != null) {
           return success
        }
        returnObj?.javaClass?.let {
          // The exact class is compared, so a Throwable subclass falls to else, which also gives
          // false.
          return when (it) {
                Throwable::class.java -> {
                    false
                }

                // A zero code means success: 0 gives true, 5 gives false.
                Int::class.javaObjectType, Long::class.javaObjectType -> {
                    (returnObj as Number).toLong() == 0L
                }

                Boolean::class.javaObjectType -> {
                    returnObj == true
                }

                String::class.java -> {
                    true
                }
                else -> {
                    false
                }

            }
        } ?: run {
           return false
        }

    }

    override fun handleFunction(data: MethodCallData?, result: Any?): Any? {
        // With null data the key is "null/null", so such calls share one counter.
        val methodId = "${data?.className}/${data?.methodName}"
        addCallNum(methodId)
        if (data != null) {
            if (data.returnObject != VoidReturn && data.dataType != 1) {
                callResult(methodId, data)
            }
        }
        return result
    }


}
