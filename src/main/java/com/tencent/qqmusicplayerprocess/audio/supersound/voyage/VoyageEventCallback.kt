/*
 * Receives named events from the voyage builder and forwards parameter updates to an optional
 * VoyageParameterCallback. It is Serializable so it can travel in a Bundle, which is how
 * VoyageEffectBuilder.handleEvent receives it. onEvent does nothing by default and is open for
 * subclasses. Each update method is a no-op until setParameterCallback is called.
 */
package com.tencent.qqmusicplayerprocess.audio.supersound.voyage

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.io.Serializable

open class VoyageEventCallback : Serializable {
    private var parameterCallback: VoyageParameterCallback? = null

    open fun onEvent(event: String, param: Any?) {
        if (SwordSwitches.switches5.let { it != null && (it[1339].toInt() and 1) > 0 }) {
            SwordProxy.proxyMoreArgs(arrayOf(event, param), this, 55513)
        }
    }

    fun setParameterCallback(parameterCallback: VoyageParameterCallback) {
        if (SwordSwitches.switches5.let { it != null && (it[1339].toInt() shr 1 and 1) > 0 } && SwordProxy.proxyOneArg(parameterCallback, this, 55514).isSupported) return
        this.parameterCallback = parameterCallback
    }

    /** Hands the threshold to the player side's listener, if one is attached. */
    fun updateThreshold(threshold: Float) {
        parameterCallback?.onThresholdChanged(threshold)
    }

    /**
     * Forwards the array as given. It is dropped when no parameter callback is set.
     */
    fun updateEffectValues(values: FloatArray) {
        parameterCallback?.onEffectValuesChanged(values)
    }

    /**
     * Forwards the directory string. It is dropped when no parameter callback is set.
     */
    fun updateEffectJsonDir(dir: String) {
        parameterCallback?.onEffectJsonDirChanged(dir)
    }

}
