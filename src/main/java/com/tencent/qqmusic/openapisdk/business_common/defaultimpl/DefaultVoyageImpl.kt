package com.tencent.qqmusic.openapisdk.business_common.defaultimpl

import com.tencent.qqmusic.openapisdk.core.player.IVoyageFunctionApi

internal class DefaultVoyageImpl : IVoyageFunctionApi {
    /**
     * Always reports unavailable, so callers relying on this default never enter the voyage
     * feature.
     */
    override fun isAvailable(): Boolean = false

}
