/*
 * Eases time along a cubic Bézier curve from (0,0) to (1,1) with two given control points.
 * getInterpolation treats the input as x, finds the curve parameter t for that x with Newton steps
 * in solveT, and returns y at t. The coefficient points are rebuilt on each bezierX or bezierY
 * call and read by derivativeX, so derivativeX relies on bezierX having run first.
 */
package com.tencent.qqmusiccar.v2.activity.player

import android.graphics.PointF
import android.view.animation.Interpolator

open class CubicBezierInterpolator(
    private val controlPoint1: PointF,
    private val controlPoint2: PointF
) : Interpolator {
    private val coefficientA = PointF()
    private val coefficientB = PointF()
    private val coefficientC = PointF()

    private fun bezierX(t: Float): Float {
        coefficientC.x = 3f * controlPoint1.x
        coefficientB.x = 3f * (controlPoint2.x - controlPoint1.x) - coefficientC.x
        coefficientA.x = 1 - coefficientC.x - coefficientB.x
        // For control points (1/3,1/3) and (2/3,2/3): c = 1, b = 0, a = 0, so x = t and the first
        // guess is exact.
        return t * (coefficientC.x + t * (coefficientB.x + t * coefficientA.x))
    }

    private fun derivativeX(t: Float): Float {
        return coefficientC.x + t * (2 * coefficientB.x + 3 * coefficientA.x * t)
    }

    fun bezierY(t: Float): Float {
        coefficientC.y = 3f * controlPoint1.y
        coefficientB.y = 3f * (controlPoint2.y - controlPoint1.y) - coefficientC.y
        coefficientA.y = 1 - coefficientC.y - coefficientB.y
        return t * (coefficientC.y + t * (coefficientB.y + t * coefficientA.y))
    }

    fun solveT(x: Float): Float {
        var t = x
        // There are at most 13 Newton steps, stopping once x is within 0.001; t is not clamped.
        for (i in 1 until 14) {
            val dx = bezierX(t) - x
            if (Math.abs(dx) < 0.001) {
                break
            }
            t -= dx / derivativeX(t)
        }
        return t
    }

    override fun getInterpolation(input: Float): Float {
        return bezierY(solveT(input))
    }
}
