/*
 * On creation, makes sure Global holds a WNS API, falling back to the default from getWnsApi when
 * none was registered. It registers a WnsService with HologramManager only when Global reports
 * that the push service is needed.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.business_common.wns.pushmanager.IWnsApi
import org.json.JSONObject

class WnsProvider : IProvider {
    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        val global = Global
        // A null result means no IWnsApi was registered before this provider ran.
        if (global.getApi<IWnsApi>(
                IWnsApi::class.java
            ) == null
        ) {
            // getWnsApi makes the default under Global's lock, so a racing getWnsApi gets the same one.
            global.getWnsApi()
            MLog.i(
                "WnsProvider",
                "wnsApi:" + Global.getWnsApiName()
            )
        }
        // When push is not needed, this provider adds no WnsService and only logs that WNS is
        // disabled.
        if (global.isNeedWnsPushService()) {
            HologramManager.addService(WnsService())
        } else {
            MLog.i(
                "WnsProvider",
                "Wns is disabled"
            )
        }
    }

    override fun onInit(context: Context, savedInstanceState: Bundle?) {

    }

    override fun destroy() {

    }

    override fun shouldLoad(): Boolean {
        return true
    }

    override fun isEnabled(): Boolean {
        return false
    }

    override fun applyConfig(cfg: JSONObject) {
    }
}
