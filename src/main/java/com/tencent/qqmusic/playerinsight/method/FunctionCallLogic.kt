/*
 * Reports each monitored call that returns a value as an insight_tech_func_call event. The event
 * carries the short class name, method name, duration, a success flag and, for small results, the
 * result itself. Calls with no data, a negative or missing duration, a method named in
 * MethodInsightListCenter.methodNames, or a VoidReturn result are skipped. Reports wait in
 * reportList until the login module is present and Global reports initialization. The first call
 * that finds both true sends the queued reports, and later reports go out directly.
 */
package com.tencent.qqmusic.playerinsight.method

import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.login.LoginModuleApi
import com.tencent.qqmusic.playerinsight.MethodInsightListCenter
import com.tencent.qqmusic.sdkmethodmonitor.analyze.IFunctionHandleLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import java.util.concurrent.CopyOnWriteArrayList

class FunctionCallLogic : IFunctionHandleLogic {

    companion object {
        /**
         * Shared by all instances; it is checked before and again inside
         * synchronized(FunctionCallLogic), so only one thread flips it and sends the queued
         * reports.
         */
        @Volatile
        private var loginModuleHasInit = false
    }

    private val TAG = "FunctionCallLogic"

    private val reportList = CopyOnWriteArrayList<BaseInsightReport>()

    private fun isSimpleResult(data: MethodCallData?): Boolean {
        val returnObject = data?.returnObject
        // Strings longer than 100 characters and all other types are left out of str3.
        return returnObject is Int || returnObject is Boolean || (returnObject is String && returnObject.length <= 100)
    }

    private fun isSpecialMethod(data: MethodCallData): Boolean? {
        return when (data.methodName) {
            "getPlayPos" -> {
                val returnObject = data?.returnObject
                (returnObject as? Int ?: -1) >= 0
            }
            else -> null
        }
    }

    private fun isSuccess(data: MethodCallData): Boolean {
        val specialMethod = isSpecialMethod(data)
        if (specialMethod != null) {
            return specialMethod
        }
        val returnObject = data?.returnObject
        // General rule: Int 0 is success, a Boolean is taken as it is, a String must be non-empty,
        // and other types count as success; e.g. Int 3 gives int2 = 0.
        return when (returnObject) {
            VoidReturn -> true
            is Int -> returnObject == 0
            is Boolean -> returnObject
            is String -> returnObject.length > 0
            else -> true
        }
    }

    override fun handleFunction(data: MethodCallData?, returnObject: Any?): Any? {
        if (data == null || (data.duration ?: -1) < 0 ) {
            return returnObject
        }

        if (MethodInsightListCenter.methodNames.contains(data.methodName)) {
            return returnObject
        }

        val functionName = data.methodName
        // Keeps only the part after the last slash, e.g. a/b/Player gives Player.
        val className = data.className?.split("/")?.last()

        if (data.returnObject == VoidReturn) {
            return returnObject
        }

        // 登录模块初始化之前的上报先缓存，初始化后统一补报
        if (!loginModuleHasInit) {
            synchronized(FunctionCallLogic) {
                if (!loginModuleHasInit) {
                    loginModuleHasInit =
                        Global.hasModule(LoginModuleApi::class.java) && Global.isInitialized()
                    if (loginModuleHasInit) {
                        reportList.forEach {
                            it.report()
                        }
                    }
                }
            }
        }

        val report = BaseInsightReport("insight_tech_func_call").apply {
            addString("str1", className)
            addString("str2", functionName)
            if (isSimpleResult(data)) {
                addString("str3", data?.returnObject.toString())
            }
            addLong("int1", data?.duration ?: -1)
            addInt("int2", if (isSuccess(data)) 1 else 0)
        }
        if (loginModuleHasInit) {
            report.report()
        } else {
            // Rechecks under the same lock used for sending the queue, so a report made while
            // another thread is sending is either sent now or queued before that thread reads the
            // list.
            synchronized(FunctionCallLogic) {
                if (loginModuleHasInit) report.report() else reportList.add(report)
            }
        }
        return returnObject
    }
}
