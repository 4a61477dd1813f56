/*
 * Supplies request identity values: the open app id, fetched once from Global and then cached, and
 * a uin provider that returns the account open id, or the device id when that id is empty.
 */
package com.tencent.qqmusic.openapisdk.business_common.cgi

import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.sdkmethodmonitor.MethodCallLogger
import com.tencent.qqmusic.qplayer.baselib.util.deviceid.DeviceInfoManager
import android.text.TextUtils

object CgiConfig {

    /**
     * Runs only on first access; if Global.getAppId throws, the exception is logged and an empty
     * string is cached for every later call.
     */
    private val OPEN_APP_ID: Lazy<String> = lazy {
        try {
            Global.getAppId()
        } catch (e: Exception) {
            MethodCallLogger.logException(
                e,
                "com/tencent/qqmusic/openapisdk/business_common/cgi/CgiConfig\$OPEN_APP_ID\$2",
                "invoke"
            )
            ""
        }
    }

    fun getOpenAppId(): String {
        return OPEN_APP_ID.value
    }

    // Falls back to the device id when no uin is available.
    val uinProvider: () -> String = {
        val uin = Global.getAccountManager().getOpenId()
        if (TextUtils.isEmpty(uin)) DeviceInfoManager.getDeviceId() else uin
    }
}
