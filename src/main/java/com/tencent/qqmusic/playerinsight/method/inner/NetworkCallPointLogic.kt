/*
 * Logs the outcome of monitored network calls and uses the call duration to choose the message.
 * Calls without a duration, or whose method name in param 5 is blacklisted, are ignored, and every
 * path returns value unchanged.
 */
package com.tencent.qqmusic.playerinsight.method.inner

import com.google.gson.JsonObject
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.openapisdk.model.insight.INetWorkCallPointLogic
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData

class NetworkCallPointLogic : INetWorkCallPointLogic {

    override fun handleFunction(data: MethodCallData?, value: Any?): Any? {
        val duration = data?.duration
        if (duration != null) {
            // getOrNull keeps a short params list from throwing; a non-String name is still logged
            // but is never checked against the blacklist.
            val methodName = data?.params?.getOrNull(5)
            if (methodName is String && LogUtil.isBlackListMsg(methodName)) {
                return value
            }
            if (duration < 0) {
                MLog.d(
                    "doGetJsonObject",
                    "[$methodName ID:${data?.methodID}] "
                )
            } else {
                val jsonObject: JsonObject = data?.returnObject as? JsonObject ?: return value
                val ret = jsonObject["ret"]?.asInt ?: -1
                // Success needs both codes to equal 0, and a missing field counts as -1, so ret 0
                // with no sub_ret logs isSuccess false.
                val subRet = jsonObject["sub_ret"]?.asInt ?: -1
                val isSuccess = ret == 0 && subRet == 0
                MLog.d(
                    "doGetJsonObject",
                    "方法 $methodName [ID:${data?.methodID}] isSuccess $isSuccess"
                )
            }
        }
        return value
    }
}
