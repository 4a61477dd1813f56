/*
 * Each getter prefers the value from the configured deviceInfo provider. It falls back to a
 * device-utility lookup, or Build.MODEL, when no provider is set or the provider returns null.
 */
package com.tencent.qqmusicplayerprocess.network.util

import android.os.Build
import com.tencent.qqmusic.module.common.deviceinfo.PhonePropertiesUtil
import com.tencent.qqmusic.module.common.deviceinfo.TelephonyHelper
import com.lordaren.cyclone.Cyclone

object DeviceInfoHelper {
    fun getAndroidid(): String {
        // A null deviceInfo and a null androidId() both lead to the PhonePropertiesUtil fallback.
        return Cyclone.config.deviceInfo?.androidId() ?: PhonePropertiesUtil.getDeviceId()
    }

    fun getIMEI(): String {
        return Cyclone.config.deviceInfo?.imei() ?: TelephonyHelper.getDeviceId()
    }

    fun getMCC(): String {
        return Cyclone.config.deviceInfo?.mcc() ?: TelephonyHelper.getMcc()
    }

    fun getMNC(): String {
        return Cyclone.config.deviceInfo?.mnc() ?: TelephonyHelper.getMnc()
    }

    fun getModel(): String {
        return Cyclone.config.deviceInfo?.model() ?: Build.MODEL
    }

    fun getUUID(): String {
        return Cyclone.config.deviceInfo?.uuid() ?: TelephonyHelper.getUniqueId()
    }
}
