/*
 * Produces a randomly swinging value for an animator. Each time the fraction restarts, it draws a
 * new random target between the start and end values and eases linearly toward it. Each new cycle
 * begins at the value the previous cycle reached, so the motion stays continuous. The fields carry
 * this state between calls, so one instance should drive only one animation.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util

import android.animation.TypeEvaluator
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.abs
import kotlin.math.min

/**
 * The constructor value is the start of the first cycle only; later cycles overwrite it with the
 * last value returned.
 */
class RandomSwingEvaluator(private var startValue: Float) : TypeEvaluator<Float> {

    /**
     * Last value returned; it becomes the next cycle's start.
     */
    private var currentValue: Float = Float.MAX_VALUE
    private var randomTarget: Float = Float.MAX_VALUE
    private var isRestart = true
    /**
     * Starts at Float.MAX_VALUE so that the very first fraction is always seen as a restart.
     */
    private var lastFraction = Float.MAX_VALUE
    /**
     * Keeps the constructor start on the first cycle, when currentValue still holds its
     * Float.MAX_VALUE placeholder.
     */
    private var isFirst = true

    // 核心方法：生成随机晃动数据
    override fun evaluate(fraction: Float, startVal: Float, endVal: Float): Float {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[1273].toInt() shr 7 and 1) > 0) {
            val swordProxy =
                SwordProxy.proxyMoreArgs(
                    arrayOf<Any>(fraction, startVal, endVal),
                    this,
                    54992
                )
            if (swordProxy.isSupported) {
                return (swordProxy.result as Float)
            }
        }
        // A fraction lower than the previous one marks a new repeat; an equal fraction does not
        // count as a restart.
        isRestart = fraction < lastFraction

        lastFraction = fraction

        if (isRestart) {
            if (!isFirst) {
                startValue = currentValue
            }
            isFirst = false
            // 定义随机波动的目标值
            val range = abs(startVal - endVal) + 0.001  // 随机波动范围节点值，确保不为0
            randomTarget = runCatching {
                // 随机生成目标值 generate a target value
                min(startVal, endVal) + ThreadLocalRandom
                    .current().nextDouble(range).toFloat()
            }.getOrElse {
                // If drawing fails, the target equals the start, so the value holds still for that
                // cycle.
                startValue
            }
        }

        // The interpolation starts from the carried startValue, not from startVal: with start 2,
        // target 8 and fraction 0.5 the result is 5.
        currentValue = startValue + (randomTarget - startValue) * fraction
        return currentValue
    }

    companion object
}
