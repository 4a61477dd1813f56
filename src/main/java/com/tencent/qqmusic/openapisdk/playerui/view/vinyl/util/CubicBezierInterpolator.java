/*
 * Maps an animation's elapsed-time fraction to eased progress along a cubic Bézier curve that runs
 * from (0,0) to (1,1), with startPoint and endPoint as its two control points. getInterpolation
 * first uses Newton iteration in solveTForX to find the curve parameter t whose x equals the
 * input, then returns bezierY at that t. The coefficient fields are scratch state shared by the
 * helpers: bezierDerivativeX reads the x coefficients that the preceding bezierX call wrote, so
 * the two must run in that order. Each non-constructor method first tests a bit in
 * SwordSwitches.switches6 and returns SwordProxy's result instead when the proxy reports the call
 * as supported.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.util;

import android.graphics.PointF;
import android.view.animation.Interpolator;

import com.tencent.qqmusic.sword.SwordProxy;
import com.tencent.qqmusic.sword.SwordProxyResult;
import com.tencent.qqmusic.sword.SwordSwitches;

public class CubicBezierInterpolator implements Interpolator {

    /**
     * Control points of the curve; only their x values are range-checked, so y may leave [0,1] and
     * give overshooting output.
     */
    protected PointF startPoint, endPoint;
    /**
     * Coefficients of the curve written as A·t³ + B·t² + C·t; they are recomputed on every
     * bezierX/bezierY call rather than once in the constructor.
     */
    protected PointF coefficientA = new PointF();
    protected PointF coefficientB = new PointF();
    protected PointF coefficientC = new PointF();

    public CubicBezierInterpolator(float startX, float startY, float endX, float endY) {
        this(new PointF(startX, startY), new PointF(endX, endY));
    }

    /**
     * Narrows the doubles to float and delegates, so precision beyond float is lost.
     */
    public CubicBezierInterpolator(double startX, double startY, double endX, double endY) {
        this((float) startX, (float) startY, (float) endX, (float) endY);
    }

    public CubicBezierInterpolator(PointF startPoint, PointF endPoint) throws IllegalArgumentException {
        // Keeping both control x values in [0,1] keeps the curve's x inside [0,1], which the
        // Newton solve below relies on; when both are out of range, startX is the one reported.
        if (startPoint.x < 0.0f || startPoint.x > 1.0f ||
                endPoint.x < 0.0f || endPoint.x > 1.0f) {
            if (startPoint.x < 0.0f || startPoint.x > 1.0f) {
                throw new IllegalArgumentException("startX value must be in the range [0, 1]");
            }
            if (endPoint.x < 0.0f || endPoint.x > 1.0f) {
                throw new IllegalArgumentException("endX value must be in the range [0, 1]");
            }
        }
        // Both points are kept as the same PointF objects the caller passed, so later changes to
        // them alter this curve.
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    @Override
    public float getInterpolation(final float time) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr != null && ((bArr[971] >> 7) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(time), this, 63776);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        // Example with control points (0,0) and (1,1): C=0, B=3, A=-2, so x(0.5)=0.75-0.25=0.5, t
        // stays 0.5, and y(0.5)=0.5.
        return bezierY(solveTForX(time));
    }

    public float solveTForX(float x) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr != null && ((bArr[972] >> 3) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(x), this, 63780);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        // Starts from the guess t=x and runs at most 13 Newton steps; it stops early once x(t) is
        // within 0.001 of x, otherwise it returns the last estimate.
        float t = x;
        for (int i = 1; i < 14; i++) {
            float error = bezierX(t) - x;

            if (Math.abs(error) < 0.001) {
                break;
            }
            // Newton step t -= (x(t)-x)/x'(t). Example with controls (0,0),(1,1) and x=0.25:
            // x(0.25)=0.15625, error -0.09375, x'(0.25)=1.125, so t becomes about 0.3333.
            t = t - error / bezierDerivativeX(t);
        }
        return t;
    }

    private float bezierX(float time) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr != null && ((bArr[972] >> 6) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(time), this, 63783);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        // Horner form of the Bernstein polynomial with P0=0 and P3=1: C=3·P1, B=3·(P2-P1)-C,
        // A=1-C-B.
        coefficientC.x = 3.0f * startPoint.x;
        coefficientB.x = 3.0f * (endPoint.x - startPoint.x) - coefficientC.x;
        coefficientA.x = 1.0f - coefficientC.x - coefficientB.x;
        return time * (coefficientC.x + time * (coefficientB.x + time * coefficientA.x));
    }

    public float bezierY(float time) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr != null && ((bArr[972] >> 2) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(time), this, 63779);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        // Same derivation for y; the time argument is not clamped, so values of t outside [0,1]
        // extrapolate the curve.
        coefficientC.y = 3.0f * startPoint.y;
        coefficientB.y = 3.0f * (endPoint.y - startPoint.y) - coefficientC.y;
        coefficientA.y = 1.0f - coefficientC.y - coefficientB.y;

        return time * (coefficientC.y + time * (coefficientB.y + time * coefficientA.y));
    }

    private float bezierDerivativeX(float time) {
        byte[] bArr = SwordSwitches.switches6;
        if ((bArr != null && ((bArr[972] >> 5) & 1) > 0)) {
            SwordProxyResult proxyOneArg = SwordProxy.proxyOneArg(Float.valueOf(time), this, 63782);
            if (proxyOneArg.isSupported) {
                return ((Float) proxyOneArg.result).floatValue();
            }
        }
        // Derivative 3A·t² + 2B·t + C in Horner form; it holds only after bezierX has filled the x
        // coefficients for this instance, as solveTForX ensures.
        return coefficientC.x + time * (2 * coefficientB.x + 3 * coefficientA.x * time);
    }

}
