/*
 * Sends safe-mode stage reports. Each public upload call builds an int1/int3 map and hands
 * sendReport to ReportUploader.runAsync. sendReport adds os, model and optime to that map and
 * renders it as one XML item tag with escaped values. It then builds a common-parameter map,
 * passes both to ReportSigner, encodes the result as UTF-8 bytes and posts it with fixed headers
 * to SafeModeContext's report URL. Failures inside sendReport are logged, not rethrown.
 */
package com.lordaren.component.safemode

import android.os.Build
import android.provider.Settings
import com.tencent.qmethod.pandoraex.monitor.DeviceInfoMonitor
import kotlin.text.Charsets
import us.ReportUploader
import us.SafeModeContext
import reporting.ReportSigner

/**
 * 安全模式上报
 */
object SafeModeReporter {
    private const val TAG = "SafeModeReporter"

    // 安全模式上报 ID
    private const val REPORT_ID = 2000004

    /**
     * Each report body is a single self-closing item tag followed by CRLF.
     */
    private const val ITEM_TAG_START = "<item"
    private const val ITEM_TAG_END = "/>"
    private const val LINE_BREAK = "\r\n"

    private const val KEY_CMD = "cmd"
    private const val KEY_QQ = "qq"
    private const val KEY_CT = "ct"
    private const val KEY_CV = "cv"
    private const val KEY_UID = "uid"
    private const val KEY_SID = "sid"
    private const val KEY_AID = "aid"
    private const val KEY_OS_VER = "os_ver"
    private const val KEY_PHONE_TYPE = "phonetype"
    private const val KEY_V = "v"
    private const val KEY_NET_TYPE = "nettype"
    private const val KEY_AUTH_ST = "authst"
    private const val KEY_WX_REFRESH_TOKEN = "wxrefresh_token"

    private const val KEY_STRING_10 = "string10"

    private const val KEY_INT1 = "int1"
    private const val KEY_INT2 = "int2"
    private const val KEY_INT3 = "int3"

    private const val KEY_GRAY = "gray"
    private const val KEY_GIT_COMMIT = "gitCommit"

    private const val HEADER_HOST = "Host"
    private const val HEADER_USER_AGENT = "User-Agent"
    private const val HEADER_ACCEPT_ENCODING = "Accept-Encoding"
    private const val HEADER_ACCEPT = "Accept"
    private const val HEADER_CONTENT_TYPE = "Content-Type"
    private const val HEADER_COOKIE = "Cookie"

    private const val CHARSET_ASCII = "ASCII"

    /**
     * Escapes XML attribute characters and drops newlines entirely; null becomes "". Example:
     * a<"b"\n becomes a&lt;&quot;b&quot;.
     */
    private fun escapeXml(strData: String?): String {
        if (strData == null) {
            return ""
        }
        val sb = StringBuilder()
        for (c in strData.toCharArray()) {
            when (c) {
                '<' -> {
                    sb.append("&lt;")
                }
                '>' -> {
                    sb.append("&gt;")
                }
                '&' -> {
                    sb.append("&amp;")
                }
                '\'' -> {
                    sb.append("&apos;")
                }
                '\"' -> {
                    sb.append("&quot;")
                }
                '\n' -> {
                }
                else -> sb.append(c)
            }
        }
        return sb.toString()
    }

    /**
     * cmd comes first with REPORT_ID, then the entries in HashMap iteration order, so attribute
     * order is not fixed. Only values are escaped, not keys, and a map key named cmd would add a
     * second cmd attribute. For example, {int1=2, int3=5} gives <item cmd="2000004" int1="2"
     * int3="5"/> with the two map attributes in either order.
     */
    private fun buildItemXml(mKeyValueMap: HashMap<String, String>): String {
        val sb = StringBuilder(ITEM_TAG_START)
        sb.append(" ").append(KEY_CMD).append("=\"").append(REPORT_ID).append("\"")
        for ((key, value) in mKeyValueMap) {
            sb.append(" ").append(key).append("=\"").append(escapeXml(value)).append("\"")
        }
        sb.append(ITEM_TAG_END).append(LINE_BREAK)
        return sb.toString()
    }

    /**
     * Falls back to plain "android" when RELEASE is empty or reading it throws; otherwise release
     * 13 yields "android 13". The result goes into the User-Agent.
     */
    private fun getSystemVersion(): String {
        var system = "android"
        try {
            val ver: String = Build.VERSION.RELEASE
            if (ver != null && ver.isNotEmpty()){
                system = "android $ver"
            }
        }catch (e: Throwable) {
            SafeModeContext.logError(TAG, e.message ?: "", e)
        }

        return system
    }

    /**
     * Fills the aid common parameter, using the context held by SafeModeContext.
     */
    private fun getAndroidId(): String = DeviceInfoMonitor.getString(
        SafeModeContext.getContext().contentResolver,
        Settings.System.ANDROID_ID,
    )

    /**
     * 等同于 strData.replace(regex, replacement)
     */
    private fun replaceAllOccurrences(
        /* 原字符串 */
        strData: String,
        /* 被替换的字符串 */
        regex: String,
        /* 替换的字符串 */
        replacement: String
    ): String {
        // 使用 String.indexOf() 方法查找所有目标字符串的位置
        var startIndex = strData.indexOf(regex)
        var resultStr = strData

        // 只要存在目标字符串就替换 不存在直接返回原字符串
        if (startIndex < 0) {
            return resultStr
        }

        val sb = StringBuilder()
        // Each pass copies the text before the match plus the replacement, then cuts the text just
        // past the match. Matches are found left to right without overlap, and replacement text is
        // never rescanned. "a&b&" with & to &amp; gives "a&amp;b&amp;". An empty target is found
        // at index 0 on every pass and never consumed, so callers must pass a non-empty one.
        while (startIndex >= 0) {
            sb.append(resultStr, 0, startIndex).append(replacement) // 添加原字符串中替换前的部分

            // 更新原字符串变量，去掉已经替换的部分
            resultStr = resultStr.substring(startIndex + regex.length)

            // 继续查找下一个目标字符串的位置
            startIndex = resultStr.indexOf(regex)
        }
        sb.append(resultStr) // 添加剩余的原字符串部分
        return sb.toString()
    }

    /**
     * & is replaced first so the & inside the later &lt;, &gt; and &quot; is not escaped again.
     * Unlike escapeXml, newlines are kept. For example, a<&b becomes a&lt;&amp;b.
     */
    fun escapeReportValue(strData: String?): String {
        if (strData == null) {
            return ""
        }
        var resultStr = replaceAllOccurrences(strData, "&", "&amp;")
        resultStr = replaceAllOccurrences(resultStr, "<", "&lt;")
        resultStr = replaceAllOccurrences(resultStr, ">", "&gt;")
        resultStr = replaceAllOccurrences(resultStr, "\"", "&quot;")
        return resultStr
    }

    private fun sendReport(content: HashMap<String, String>) {
        try {
            SafeModeContext.logInfo(TAG, "start report $REPORT_ID")
            // region 请求消息包头(header)
            val userAgent = "MusicClient ${SafeModeContext.getAppVersion()}(${getSystemVersion()})"
            // All header values are fixed except User-Agent, e.g. "MusicClient <app
            // version>(android 13)".
            val header = hashMapOf<String, String>().apply {
                this[HEADER_COOKIE] = ""
                this[HEADER_ACCEPT] = "*/*"
                this[HEADER_ACCEPT_ENCODING] = ""
                this[HEADER_USER_AGENT] = userAgent
                this[HEADER_CONTENT_TYPE] = "application/x-www-form-urlencoded"
                this[HEADER_HOST] = "stat.music.example"
            }
            // endregion

            // region 公参
            SafeModeContext.logInfo(TAG, "report headers $header")
            // 公参
            val commonData = hashMapOf<String, String>().apply {
                // uid is always the literal UnknownUserId; phonetype falls back to an empty string
                // when the model is null.
                this[KEY_UID] = "UnknownUserId"
                this[KEY_AID] = getAndroidId()
                this[KEY_CT] = "${SafeModeContext.getClientType()}"
                this[KEY_CV] = "${SafeModeContext.getAppVersion()}"
                this[KEY_OS_VER] = Build.VERSION.RELEASE
                this[KEY_PHONE_TYPE] = DeviceInfoMonitor.getModel() ?: ""
            }
            SafeModeContext.logInfo(TAG, "report common $commonData")
            // endregion

            content.apply {
                // Dots become %2E, so 13.1 is sent as 13%2E1, while os_ver keeps the raw release.
                // These writes change the caller's map in place.
                this["os"] = Build.VERSION.RELEASE.replace(".", "%2E")
                this["model"] = DeviceInfoMonitor.getModel() ?: ""
                this["optime"] = "${System.currentTimeMillis()}"
            }

            val params = buildItemXml(content)
            SafeModeContext.logInfo(TAG, "params = $params")
            // 组装上报请求体
            val data = ReportSigner.buildRequestBody(params, commonData)
            SafeModeContext.logInfo(TAG, "content = $data")
            // 请求体编码
            val body = ReportUploader.encodeBody(data.toByteArray(Charsets.UTF_8))!!
            val url = SafeModeContext.getReportUrl()
            // 上报安全模式
            val result = ReportUploader.post(url, body, header)
            SafeModeContext.logInfo(TAG, "result = $result")
        } catch (ex: Exception) {
            // Only Exception subclasses are caught; other Throwables propagate out of sendReport.
            SafeModeContext.logError(TAG, ex.message ?: "", ex)
        }
    }

    /**
     * 上报安全模式第二阶段操作 int1=2
     * @param operationId 操作 ID
     */
    fun uploadSecondSafeModeOperation(operationId: Int) {
        // int1 carries the stage, 2 here, and int3 carries the operation ID. The send is handed to
        // ReportUploader.runAsync rather than run inline.
        val content = hashMapOf<String, String>().apply {
            this[KEY_INT1] = "2"
            this[KEY_INT3] = operationId.toString()
        }
        ReportUploader.runAsync { sendReport(content) }
    }

    /**
     * 上报安全模式第三阶段操作 int1=3
     * @param operationId 操作 ID
     */
    fun uploadThirdSafeModeOperation(operationId: Int) {
        // Same as the second stage but with int1 set to 3.
        val content = hashMapOf<String, String>().apply {
            this[KEY_INT1] = "3"
            this[KEY_INT3] = operationId.toString()
        }
        ReportUploader.runAsync { sendReport(content) }
    }
}
