package com.tencent.qqmusicplayerprocess.audio.supersound

import com.tencent.qqmusic.supersound.SSEditableEffectParamItem

/**
 * Maps a ratio onto [minValue, maxValue] linearly; with min 2, max 10 and ratio 0.5 the result is
 * 6. Ratios outside 0..1 are not clamped.
 */
fun SSEditableEffectParamItem.toRangeValue(ratio: Float): Float {
    return maxValue.let { max ->
        minValue.let { min ->
            (max - min) * ratio + min
        }
    }
}
