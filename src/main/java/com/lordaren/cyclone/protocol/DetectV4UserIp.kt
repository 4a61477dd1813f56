/*
 * Finds the client's public IPv4 address with a direct request to the configured check URL and
 * publishes the result. run first resets QuicAdapter to its default user IP and then sends the
 * request. The listener parses the reply body into RespGson and, when an address is present,
 * writes it to the common parameter v4ip and to QuicAdapter. Failures are only logged, so the
 * default IP stays in place. Each method defers to SwordProxy when its bit in
 * SwordSwitches.switches6 is set and the proxy reports the call supported.
 */
package com.lordaren.cyclone.protocol

import com.google.gson.annotations.SerializedName
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccommon.appconfig.Cgi
import com.tencent.qqmusiccommon.cgi.request.MusicRequest
import com.tencent.qqmusiccommon.util.parser.GsonHelper
import com.tencent.qqmusicplayerprocess.network.CommonResponse
import com.tencent.qqmusicplayerprocess.network.OnResultListener
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker
import com.lordaren.cyclone.Cyclone
import com.lordaren.cyclone.CycloneLog
import com.lordaren.cyclone.builder.adapter.QuicAdapter

/**
 * 通过直连请求获取用户的v4 ip，并更新到公共参数v4ip和QuicAdapter中
 */
class DetectV4UserIp {
    companion object {
        private const val TAG = "DetectV4UserIp"
    }

    /**
     * Gson model of the reply; only the JSON field ipv4 is read, and it is stored in ip.
     */
    private class RespGson {
        @SerializedName("ipv4")
        val ip: String? = null
            get() {
                val switches6 = SwordSwitches.switches6
                if (switches6 != null && (switches6[425].toInt() and 1) > 0) {
                    val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 59401)
                    if (result.isSupported) {
                        return result.result as String?
                    }
                }
                return field
            }

        /**
         * Equality and hashing use ip alone, and a null ip hashes to 0, so two replies with the
         * same address compare equal.
         */
        override fun equals(other: Any?): Boolean {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[426].toInt() and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(other, this, 59409)
                if (result.isSupported) {
                    return result.result as Boolean
                }
            }
            if (this === other) return true
            if (other !is RespGson) return false
            if (ip != other.ip) return false
            return true
        }

        override fun hashCode(): Int {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[425].toInt() shr 6 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 59407)
                if (result.isSupported) {
                    return result.result as Int
                }
            }
            return ip?.hashCode() ?: 0
        }

        override fun toString(): String {
            val switches6 = SwordSwitches.switches6
            if (switches6 != null && (switches6[425].toInt() shr 3 and 1) > 0) {
                val result: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 59404)
                if (result.isSupported) {
                    return result.result as String
                }
            }
            return "RespGson(ip=$ip)"
        }
    }

    fun run() {
        val switches6 = SwordSwitches.switches6
        if (switches6 != null && (switches6[426].toInt() shr 6 and 1) > 0
            && SwordProxy.proxyOneArg(null, this, 59415).isSupported
        ) {
            return
        }
        // If detection then fails, QuicAdapter keeps this default rather than an earlier address.
        QuicAdapter.updateUserIp(QuicAdapter.DEFAULT_USER_IP, "DetectV4UserIp start")

        // The request targets Cyclone.config.checkUrl; the reply body is parsed by the listener
        // below.
        MusicRequest.newRequestArgs(Cgi(Cyclone.config.checkUrl).setHostType(-1).setEnabled(false)).setMethod(0)
            .setPriority(4).setParseRetCode(false).setCid(205365557L)
            .request(object : OnResultListener.Stub() {
                override fun onResult(response: CommonResponse?) {
                    val switches6 = SwordSwitches.switches6
                    if (switches6 != null && (switches6[426].toInt() shr 1 and 1) > 0
                        && SwordProxy.proxyOneArg(response, this, 59410).isSupported
                    ) {
                        return
                    }
                    val data = response?.responseData
                    // A missing response or body ends here after logging the status and error
                    // codes; v4ip is left unchanged.
                    if (data == null) {
                        CycloneLog.instance.info(
                            TAG,
                            "[onResult] fail ${response?.statusCode} ${response?.errorCode}"
                        )
                        return
                    }
                    // Logs the raw body decoded as UTF-8.
                    CycloneLog.instance.info(TAG, "[onResult] ${String(data)}")
                    // A null parse result or a missing ipv4 field gives a null ip, and neither
                    // target is updated.
                    val gson = GsonHelper.safeFromBytes(data, RespGson::class.java)
                    val ip = gson?.ip
                    if (ip != null) {
                        // Both targets receive the same address, the common parameter first.
                        CommonParamPacker.get().update("v4ip", ip)
                        QuicAdapter.updateUserIp(ip, "DetectV4UserIp end")
                    }
                }
            })
    }
}
