/*
 * Registers and unregisters audio visualizer strategies with the AudioFeatureManager singleton,
 * with each method gated by its own bit in switches5 that can let SwordProxy take the call.
 * Registration wraps the strategy in a WeakReference, so this path alone does not keep the
 * strategy alive.
 */
package com.tencent.qqmusic.qplayer.core.impl

import com.tencent.qqmusic.openapisdk.core.player.PlayerVisualizerApi
import com.tencent.qqmusic.openapisdk.core.player.visualizer.VisualizerStrategy
import com.tencent.qqmusic.openapisdk.soundfix.AudioFeatureManager
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.lang.ref.WeakReference

class PlayerVisualizerImpl : PlayerVisualizerApi {

    override fun registerAudioVisualizerFeature(strategy: VisualizerStrategy) {
        val switches5 = SwordSwitches.switches5
        // The && chain short-circuits: the proxy is called only when the bit is set, and a
        // supported result ends the call with nothing registered.
        if (switches5 != null && (switches5[398].toInt() and 1) > 0 && SwordProxy.proxyOneArg(strategy, this, 47985).isSupported) return
        AudioFeatureManager.getInstance().registerStrategy(WeakReference(strategy))
    }

    override fun unRegisterAudioVisualizerFeature(strategy: VisualizerStrategy) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[398].toInt() shr 1 and 1) > 0 && SwordProxy.proxyOneArg(strategy, this, 47986).isSupported) return
        // Here the raw strategy is passed rather than a new WeakReference.
        AudioFeatureManager.getInstance().unregisterStrategy(strategy)
    }
}
