/*
 * Holds super-bass gain and frequency cut, clamped to 0..100 when built, plus three named presets.
 */
package com.tencent.qqmusic.openapisdk.model.soundeffect

/**
 * 超重低音参数预设
 */
data class SoundEffectSuperBassParam(
    /**
     * 范围[0-100]
     */
    var gain: Int,
    /**
     * 范围[0-100]
     */
    var freqCut: Int,
) : ISoundEffectParam {

    init {
        gain = checkValue(gain)
        freqCut = checkValue(freqCut)
    }

    companion object {

        /**
         * Presets are built once; all their values are in range, so clamping leaves them as
         * written.
         */
        private val naturalImmersion = SoundEffectSuperBassParam(60, 16)
        private val ultraLowShock = SoundEffectSuperBassParam(80, 18)
        private val virtualSubwoofer = SoundEffectSuperBassParam(60, 4)

        /**
         * Each getter returns one shared object, so changing its var fields changes the preset for
         * every caller.
         */
        val NATURAL_IMMERSION: SoundEffectSuperBassParam
            get() = naturalImmersion

        val ULTRA_LOW_SHOCK: SoundEffectSuperBassParam
            get() = ultraLowShock

        val VIRTUAL_SUBWOOFER: SoundEffectSuperBassParam
            get() = virtualSubwoofer
    }
}
