/*
 * Holds a 3D effect's distance and speed, each clamped to 0..100 when built.
 */
package com.tencent.qqmusic.openapisdk.model.soundeffect

data class SoundEffect3DParam(
    /**
     * 范围[0-100]
     */
    var distance: Int,
    /**
     * 范围[0-100]
     */
    var speed: Int,
) : ISoundEffectParam {

    /**
     * Runs on every construction, copy() included, so SoundEffect3DParam(120, -3) holds 100 and 0.
     */
    init {
        distance = checkValue(distance)
        speed = checkValue(speed)
    }

    companion object {
        private val defaultParam = SoundEffect3DParam(50, 50)

        /**
         * Returns the same shared 50/50 instance on each call.
         */
        val DEFAULT: SoundEffect3DParam
            get() = defaultParam
    }
}
