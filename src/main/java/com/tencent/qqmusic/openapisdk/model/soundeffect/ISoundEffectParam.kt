/*
 * Gives sound effect parameter classes a shared clamp into the range 0 to 100.
 */
package com.tencent.qqmusic.openapisdk.model.soundeffect

interface ISoundEffectParam {
    companion object {
        private const val MIN = 0
        private const val MAX = 100
    }

    /**
     * 范围强制校验在[0-100]
     */
    fun checkValue(value: Int): Int {
        // Out-of-range input is clamped, not rejected: 150 gives 100 and -5 gives 0.
        return when {
            value > MAX -> MAX
            value < MIN -> MIN
            else -> value
        }
    }
}
