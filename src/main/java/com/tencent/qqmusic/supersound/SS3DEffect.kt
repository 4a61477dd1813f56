/*
 * Pushes a 3D effect's distance and speed to native editable effect 16. The constructor first
 * passes each value through its matching parameter item's toRangeValue. setParamDenorm then writes
 * distance, followed by speed.
 */
package com.tencent.qqmusic.supersound

import android.util.Pair
import com.tencent.qqmusicplayerprocess.audio.supersound.toRangeValue
import com.tencent.qqmusicsdk.sdklog.SDKLog
import java.util.Arrays

class SS3DEffect(private var distance: Float, private var speed: Float) : SSEffectUnit(null) {

    companion object{
        private const val TAG = "SS3DEffect"
        private const val DISTANCE = "Distance"
        private const val SPEED = "Speed"
    }

    /**
     * A value keeps its constructor input when no item has that name, and duplicate names resolve
     * to the last item.
     */
    init {
        // 16 is the editable effect type of the 3D effect
        val items = SuperSoundJni.supersound_get_editable_effect_param_item_list(16)
            .associate { it.name to it }
        items[DISTANCE]?.let { distance = it.toRangeValue(distance) }
        items[SPEED]?.let { speed = it.toRangeValue(speed) }
    }

    override fun dissemble(): List<SSEffectUnit> {
        return Arrays.asList(this)
    }

    override fun setParamDenorm(context: SSContext): Pair<Boolean, Boolean> {
        val distanceResult = SuperSoundJni.supersound_set_editable_effect_param(16, DISTANCE, distance)
        // Speed is written only after distance returns 0. Failures are logged, and (true, true) is
        // returned regardless.
        if (distanceResult != 0) {
            SDKLog.info(TAG, "setParamDenorm set distance = $distance, result = $distanceResult")
        } else {
            val speedResult = SuperSoundJni.supersound_set_editable_effect_param(16, SPEED, speed)
            if (speedResult != 0) {
                SDKLog.info(TAG, "setParamDeform set speed = $speed, result = $speedResult")
            }
        }
        return Pair(true, true)
    }
}
