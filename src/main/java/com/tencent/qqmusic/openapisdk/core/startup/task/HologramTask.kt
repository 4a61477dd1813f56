/*
 * Synchronous boot task that starts HologramManager with the task's context and a Bundle of
 * settings from initConfig: the app id, the ANR and native crash report flags, and the device
 * hardware info under the key devicemodel. The third argument passes whether this is the main
 * process.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import android.os.Bundle
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * 全息Sdk初始化
 */
class HologramTask : BaseSyncTask("HologramTask") {

    override fun run() {
        val switches4 = SwordSwitches.switches4
        if (switches4 != null && (switches4[1219].toInt() shr 2 and 1) > 0 && SwordProxy.proxyOneArg(null, this, 43355).isSupported) {
            return
        }
        val hologramManager = HologramManager
        // context and initConfig come through the base-class lazies, so OpenApiSDK.initConfig must
        // already be set when this runs.
        hologramManager.onCreate(context, Bundle().apply {
            putString(
                "opiAppId",
                initConfig.opiAppId
            )
            putBoolean(
                "enableAnrReport",
                initConfig.crashConfig.enableAnrReport
            )
            putBoolean(
                "enableNativeCrashReport",
                initConfig.crashConfig.enableNativeCrashReport
            )
            putString(
                "devicemodel",
                initConfig.deviceConfigInfo.hardwareInfo
            )
        }, Global.isMainProcess())
    }

}
