/*
 * Evaluates an animated float that swings back and forth between random points inside the
 * start–end range instead of moving straight from start to end. Each call tracks the previous
 * fraction, and a fraction lower than the last one marks a new cycle. The value then moves
 * linearly from where it is now towards a fresh random target.
 */
package com.tencent.qqmusiccar.v2.utils.view

import android.animation.TypeEvaluator
import java.util.concurrent.ThreadLocalRandom
import kotlin.math.abs
import kotlin.math.min

class RandomSwingEvaluator : TypeEvaluator<Any> {
    private var lastFraction = 0f
    private var fromValue = 0f
    private var targetValue = 0f
    private var currentValue = 0f
    private var pendingStart = false
    private var isReversed = false

    override fun evaluate(fraction: Float, startValue: Any, endValue: Any): Float {
        return computeRandomSwing(fraction, (startValue as Number).toFloat(), (endValue as Number).toFloat())
    }

    /**
     * The first calls never count as reversed, because lastFraction starts at 0, so fromValue and
     * targetValue stay 0 and the result is 0 until the fraction first drops.
     */
    fun computeRandomSwing(fraction: Float, start: Float, end: Float): Float {
        isReversed = fraction < lastFraction

        lastFraction = fraction
        // A falling fraction starts a new cycle: swing from the current value towards a new random target
        if (isReversed) {
            if (!pendingStart) {
                // Starting the new swing from currentValue keeps the motion continuous with no
                // jump.
                fromValue = currentValue
            }
            pendingStart = false
            targetValue = randomInRange(abs(start - end) + 0.001, start, end)
        }

        // Linear interpolation: from 5, target 15 and fraction 0.4 give 5 + 10 × 0.4 = 9.
        currentValue = fromValue + (targetValue - fromValue) * fraction

        return currentValue
    }

    /**
     * nextDouble(range) lies in [0, range), so for start 10 and end 30 the target lies in [10,
     * 30.001). If anything throws, fromValue is returned and that cycle holds still.
     */
    private fun randomInRange(range: Double, start: Float, end: Float): Float {
        return try {
            ThreadLocalRandom.current().nextDouble(range).toFloat() + min(start, end)
        } catch (e: Throwable) {
            fromValue
        }
    }

    companion object
}
