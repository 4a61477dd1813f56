/*
 * Startup task that acts only when the init config asks for the WNS push service. It registers an
 * error listener on the player provider, and that listener defers a WNS service connect until SDK
 * init has ended.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.HologramManager
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IWnsService

private val TAG = "WnsTask"

class WnsTask : BaseBootTask("WnsTask") {

    private val playerProvider: IBizPlayerProvider? by lazy { OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java) }

    private fun initWns() {
        // apply yields the provider itself, so this value is null only when no provider was found.
        val iWnsService = playerProvider?.apply {
            setErrorListener {
                OpenApiSDK.addInitEndCallback(object : OpenApiSDK.InitEndCallback {
                    override fun onInitEnd() {
                        MLog.i(TAG, "[onLoadSuccess] initNetwork")
                        // The service is looked up when init ends rather than at registration, so
                        // a missing service is only logged.
                        HologramManager.getService(IWnsService::class.java)?.connect() ?: MLog.i(TAG, "iWnsService is null")
                    }
                })
            }
        }
        iWnsService ?: MLog.i(TAG, "playerProvider is null")
    }

    override fun run() {
        if (initConfig.needWnsPushService) {
            initWns()
        }
    }
}
