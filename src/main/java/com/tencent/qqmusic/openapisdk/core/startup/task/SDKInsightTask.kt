/*
 * Boot task that passes the insight config from initConfig to the player insight provider and sets
 * whether the business player is enabled.
 */
package com.tencent.qqmusic.openapisdk.core.startup.task

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.hologram.service.IBizPlayerProvider
import com.tencent.qqmusic.openapisdk.hologram.service.IPlayerInsightProvider

class SDKInsightTask : BaseBootTask("SDKInsightTask"){
    /**
     * Both providers are looked up lazily and at most once; a provider that returns null has its
     * step skipped.
     */
    private val playerProvider: IBizPlayerProvider? by lazy {
        OpenApiSDK.getProviderByClass(IBizPlayerProvider::class.java)
    }

    private val playerInsightProvider: IPlayerInsightProvider? by lazy {
        OpenApiSDK.getProviderByClass(IPlayerInsightProvider::class.java)
    }

    override fun run() {
        playerInsightProvider?.configure(initConfig.insightConfig)
        playerProvider?.setPlayerEnabled(initConfig.insightConfig.isEnabled() && initConfig.insightConfig.isPlayerInsightEnabled())
    }
}
