/*
 * Declares an insight provider that is configured with a CustomInsightConfig, tracks nullable
 * events, and can be reset.
 */
package com.tencent.qqmusic.openapisdk.hologram.service

import com.tencent.qqmusic.openapisdk.hologram.IProvider
import com.tencent.qqmusic.playerinsight.CustomInsightConfig

interface IPlayerInsightProvider : IProvider {
    fun configure(config: CustomInsightConfig)
    fun trackEvent(event: String?)
    fun reset()
}
