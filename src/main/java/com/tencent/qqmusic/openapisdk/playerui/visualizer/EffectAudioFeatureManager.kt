/*
 * Broadcasts audio features to registered listeners and drops any frame equal to the last one
 * sent. The copy-on-write set lets listeners be added or removed while dispatch iterates.
 */
package com.tencent.qqmusic.openapisdk.playerui.visualizer

import java.util.concurrent.CopyOnWriteArraySet

object EffectAudioFeatureManager {

    private val listeners = CopyOnWriteArraySet<IEffectAudioFeatureListener>()
    private var currentFeature: EffectAudioFeature? = null

    fun dispatchFeature(data: EffectAudioFeature) {
        // The first frame always dispatches, since currentFeature starts null.
        if (currentFeature != data) {
            currentFeature = data
            listeners.forEach {
                it.onAudioFeature(data)
            }
        }
    }

    fun addListener(listener: IEffectAudioFeatureListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: IEffectAudioFeatureListener) {
        listeners.remove(listener)
    }

}
