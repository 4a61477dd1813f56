package com.tencent.qqmusic.openapisdk.business_common.defaultimpl

import com.tencent.qqmusic.openapisdk.core.player.IVoyageFunctionApi
import com.tencent.qqmusic.openapisdk.core.player.IVoyageOperaEventCallback

internal class DefaultVoyageImpl : IVoyageFunctionApi {
    /**
     * Always reports unavailable, so callers relying on this default never enter the voyage
     * feature.
     */
    override fun isAvailable(): Boolean = false

    /** Nothing ever changes state here, so callbacks are not kept. */
    override fun addCallback(callback: IVoyageOperaEventCallback) {}

    override fun removeCallback(callback: IVoyageOperaEventCallback) {}

    /** The feature cannot be opened without a real implementation. */
    override fun isVoyageFunctionOpen(): Boolean = false

    /** Already closed: nothing to do. */
    override fun closeVoyageFunction() {}

}
