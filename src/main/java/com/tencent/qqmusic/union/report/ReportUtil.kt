/*
 * Turns network exceptions into numeric error codes and builds report maps for long-polling
 * results and QR login requests. Both report methods pass their maps to the single listener set
 * through setListener, and do nothing while that listener is null. The exception mapping checks
 * exact exception types first, then falls back to keyword tests on the lowercased message.
 */
package com.tencent.qqmusic.union.report

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.login.business.LoginConfig
import com.tencent.qqmusic.union.model.LongPollingReq
import java.io.IOException
import java.io.InterruptedIOException
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

object ReportUtil {
    /**
     * Shared by both report methods and replaced on each setListener call, so passing null turns
     * reporting off.
     */
    private var listener: LoginReportListener? = null
    /**
     * 尝试将异常映射到业务需要的具体错误码上
     */
    private fun mapOtherExceptionToErrorCode(e: Throwable): Int {
        // For example, the message "Connection reset: by peer" becomes "connection reset", so a
        // ConnectException gets 1000032 and other types fall through to 1000061. A null message
        // leaves msg empty, so it ends at 1000006.
        val msg =
            e.message?.lowercase()?.split(":")
                ?.firstOrNull().orEmpty() // 仅使用冒号前的部分进行关键字判定
        val errCode = if (e is InterruptedIOException && (msg.contains("timeout") || msg.contains("time out"))) {
            1200000
        } else if (e is IOException && msg.contains("cancel")) {
            1000060
        } else if (e is ConnectException && msg.contains("connect")) {
            1000032
        } else if (msg.contains("reset")) {
            1000061
        } else {
            1000006
        }
        MLog.e("ReportUtil", "[specifyOtherExceptionMapToErrorCode] exception: $e errCode: $errCode")
        return errCode
    }

    /**
     * 根据业务需求进行错误码映射
     */
    fun mapExceptionToErrorCode(e: Throwable): Int {
        // SocketTimeoutException is a subclass of InterruptedIOException, so it gets 1200000 here
        // without any timeout keyword.
        return when (e) {
            is SocketTimeoutException -> 1200000
            is UnknownHostException -> 1100023
            is SSLException -> 1100025
            else -> mapOtherExceptionToErrorCode(e)
        }
    }

    fun reportLongPollingResult(
        map: Map<String, String>,
        errCode: Int?,
        opertime: Long,
        errMsg: String?
    ) {
        listener?.onLongPollingReport(linkedMapOf<String, String>().apply {
            put("_opertime", opertime.toString())
            put("stat_string", "")
            put("cid", "music.goms.longpolling.subscribe")
            // Expects opertime to be a currentTimeMillis start time, so the cost comes out in
            // elapsed milliseconds.
            put("time_cost", (System.currentTimeMillis() - opertime).toString())
            // A missing key becomes the text "null", because toString is called on the nullable
            // lookup.
            put("url", map["url"].toString())
            put("protocol", "")
            put("rsp_body", map["rsp_body"].toString())
            put("rsp_len", map["rsp_len"].toString())
            put("error_code", errCode?.toString() ?: "")
            put("error_msg", errMsg ?: "")
        })
    }

    /**
     * 该接口用于提交登录前请求埋点,此处主要用于上报待绑定相关信息
     * @param msgId 当前上报事件对应的msgId
     * @param req 当前上报事件对应的长轮询请求
     */
    fun reportQrLoginRequest(
        msgId: String,
        req: LongPollingReq,
    ) {
        listener?.apply {
            val loginMap = mutableMapOf<String, Any>().apply {
                // A non-numeric msgId is reported as 0.
                put("msgID", msgId.toLongOrNull() ?: 0L)
                put("time", System.currentTimeMillis())
                put("action", 101L) // 固定为101, 登录前埋点
                put("hashTag", req.hashTag)
                put("stopic", req.topicFilter)
                put("clientTag", LoginConfig.reportClientTag)
                put("sceneID","management.qrcode_login")
            }
            onLoginReport(loginMap)
        }
    }

    fun setListener(reportListener: LoginReportListener?) {
        listener = reportListener
    }
}
