package com.tencent.qqmusiccommon.statistics.beacon

import com.tencent.config.QQMusicConfig

/**
 * 技术数据上报：登录相关
 */
object LoginReport {

    /**
     * Builds a new ordered map with "type" first; entries from params are added after, so a "type"
     * key in params would overwrite it. Each event is sent under the "login" code, realtime in
     * debuggable builds (as AppLaunchReport does).
     */
    private fun report(type: Int, params: Map<String, String>) {
        val paramsTemp = LinkedHashMap<String, String>()
        paramsTemp["type"] = type.toString()
        paramsTemp.putAll(params)
        TechReporter.reportWithFlag("login", paramsTemp, QQMusicConfig.isQQMusicAvailable())
    }

    fun reportQrCodeStart(type: Int) {
        report(type, mapOf("str1" to "qrCodeStart"))
    }

    fun reportQrCode(type: Int) {
        report(type, mapOf("str1" to "qrCode"))
    }

    fun reportQrCodeErr(type: Int, errCode: Int, msg: String) {
        // The extra "qrCodeErr" = "1" flag separates this error from a login failure, which only
        // carries code and msg.
        report(
                type, mapOf(
                "str1" to "qrCodeErr", "qrCodeErr" to "1",
                "code" to errCode.toString(), "msg" to msg
        )
        )
    }

    fun reportScan(type: Int) {
        report(type, mapOf("str1" to "scan"))
    }

    fun reportCancel(type: Int) {
        report(type, mapOf("str1" to "cancel"))
    }

    fun reportSuccess(type: Int) {
        report(type, mapOf("str1" to "success"))
    }

    fun reportFail(type: Int, code: Int, msg: String) {
        report(
                type, mapOf(
                "str1" to "fail",
                "code" to code.toString(), "msg" to msg
        )
        )
    }
}
