/*
 * A provider whose only work is registering a QPlayIPCService with HologramManager when it is
 * created; its other lifecycle hooks do nothing.
 */
package com.tencent.qqmusic.openapisdk.hologram

import android.content.Context
import android.os.Bundle
import com.tencent.qqmusic.innovation.common.logging.MLog
import org.json.JSONObject

class QPlayIpcProvider : IProvider {
    override fun onCreate(context: Context, savedInstanceState: Bundle?) {
        MLog.i("QPlayIpcProvider", "onCreate")
        // Each onCreate call adds a new QPlayIPCService object.
        HologramManager.addService(QPlayIPCService())
    }

    override fun onInit(context: Context, savedInstanceState: Bundle?) {
    }

    override fun destroy() {
    }

    override fun shouldLoad(): Boolean {
        return true
    }

    /**
     * Reports disabled even though shouldLoad reports true.
     */
    override fun isEnabled(): Boolean {
        return false
    }

    override fun applyConfig(cfg: JSONObject) {
    }
}
