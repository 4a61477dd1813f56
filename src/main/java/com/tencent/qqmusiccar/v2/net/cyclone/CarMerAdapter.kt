/*
 * Adds signature headers to outgoing requests for the carMusics CGI only. handleRequest skips
 * command 300 and every other URL. It then builds a key from build type, version code, user ids,
 * the current time, the device id and the platform, joined by '&'. The body and key go to the
 * native MERJni.calc, whose space-separated result becomes the sign and mask headers, plus a
 * header naming the body format. On an empty body or a malformed result, it removes the three
 * headers so the request is sent without a signature.
 */
package com.tencent.qqmusiccar.v2.net.cyclone

import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.modular.framework.encrypt.logic.MERJni
import com.tencent.qqmusiccar.business.session.SessionHelper
import com.tencent.qqmusiccar.v2.business.user.UserHelper
import com.tencent.qqmusiccommon.appconfig.QQMusicCGIConfig
import com.tencent.qqmusicplayerprocess.network.RequestArgs
import com.tencent.qqmusicplayerprocess.network.base.Request
import com.lordaren.cyclone.builder.adapter.mer.MerAdapterBase
import java.util.concurrent.atomic.AtomicBoolean

class CarMerAdapter : MerAdapterBase() {

    private val initialized = AtomicBoolean(false)

    companion object {
        private const val TAG = "CarMerAdapter"
        private const val HEADER_SIGN = "sign"
        private const val HEADER_MASK = "mask"
        private const val HEADER_SIGN_DATA_TYPE = "x-sign-data-type"
    }

    /**
     * Clears all three signing headers together, so an early exit leaves no partial set on the
     * request.
     */
    private fun removeSignHeaders(args: RequestArgs) {
        args.removeHeader(HEADER_SIGN)
        args.removeHeader(HEADER_MASK)
        args.removeHeader(HEADER_SIGN_DATA_TYPE)
    }

    override fun handleRequest(request: Request, content: ByteArray?) {
        val args = request.args
        // 命令字为300的请求不做签名
        if (args.cmd == 300) {
            return
        }
        // 如果不是签名有效的CGI, 那么也不需要进行处理
        if (QQMusicCGIConfig.carMusics.url != request.args.cgi.url) {
            MLog.d(TAG, "[generate] not sign cgi, return.")
            return
        }
        // A null body and a zero-length body both take this branch.
        val params = content?.takeIf { it.isNotEmpty() } ?: kotlin.run {
            request.logInfo(TAG, "[generate] break by empty content")
            removeSignHeaders(args)
            return
        }

        // The key changes on every call because of the timestamp. For example, build type 1,
        // version 100, no session and no uin give
        // "1&100&UnknownUserId&0&<millis>&<deviceId>&android".
        val key = buildList {
            add(QQMusicConfig.getBuildType().toString())
            add(QQMusicConfig.versionCode.toString())
            add(SessionHelper.getUid() ?: "UnknownUserId")
            add(UserHelper.getUin() ?: "0")
            add(System.currentTimeMillis().toString())
            add(PrivacyInfoUtils.getDeviceId())
            add("android")
        }.joinToString("&").toByteArray()

        val sign = MERJni.calc(params, key)

        val seperator = " "
        // The result is split on a single space. "a b" gives sign "a" and mask "b", and any parts
        // after the second are ignored. A result with no space yields one part and takes the
        // removal path.
        val signInfo = sign.split(seperator)
        if (signInfo.size < 2) {
            request.logInfo(TAG, "[generate] size error")
            removeSignHeaders(args)
            return
        }

        val signStr = signInfo[0]
        val maskStr = signInfo[1]
        args.addHeader(HEADER_SIGN, signStr)
        args.addHeader(HEADER_MASK, maskStr)
        // The value is "jce" only when the converter's protocol name is exactly "jce". Missing
        // module arguments or a missing converter also give "json".
        args.addHeader(
            HEADER_SIGN_DATA_TYPE,
            if (request.args.moduleRequestArgs?.converter?.protocolName != "jce") "json" else "jce"
        )
        MLog.d(TAG, "[generate] end, sign:$signStr mask:$maskStr")
    }
}
