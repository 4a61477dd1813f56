/*
 * Holds a 5.1 surround setting: six channel weights and three Level values, with the weights run
 * through checkValue each time the constructor builds an instance, DEFAULT and copy() included.
 */
package com.tencent.qqmusic.openapisdk.model.soundeffect

import com.google.gson.annotations.SerializedName

data class SoundEffect51Param(
    var distance: Level,
    var leftFrontWeight: Int,
    var rightFrontWeight: Int,
    var centerWeight: Int,
    var bassWeight: Int,
    var leftRearWeight: Int,
    var rightRearWeight: Int,
    var frontAngle: Level,
    var rearAngle: Level,
) : ISoundEffectParam {

    enum class Level(val level: Int) {
        /**
         * Gson matches these exact names, so MIN is "min" in JSON while MIDDLE and MAX use upper
         * case.
         */
        @SerializedName("min")
        MIN(0),

        @SerializedName("MIDDLE")
        MIDDLE(50),

        @SerializedName("MAX")
        MAX(100),
    }

    companion object {
        /**
         * One shared instance with mutable fields; change a copy() of it so other users of DEFAULT
         * see no change.
         */
        val DEFAULT = SoundEffect51Param(
            distance = Level.MIDDLE,
            leftFrontWeight = 60,
            rightFrontWeight = 60,
            centerWeight = 60,
            bassWeight = 50,
            leftRearWeight = 50,
            rightRearWeight = 50,
            frontAngle = Level.MIDDLE,
            rearAngle = Level.MIDDLE,
        )
    }

    init {
        leftFrontWeight = checkValue(leftFrontWeight)
        rightFrontWeight = checkValue(rightFrontWeight)
        centerWeight = checkValue(centerWeight)
        bassWeight = checkValue(bassWeight)
        leftRearWeight = checkValue(leftRearWeight)
        rightRearWeight = checkValue(rightRearWeight)
    }

    /**
     * Mirrors around MIDDLE: MIN gives MAX, MAX gives MIN, MIDDLE stays; no instance fields are
     * read.
     */
    fun revertLevel(level: Level): Level {
        return when (level) {
            Level.MIN -> Level.MAX
            Level.MAX -> Level.MIN
            else -> Level.MIDDLE
        }
    }

    /**
     * Goes through the constructor, so init rechecks the copied weights.
     */
    fun copy(): SoundEffect51Param {
        return SoundEffect51Param(
            distance = distance,
            leftFrontWeight = leftFrontWeight,
            rightFrontWeight = rightFrontWeight,
            centerWeight = centerWeight,
            bassWeight = bassWeight,
            leftRearWeight = leftRearWeight,
            rightRearWeight = rightRearWeight,
            frontAngle = frontAngle,
            rearAngle = rearAngle,
        )
    }
}
