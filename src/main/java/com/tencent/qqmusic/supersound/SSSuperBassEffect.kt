/*
 * Wraps the super-bass settings, a gain and a cut-off frequency, for the editable native effect
 * with id 501. At construction each value goes through toRangeValue of the native parameter item
 * with the same name, and is kept as given when that item is absent or the call yields null.
 * setParamDenorm then pushes both values to the native layer.
 */
package com.tencent.qqmusic.supersound

import android.util.Pair
import com.tencent.qqmusicplayerprocess.audio.supersound.toRangeValue
import com.tencent.qqmusicsdk.sdklog.SDKLog

class SSSuperBassEffect(private var gain: Float, private var freqCut: Float) :
    SSEffectUnit(null) {
    companion object {
        private const val TAG = "SSSuperBassEffect"
        private const val GAIN = "Gain"
        private const val FREQ_CUT = "FreqCut"
    }

    init {
        // Items are keyed by name, so if two share a name, toMap keeps the later one.
        val params = SuperSoundJni.supersound_get_editable_effect_param_item_list(501)
            .map { it.name to it }.toMap()
        params[GAIN]?.toRangeValue(gain)?.let {
            gain = it
        }
        params[FREQ_CUT]?.toRangeValue(freqCut)?.let {
            freqCut = it
        }
    }

    override fun setParamDenorm(context: SSContext): Pair<Boolean, Boolean> {
        // Both pair elements are true on every path. A nonzero result from setting Gain is logged
        // and FreqCut is then not set at all.
        return Pair(SuperSoundJni.supersound_set_editable_effect_param(501, GAIN, gain).let {
            if (it != 0) {
                SDKLog.info(TAG, "setParamDenorm set gain = $gain result:$it")
                true
            } else {
                SuperSoundJni.supersound_set_editable_effect_param(501, FREQ_CUT, freqCut).let { code ->
                    if (code != 0) {
                        SDKLog.info(TAG, "setParamDenorm set freq = $freqCut cut result:$code")
                    }
                    true
                }
            }
        }, true)
    }

    override fun dissemble(): List<SSEffectUnit> {
        return listOf(this)
    }
}
