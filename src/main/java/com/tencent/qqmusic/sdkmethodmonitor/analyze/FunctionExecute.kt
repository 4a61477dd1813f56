/*
 * Runs a sequence of IFunctionHandleLogic implementations, named by string, against one
 * MethodCallData and returns the value produced. Each name is resolved once and cached: first
 * through SdkMonitorManager.getLogicsByName, otherwise by reflectively calling the class's
 * no-argument constructor. Null or empty names return the input value unchanged, as does any
 * failure outside the per-name loop.
 */
package com.tencent.qqmusic.sdkmethodmonitor.analyze

import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ConcurrentHashMap

object FunctionExecute {

    /**
     * Holds only logics that resolved; a name that fails to resolve is looked up again on every
     * call.
     */
    private val logicCache = ConcurrentHashMap<String, IFunctionHandleLogic?>()

    fun executeFunctions(names: Array<String>?, data: MethodCallData?, value:Any?): Any? {

        val switches7 = SwordSwitches.switches7
        if (switches7 != null && (switches7[946].toInt() shr 2 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(names, data, value), this, 74771)
            if (proxyResult.isSupported) {
                return proxyResult.result
            }
        }

        try {
            if (names.isNullOrEmpty()) {
                return value
            }
            var resultObj = value
            var current = 0
            val length = names.size
            val callbackList = ArrayList<Unit>(length)
            while (current < length) {
                try {
                    val name = names[current]

                    // 先从缓存中寻找，找不到时优先从 SdkMonitorManager 中取 logic，再通过反射创建，并将结果缓存下来。
                    val logic = logicCache[name] ?: run {
                        val created = kotlin.runCatching {
                            SdkMonitorManager.getLogicsByName()[name]
                                ?: Class.forName(name).getDeclaredConstructor().newInstance() as? IFunctionHandleLogic
                        }.getOrNull()
                        // putIfAbsent keeps whichever instance another thread cached first, so
                        // concurrent callers end up sharing one logic per name.
                        if (created != null) logicCache.putIfAbsent(name, created) ?: created else null
                    }
                    if (logic != null && IFunctionHandleLogic::class.java.isAssignableFrom(logic.javaClass)) {
                        try {
                            // Every logic receives the original value, not the previous logic's
                            // result. The returned value is therefore that of the last logic that
                            // did not throw an Exception; a logic that throws one is skipped.
                            val result = logic.handleFunction(data, value)
                            resultObj = result
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }
                    callbackList.add(Unit)
                    ++current
                } catch (e: Throwable) {
                    // Any other Throwable in a step stops the loop, and the result reached so far
                    // is returned.
                    break
                }
            }

            return resultObj
        } catch (e: Throwable) {
            return value
        }
    }
}
