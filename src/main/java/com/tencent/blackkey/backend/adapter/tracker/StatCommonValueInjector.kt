/*
 * An auto-registered injector that adds a device identifier to the statistics common-values map.
 */
package com.tencent.blackkey.backend.adapter.tracker

import android.content.Context
import com.tencent.blackkey.backend.frameworks.fingerprint.DeviceInfoManager
import com.tencent.blackkey.backend.frameworks.statistics.CommonValueInject
import com.tencent.blackkey.common.frameworks.runtime.FrameworkRuntime
import gs.AutoRegister

@AutoRegister
class StatCommonValueInjector : CommonValueInject {
    override fun fillCommonValues(context: Context, map: MutableMap<String, String>) {
        // Overwrites any existing "_imei" entry with the DeviceInfoManager uuid, which is looked
        // up through this context's runtime.
        map["_imei"] = FrameworkRuntime.get(context).get(DeviceInfoManager::class.java).uuid
    }

    override fun onInjected(context: Context) {
    }
}
