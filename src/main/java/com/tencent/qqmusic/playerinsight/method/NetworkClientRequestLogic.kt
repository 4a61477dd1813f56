/*
 * Examines finished network request calls and logs their failures. handleFunction skips calls that
 * are still running and reads the command from the call parameters. It then sorts the returned
 * object: a NetworkException is a network-level failure, while a JsonObject with a non-zero ret or
 * sub_ret is a business-level failure whose full body is also printed in chunks. Both paths go
 * through printCoreMsg. The monitored value is returned unchanged, except that a null call record
 * yields null.
 */
package com.tencent.qqmusic.playerinsight.method

import com.google.gson.JsonObject
import com.tencent.qqmusic.insight.ConsolePrinter
import com.tencent.qqmusic.insight.InsightLevel
import com.tencent.qqmusic.insight.report.BaseInsightReport
import com.tencent.qqmusic.openapisdk.core.network.NetworkException
import com.tencent.qqmusic.openapisdk.model.insight.INetworkClientRequestLogic
import com.tencent.qqmusic.playerinsight.util.NetRequestPrinter
import com.tencent.qqmusic.playerinsight.util.NetworkErrorCodeUtil
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class NetworkClientRequestLogic : INetworkClientRequestLogic {
    companion object {
        private val TAG = "Network-OpenApi"
    }

    /**
     * Logs the method ID and an error text built from retCode and cmd, adding msg only when it is
     * non-blank.
     */
    private fun printCoreMsg(methodID: Long?, cmd: String, retCode: Int, msg: String? = "") {
        // 控制台打印内容
        ConsolePrinter.log(TAG,"请求失败！MethodID:[${methodID}], 错误信息：[${NetworkErrorCodeUtil.buildErrorMessage(retCode, cmd)}]" + if (!msg.isNullOrBlank()) ", 详细信息[${msg}]" else "" , InsightLevel.E)
        // Only retCode 10200 sends an openapi-insight-request report; other codes are only logged.
        when (retCode) {
            10200 -> {
                reportOpiEvent(OpenApiReportData(cmd, retCode))
            }
        }
    }


    private fun reportOpiEvent(data: OpenApiReportData) {
        BaseInsightReport(eventCode = "openapi-insight-request")
            .addString("str1", data.cmd)
            .addInt("str2", data.errCode)
            .report()
    }

    /**
     * Equality and hashCode use both cmd and errCode, so two instances with the same pair are
     * equal.
     */
    class OpenApiReportData(val cmd: String, val errCode: Int) {
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is OpenApiReportData) return false
            if (cmd != other.cmd) return false
            if (errCode != other.errCode) return false
            return true
        }

        override fun hashCode(): Int {
            var result = cmd.hashCode()
            result = 31 * result + errCode
            return result
        }

        override fun toString(): String {
            return "OpenApiReportData(cmd=$cmd, errCode=$errCode)"
        }
    }

    override fun handleFunction(networkClientRequestData: MethodCallData?, networkClientRequest: Any?): Any? {
        val networkClientData = networkClientRequestData?:return null
        val duration = networkClientData.duration?:-1
        if(duration < 0){
            // 耗时小于0表示方法还未执行完成
            return networkClientRequest
        }
        val params = networkClientData.params
        var cmd = ""
        // cmd is read from the sixth parameter only when the second parameter is non-null;
        // otherwise it stays empty.
        if (params != null && params[1] != null) {
            cmd = params.getOrNull(5)?.toString() ?: ""
        }
        val response = networkClientData.returnObject
        when (response) {
            is NetworkException -> {
                printCoreMsg(networkClientData.methodID, cmd, response.errCode, response.msg)
                // 网络层级错误，不需要打印detail
                return networkClientRequest
            }
            is JsonObject -> {
                // 业务层级
                val ret = response.get("ret")?.asInt?:-1
                val subRet = response.get("sub_ret")?.asInt?:-1
                val retMsg = response.get("msg")?.asString
                if (ret != 0 || subRet != 0) {
                    // ret wins over sub_ret: ret = 5 with sub_ret = 7 logs 5, and ret = 0 with
                    // sub_ret = 7 logs 7. A missing field counts as -1, so it is treated as a
                    // failure.
                    val retCode = if (ret != 0) ret else subRet
                    printCoreMsg(networkClientData.methodID, cmd, retCode, retMsg)
                    // 详细信息
                    NetRequestPrinter.splitByLength(response.toString())?.forEach {
                        ConsolePrinter.log("Network", "request failed: $it", InsightLevel.E, false)
                    }
                }
            }
        }
        return networkClientRequest
    }
}
