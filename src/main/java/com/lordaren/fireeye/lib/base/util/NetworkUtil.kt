package com.lordaren.fireeye.lib.base.util

import android.content.Context

/**
 * Network checks for deciding when large files may be uploaded.
 */
object NetworkUtil {

    /**
     * True when the active network is Wi-Fi; false without a context or a connection.
     */
    @JvmStatic
    fun isWifiNetwork(context: Context?): Boolean {
        return "WIFI" == DeviceInfo.getNetworkType(context)
    }
}
