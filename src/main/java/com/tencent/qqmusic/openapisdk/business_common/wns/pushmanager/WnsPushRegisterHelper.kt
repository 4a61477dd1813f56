/*
 * Registers or unregisters this device for push by sending its device token to the
 * music.push.PushReport DeviceTokenReport request over the WNS API, and records in registered
 * whether the last register succeeded. registerWnsPush goes through bindWnsWidToServer, which
 * drops the call when no wid can be found. unregisterWnsPush goes straight to wnsRegister. Each
 * member first checks a bit in SwordSwitches.switches4, and when that bit is set and SwordProxy
 * reports the call supported, the proxy takes over.
 */
package com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.cgi.CgiConfig
import com.tencent.qqmusic.openapisdk.business_common.login.OpenIdInfo
import com.tencent.qqmusic.openapisdk.business_common.session.SessionManager
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import com.tencent.qqmusic.qplayer.qqmusiccommon.ConfigPreferences
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

object WnsPushRegisterHelper {

    /**
     * Set only from the async result in wnsRegister: true when a register call returned 0, false on
     * any other code and after any unregister.
     */
    var registered: Boolean = false
        get() {
            val param = null
            val switches4 = SwordSwitches.switches4
            // Bit 6 of switches4[1052] gates the getter: for a byte of 0x40, (64 shr 6) and 1 = 1,
            // so a supported proxy result replaces the stored field.
            if (switches4 != null && (switches4[1052].toInt() shr 6 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 42023)
                if (proxyResult.isSupported) return (proxyResult.result as Boolean)
            }
            return field
        }
        set(registered) {
            val switches4 = SwordSwitches.switches4
            // Bit 7 of the same byte gates the setter, and a supported proxy call leaves the field
            // unchanged.
            if (switches4 != null && (switches4[1052].toInt() shr 7 and 1) > 0 && SwordProxy.proxyOneArg(registered, this, 42024).isSupported) {
                return
            }
            field = registered
        }

    // Stored wns id, falling back to the numeric value of the session's device token
    private val wnsId: Long
        get() {
            val param = null
            val switches4 = SwordSwitches.switches4
            if (switches4 != null && (switches4[1052].toInt() shr 1 and 1) > 0) {
                val proxyResult = SwordProxy.proxyOneArg(param, this, 42018)
                if (proxyResult.isSupported) return (proxyResult.result as Long)
            }
            val oldWnsWid = ConfigPreferences.getInstance().wnsWid
            // A nonzero stored wid wins; otherwise a device token such as "12345" yields 12345,
            // and a non-numeric token yields 0.
            return if (oldWnsWid != 0L)
                oldWnsWid
            else
                com.tencent.qqmusic.openapisdk.business_common.session.SessionManager.getSession().deviceToken.toLongOrNull() ?: 0L
        }

    /**
     * Returns before the request finishes, because wnsRegister works on a coroutine, so registered
     * is not yet updated here.
     */
    fun registerWnsPush(openIdInfo: OpenIdInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() and 1) > 0 && SwordProxy.proxyOneArg(openIdInfo, this, 42025).isSupported) return
        MLog.i("WnsPushRegisterHelper", "[registerWnsPush] registerWnsPush")
        bindWnsWidToServer(openIdInfo)
    }

    /**
     * Unlike registration, there is no wid check here, so an unregister report (optype 2) is
     * always queued unless the proxy takes the call.
     */
    fun unregisterWnsPush(openIdInfo: OpenIdInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(openIdInfo, this, 42028).isSupported) return
        MLog.i("WnsPushRegisterHelper", "[unregisterWnsPush]  has bind wns push")
        wnsRegister(false, openIdInfo)
    }

    private fun bindWnsWidToServer(openIdInfo: OpenIdInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(openIdInfo, this, 42026).isSupported) return
        // The token is parsed the same way as in wnsId, so this check matches the wid that
        // wnsRegister will send.
        val elgiWns = SessionManager.getSession().deviceToken.toLongOrNull() ?: 0L
        val oldWns = ConfigPreferences.getInstance().wnsWid
        // With neither a stored wid nor a numeric token, wnsId would be 0, so no request is sent
        // and registered keeps its old value.
        if (oldWns == 0L && elgiWns == 0L) {
            MLog.d("WnsPushRegisterHelper", "bindWnsWidToServer: wnsid is 0")
            return
        }
        wnsRegister(true, openIdInfo)
    }

    private fun wnsRegister(isRegister: Boolean, openIdInfo: OpenIdInfo?) {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1053].toInt() shr 5 and 1) > 0 && SwordProxy.proxyMoreArgs(arrayOf(isRegister, openIdInfo), this, 42030).isSupported) {
            return
        }
        // Runs on an IO coroutine from AppScope, so the caller is never blocked and the outcome
        // shows only in the log and in registered.
        AppScope.launchIO {
            val result_ = Global.getWnsApi()
                .sendRequest(
                    "music.push.PushReport", "DeviceTokenReport",
                    mapOf(
                        "deviceToken" to SessionManager.getSession().deviceToken,
                        "optype" to if (isRegister) 1 else 2,
                        "enablePush" to "1"
                    ),
                    Global.getReportManager().getCommonParams(false).apply {
                        // The common report params are reused with uin removed, then the wid, open
                        // id, access token and app id are added; a null openIdInfo sends blank qq
                        // and authst.
                        remove("uin")
                        put("wid", wnsId)
                        put("qq", openIdInfo?.openId ?: "")
                        put("authst", openIdInfo?.accessToken ?: "")
                        put("openAppID", CgiConfig.getOpenAppId())
                    }
                )
            // For example, register with code 0 gives true, register with code 5 gives false, and
            // unregister with code 0 also gives false.
            registered = isRegister && result_ == 0
            when (result_) {
                0 -> MLog.d("WnsPushRegisterHelper", "[wnsRegister]: isRegister:$isRegister suc")
                else -> MLog.e("WnsPushRegisterHelper", "[wnsRegister]: failed code:$result_")
            }
        }
    }
}
