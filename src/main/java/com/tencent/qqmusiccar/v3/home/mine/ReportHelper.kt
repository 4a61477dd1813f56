/*
 * Builds JSON strings of report parameters for payment actions by passing small maps with
 * clicktype, int6 and restype keys to GsonHelper.safeObjectToString. buildReportByType chooses the
 * parameters from an auto-pay type code and returns an empty string for codes it does not handle.
 * buildReportByFlags has no empty case and chooses clicktype from boolean flags. In both methods,
 * when the method's switch bit is set and SwordProxy reports support, the proxied result is
 * returned instead.
 */
package com.tencent.qqmusiccar.v3.home.mine

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.util.GsonHelper

object ReportHelper {
    /**
     * 根据支付方式构建上报参数，不支持的支付方式返回空串
     */
    fun buildReportByType(personalVip: Boolean, autoPayType: Int): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[896].toInt() shr 2) and 1) > 0) {
            // When bit 2 of switches3[896] is set and the proxy reports support, its result is
            // cast to String and returned, skipping the code below.
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(personalVip, autoPayType), this, 29571)
            if (result.isSupported) {
                return result.result as String
            }
        }

        // Types 20 and 40 put numeric values and restype 10025 in the map; for example,
        // personalVip=false with autoPayType=40 gives int6=2 and int9=2.
        if (autoPayType == 20 || autoPayType == 40) {
            val payWayType = if (autoPayType == 40) 2 else 1
            val vipType = if (personalVip) 1 else 2
            val map = mapOf(
                Pair("clicktype", 1012846),
                Pair("int6", vipType),
                Pair("int7", 1),
                Pair("int9", payWayType),
                Pair("restype", "10025")
            )
            return GsonHelper.safeObjectToString(map)
        }

        // -1 marks an unhandled type: 22 and 42 share 1012846, 30 maps to 1010089, and any other
        // code, such as 21, returns an empty string.
        var iReportType = -1
        when (autoPayType) {
            22, 42 -> {
                iReportType = 1012846
            }
            30 -> {
                iReportType = 1010089
            }
        }

        if (iReportType == -1) return ""

        val payType = if (personalVip) "1" else "2"

        // In this branch clicktype and int6 are strings, unlike the numbers in the 20/40 branch.
        val map = mapOf(
            Pair("clicktype", "$iReportType"),
            Pair("int6", payType),
            Pair("restype", "10002")
        )
        return GsonHelper.safeObjectToString(map)
    }

    fun buildReportByFlags(rePay: Boolean, isNewUser: Boolean = false, isSq: Boolean = false): String {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[896].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(rePay, isNewUser, isSq), this, 29572)
            if (result.isSupported) {
                return result.result as String
            }
        }

        val payType = if (rePay) "1" else "2"
        var iReportType = 1011601
        // isSq is checked first, so isSq=true with isNewUser=true still yields 1011621; with
        // neither flag set the value stays 1011601.
        if (isSq) {
            iReportType = 1011621
        } else if (isNewUser) {
            iReportType = 1011602
        }

        val map = mapOf(
            Pair("clicktype", "$iReportType"),
            Pair("int6", payType),
            Pair("restype", "10002")
        )
        return GsonHelper.safeObjectToString(map)
    }

}
