/*
 * Acts as both a provider and the IWXWrapperService it offers. On creation it registers its own
 * instance with HologramManager, so the object loaded as a provider is the same one registered as
 * the service.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.hologram.service.IWXWrapperService
import org.json.JSONObject

class WXLoginProvider : IProvider, IWXWrapperService {

    override fun isEnabled(): Boolean {
        return false
    }

    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        MLog.i("WXLoginProvider", "onCreate")
        // Registers this object rather than a new one.
        HologramManager.addService(this)
    }

    override fun applyConfig(cfg: JSONObject) {
    }

    override fun shouldLoad(): Boolean {
        return true
    }

    override fun onInit(context: Context, savedInstanceState: Bundle?) {
    }

    override fun destroy() {
    }
}
