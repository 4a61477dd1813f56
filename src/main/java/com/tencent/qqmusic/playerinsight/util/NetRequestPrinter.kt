/*
 * Writes a monitored network call to the NETWORK debug log. logRequest filters the call, formats
 * its start time through DateUtils and renders each parameter with paramToString. It then splits
 * the return text with splitByLength, so long payloads go out as several lines sharing one header.
 * Each function first checks its own bit in SwordSwitches.switches4 and returns a supported
 * SwordProxy result instead of running its body.
 */
package com.tencent.qqmusic.playerinsight.util

import android.annotation.SuppressLint
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.utils.LogUtil
import com.tencent.qqmusic.qplayer.baselib.util.GsonHelper
import com.tencent.qqmusic.qplayer.openapi.network.base.BaseEdgeRequest
import com.tencent.qqmusic.sdkmethodmonitor.data.MethodCallData
import com.tencent.qqmusic.sdkmethodmonitor.data.VoidReturn
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object NetRequestPrinter {

    fun logRequest(data: MethodCallData) {
        val switches = SwordSwitches.switches4
        if (switches != null && ((switches[1068].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(data, this, 42149).isSupported
        ) {
            return
        }
        // A null duration counts as -1, so untimed calls are dropped, while zero-duration calls
        // are logged.
        if ((data.duration ?: -1) < 0) return // 忽略执行状态的方法耗时
        // 忽略黑名单接口
        val currMethod = data.params?.getOrNull(5)
        if (currMethod is String && LogUtil.isBlackListMsg(currMethod)) {
            return
        }
        val dateStr = DateUtils.formatTime(data.callTime)
        val currTime =
            "[方法:$currMethod, 请求开始时间:$dateStr, 耗时:${data.duration}, 方法ID:${data.methodID}] "
        val callMsg = "参数：${
            data.params?.map { param ->
                paramToString(param)
            }
        }"
        val returnMsg = "返回 ${data.returnObject}"
        MLog.d("NETWORK", "NetRequestPrinter", currTime + callMsg)
        // With a 15912-character limit, a 40000-character message becomes chunks of 15912, 15912
        // and 8176, each logged with the header. The parameter line is never split.
        splitByLength(returnMsg, 15912)?.forEach {
            MLog.d("NETWORK", "NetRequestPrinter", currTime + it)
        }
    }

    fun paramToString(param: Any?): String {
        val switches = SwordSwitches.switches4
        if (switches != null && ((switches[1075].toInt() shr 1) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyOneArg(param, this, 42202)
            if (result.isSupported) {
                return result.result as String
            }
        }
        // Null is not a VoidReturn or BaseEdgeRequest, so it reaches toString and becomes "null".
        return if (param is VoidReturn) {
            "void"
        } else if (param is BaseEdgeRequest) {
            GsonHelper.safeObjectToString(param)
        } else {
            param.toString()
        }
    }

    object DateUtils {
        /**
         * One formatter with millisecond precision is shared by all calls, and the default locale
         * is captured once.
         */
        @SuppressLint("ConstantLocale")
        private val dateFormat =
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.getDefault())

        fun formatTime(time: Long?): String {
            val switches = SwordSwitches.switches4
            if (switches != null && ((switches[1067].toInt() shr 6) and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(time, this, 42143)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            // A null time yields an empty string.
            return time?.let {
                val date = Date(it)
                dateFormat.format(date)
            } ?: ""
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun splitByLength(str: String?, length: Int = 4096): List<String?>? {
        val switches = SwordSwitches.switches4
        if (switches != null && ((switches[1075].toInt() shr 2) and 1) > 0) {
            val result: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(str, length), this, 42203)
            if (result.isSupported) {
                return result.result as List<String?>?
            }
        }
        // Null and strings no longer than length come back as a one-element list, possibly [null].
        // Longer strings are cut into pieces of length with a shorter last piece.
        return if ((str?.length ?: 0) > length) {
            str?.chunked(length)
        } else {
            listOf(str)
        }
    }
}
