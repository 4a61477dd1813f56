/*
 * Paired register and unregister methods for a VisualizerStrategy; PlayerApi inherits both.
 */
package com.tencent.qqmusic.openapisdk.core.player

import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy

interface PlayerVisualizerApi {
    fun registerAudioVisualizerFeature(strategy: VisualizerStrategy)

    fun unRegisterAudioVisualizerFeature(strategy: VisualizerStrategy)
}
