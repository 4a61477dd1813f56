/*
 * Builds a user-facing Chinese error message from a request's error code and API name.
 * buildErrorMessage first lets SwordProxy supply the text when its switch bit is set. Otherwise it
 * returns a generic failure line for a null code, or wraps the per-code text from
 * buildNetworkErrorMessage. Listed codes are matched exactly, and any other code is classified
 * through NetworkCodeHelper checks.
 */
package com.tencent.qqmusic.playerinsight.util

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.util.NetworkCodeHelper

object NetworkErrorCodeUtil {

    fun buildErrorMessage(code: Int?, apiName: String?): String {
        val switches4 = SwordSwitches.switches4
        // Bit 6 of switches4[1075] gates the proxy. When the proxy reports isSupported, its result
        // is cast to String and returned, so none of the local formatting runs.
        if (switches4 != null && (switches4[1075].toInt() shr 6 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(code, apiName), this, 42207
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as String
            }
        }
        if (code == null) {
            return "请求失败，接口$apiName"
        }
        return "接口[$apiName]，错误信息[${buildNetworkErrorMessage(code)}]"
    }

    /**
     * Unmatched codes keep the default text, which shows the raw code. In the else branch the
     * timeout check comes first, then connect errors that isWnsError rejects, then broken network,
     * so the first passing check wins.
     */
    private fun buildNetworkErrorMessage(code: Int): String {
        var errorMsg = "code : $code 请提交日志，并联系QQ音乐跟进"
        when (code) {
            1000 -> errorMsg = "网络不可用，请检查网络连接"
            1001 -> errorMsg = "请求超时，请检查网络连接"
            1002 -> errorMsg = "网络请求引擎内部异常，请提交日志，并联系QQ音乐跟进"
            10701, 10207 ->
                errorMsg = "该接口必须登录才能使用，请登录后再使用"

            10101 -> errorMsg = "接口参数不合法，请检查传入的参数信息"
            10201 -> errorMsg = "设备所在IP不合法，请检查所分配给应用的IP是否在国内"
            10204 -> errorMsg = "该接口请求频率过高，请降低请求频率"
            10200 -> errorMsg = "该AppId没有使用该接口的使用权限，请联系QQ音乐开通权限使用功能"
            -10 -> errorMsg = "二维码过期，请重新刷新二维码（应停止轮询）"
            -16 -> errorMsg = "轮询次数过多，请稍后再试"
            -14 -> errorMsg = "用户取消本次授权（应停止轮询）"
            -11 -> errorMsg = "二维码未扫描，请重试（应继续轮询）"
            -18 -> errorMsg = "用户取消社交授权（应停止轮询，指引用户重新授权）"
            27 -> errorMsg = "用户被限制（应停止轮询，指引用户联系QQ音乐客服）"
            10487552, 100434, 200003 -> errorMsg = "该接口参数错误，请检查传入参数是否正确"
            10487558 -> errorMsg = "不是超会或者没有开通试用权益，请开通试用权益"
            else -> if (NetworkCodeHelper.isNetTimeout(code)) {
                errorMsg = "请求超时，请检查网络连接"
            } else if (NetworkCodeHelper.isConnectError(code) && !NetworkCodeHelper.isWnsError(code)) {
                errorMsg = "无法联通，请检查网络是否正常"
            } else if (NetworkCodeHelper.isNetBroken(code)) {
                errorMsg = "网络不可用，请检查网络连接"
            }
        }
        return errorMsg
    }
}
