/*
 * Returns this device's IP address as a string. It prefers the "v4ip" value held by
 * CommonParamPacker and falls back to NetworkUtils.getIpAddress(true) when that value is null or
 * empty.
 */
package com.tencent.qqmusic.openapisdk.business_common.utils

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.NetworkUtils
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusicplayerprocess.network.param.CommonParamPacker

private const val TAG = "Util4PhoneKt"

object Util4PhoneKt {

    fun getIpAddress(): String {
        val switches5 = SwordSwitches.switches5
        // When this switch bit is set and SwordProxy reports the call as supported, the proxy's
        // result is returned instead of running the code below.
        if (switches5 != null && ((switches5[949].toInt() shr 3) and 1) > 0) {
            val x = SwordProxy.proxyOneArg(null, this, 52396)
            if (x.isSupported) {
                return x.result as String
            }
        }
        var ip = ""
        try {
            var paramsByKey: String? = CommonParamPacker.get().getParamsByKey("v4ip")
            if (paramsByKey.isNullOrEmpty()) {
                paramsByKey = NetworkUtils.getIpAddress(true)
                if (paramsByKey == null) return ip
            }
            ip = paramsByKey
        } catch (e: Exception) {
            MethodCallLogger.logException(e, "com/tencent/qqmusic/openapisdk/business_common/utils/Util4PhoneKt", "getIpAddress")
            MLog.e(TAG, "getIpAddress fail when getIp:  $e")
        }
        return ip
    }
}
