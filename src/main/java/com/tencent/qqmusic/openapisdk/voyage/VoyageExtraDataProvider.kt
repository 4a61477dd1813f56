/*
 * Concurrent string-keyed store filled by VoyageEffectEventCallback via putExtra and read through
 * getExtraData.
 */
package com.tencent.qqmusic.openapisdk.voyage

import com.tencent.qqmusic.openapisdk.playerui.visualizer.AbstractEffectExtraDataProvider
import java.util.concurrent.ConcurrentHashMap

/**
 * voyage效果需要的信息
 */
class VoyageExtraDataProvider : AbstractEffectExtraDataProvider() {
    companion object {

    }

    private val extras = ConcurrentHashMap<String, Any>()

    override fun getExtraData(): Map<String, Any> {
        // Returns the live map, so later putExtra calls are visible to holders.
        return extras
    }

    fun putExtra(key: String, value: Any) {
        extras[key] = value
    }
}
