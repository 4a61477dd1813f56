/*
 * Draws a voice-input wave. At rest it is a single horizontal line at mid-height in the faded
 * color. While the animating flag is set, five SiriWave9Curve objects each advance their phase and
 * fill a mirrored pair of gradient-shaded bumps on every frame. The view builds the curves once in
 * init from waveWidth and waveHeight, and stores the current frame's Canvas in drawCanvas so the
 * curves can draw into it. While running, the curves read speed, scale and amplitude from the
 * view, and setVol changes speed. Each method first lets SwordProxy take over when its switch bit
 * is set and the proxy reports support.
 */
package com.tencent.qqmusiccar.v2.activity.search

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RadialGradient
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import kotlin.math.abs
import kotlin.math.floor
import kotlin.math.pow
import kotlin.math.sin

/**
 * 搜索语音波形动画
 */

class SearchSiriWaveViewNine : View {

    constructor(context: Context?) : super(context)

    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)

    /**
     * Overall height scale shared by every curve; initCurves sets it to a third of waveHeight.
     */
    private var amplitude = 0f
    private var waveWidth = 0F
    private var waveHeight = 0F
    private val curveCount = 5  //波浪线条数
    /**
     * Each color index yields curveCount curves, so one entry here and five per color make five
     * curves; fadedColors is read by the same index and needs at least as many entries.
     */
    private val colors = intArrayOf(R.color.brand_highlight_color)
    private val fadedColors = intArrayOf(R.color.brand_highlight_color_57)
    private var speed = 0f
    private var scale = 0.0
    private var animating = false
    /**
     * Filled by initCurves from curveList; onDraw dereferences each entry with !!, so every slot
     * must be non-null before the first animated frame.
     */
    private lateinit var curves: Array<SiriWave9Curve?>
    /**
     * Holds the Canvas of the draw in progress; SiriWave9Curve.drawCurve draws through it with !!,
     * so curves may only be updated from inside onDraw after this is assigned.
     */
    private var drawCanvas: Canvas? = null
    private val curveList = ArrayList<SiriWave9Curve>()

    /**
     * Dimensions are read before initCurves because amplitude is derived from waveHeight.
     */
    init {
        waveWidth = resources.getDimension(R.dimen.dp_173_5)
        waveHeight = resources.getDimension(R.dimen.dp_23_5) - 1
        initCurves()
    }

    public override fun onDraw(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[806].toInt() shr 4) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 17653).isSupported
        ) {
            return
        }
        super.onDraw(canvas)
        // Must be assigned before the curves update, since they draw into this field rather than
        // receiving the canvas.
        drawCanvas = canvas
        if (!animating) {
            //画笔静音时画一条线
            drawBaseline(canvas)
        } else {
            for (curve in curves) {
                curve!!.update()
            }
            // Requests the next frame about 20 ms later, about 50 frames per second while the flag
            // stays set.
            postInvalidateDelayed(20)
        }
    }

    /**
     * 音波动画音量
     *
     * @param vol 音量
     */
    fun setVol(vol: Int) {
        var vol = vol
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 2) and 1) > 0 &&
            SwordProxy.proxyOneArg(vol, this, 17659).isSupported
        ) {
            return
        }
        // Volume is clamped to 0..10 and mapped to speed = vol / 100 + 0.1, so speed runs from 0.1
        // to 0.2; vol 5 gives 0.05 + 0.1 = 0.15 of phase per frame.
        if (vol < 0) {
            vol = 0
        }
        if (vol > 10) {
            vol = 10
        }
        speed = (vol / 100.0).toFloat()
        speed += 0.1f
        MLog.i("", " speed :$speed")
    }

    fun setAmplitude() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[807].toInt() shr 1) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 17658).isSupported
        ) {
            return
        }
    }

    private fun initCurves() {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[806].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 17652).isSupported
        ) {
            return
        }
        // Example: a waveHeight of 30 px gives an amplitude of 10 px, the peak offset before each
        // curve's own random amplitude and phase apply.
        amplitude = waveHeight / 3F
        scale = 1.0
        speed = 0.10F

        curveList.clear()
        for (i in colors.indices) {
            val color = colors[i]
            for (j in 0 until curveCount) {
                curveList.add(SiriWave9Curve(this, color, fadedColors[i], j))
            }
        }

        curves = arrayOfNulls(curveList.size)
        for (i in curveList.indices) {
            curves[i] = curveList[i]
        }
    }

    fun drawBaseline(canvas: Canvas) {
        val switches2 = SwordSwitches.switches2
        if (switches2 != null && ((switches2[806].toInt() shr 6) and 1) > 0 &&
            SwordProxy.proxyOneArg(canvas, this, 17655).isSupported
        ) {
            return
        }
        // A fresh Paint per call draws a 2 px line across the full waveWidth at waveHeight / 2,
        // the same centre line the curves start from.
        val paint = Paint()
        paint.reset()
        paint.strokeWidth = 2f
        paint.color = resources.getColor(fadedColors[0])
        canvas.drawLine(0f, (waveHeight / 2).toFloat(), waveWidth.toFloat(), (waveHeight / 2).toFloat(), paint)
    }

    /**
     * One animated bump with its own phase, random amplitude and frequency, horizontal position
     * and reusable Path; update redraws it above and below the centre line.
     */
    inner class SiriWave9Curve {
        private var path: Path? = null
        private var gradient: RadialGradient? = null
        private val paint: Paint
        private val controller: SearchSiriWaveViewNine
        private var phase = 0.0
        private var position = 0.0
        private var startColor = 0
        private var endColor = 0
        private var frequency = 0.0
        private var amplitude = 0.0
        private var needsReset = false

        constructor(controller: SearchSiriWaveViewNine, startColor: Int, endColor: Int, i: Int) {
            this.controller = controller
            this.startColor = startColor
            this.endColor = endColor
            paint = Paint()
            // position is i / curveCount, so curves 0..4 get 0, 0.2, 0.4, 0.6 and 0.8, which
            // spreads their centres and varies their speed.
            position = i.toDouble() / curveCount

            randomize()
        }

        private fun drawCurve(xCoord: Double, yCoord: Double, lastYCord: Double, radius: Double) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[806].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf<Any>(xCoord, yCoord, lastYCord, radius), this, 17651).isSupported
            ) {
                return
            }
            // Android's RadialGradient rejects a non-positive radius, so a zero peak falls back to
            // 1.15; CLAMP keeps endColor beyond the radius.
            gradient = RadialGradient(
                xCoord.toFloat(),
                yCoord.toFloat(),
                if (radius == 0.0) {
                    1.15f
                } else {
                    radius.toFloat()
                },
                resources.getColor(startColor),
                resources.getColor(endColor),
                Shader.TileMode.CLAMP
            )
            paint.shader = gradient
            paint.isAntiAlias = true
            path?.lineTo(lastYCord.toFloat(), yCoord.toFloat())
            path?.close()
            controller.drawCanvas!!.drawPath(path!!, paint)
        }

        private fun randomize() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && (switches2[805].toInt() and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 17641).isSupported
            ) {
                return
            }
            // amplitude falls in [0.3, 1.0) and frequency is 2, 3 or 4; a higher frequency narrows
            // the bump.
            amplitude = 0.3 + Math.random() * 0.7
            frequency = floor(Math.random() * 3) + 2
        }

        fun updatePath(index: Int) {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[805].toInt() shr 7) and 1) > 0 &&
                SwordProxy.proxyOneArg(index, this, 17648).isSupported
            ) {
                return
            }
            // Phase advances by speed × (1 - 0.5·sin(π·position)): position 0 moves at full speed,
            // and position 0.4 gives sin ≈ 0.951, about 0.52 × speed, so the curves drift out of
            // step.
            phase += controller.speed * (1 - (0.5 * Math.sin(Math.PI * position)))
            controller.drawCanvas
            if (path == null) {
                path = Path()
            } else {
                path!!.reset()
            }

            path!!.moveTo(0f, (controller.waveHeight / 2).toFloat())
            // Centre x = waveWidth/4 + position·waveWidth/2; with waveWidth 200 and position 0.8
            // this is 50 + 80 = 130.
            val i: Double = (controller.waveWidth / 2).toDouble()
            val x: Double = (-controller.waveWidth / 4).toDouble() + position * i + i

            val y = (controller.waveHeight / 2).toDouble()
            var first: Double = 0.0
            var x0 = -3.0

            // Samples x0 from -3 to 3 in steps of 0.01, about 600 points spanning 0.75·waveWidth
            // on each side of the centre.
            while (x0 <= 3) {
                var xPos = x + x0 * controller.waveWidth / 4
                // computeValue is never positive, so index 1 lifts points above the centre line
                // and index -1 mirrors them below it.
                var yPos =
                    y + computeValue(x0) * index // 正值向下走，负值向上走
                if (first > 0 || xPos > 0) {
                    first = 1.0
                }
                path!!.lineTo(xPos.toFloat(), yPos.toFloat())
                x0 += 0.01
            }

            drawCurve(x, y, first, abs(computeValue(0.0)))
        }

        fun update() {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[805].toInt() shr 2) and 1) > 0 &&
                SwordProxy.proxyOneArg(null, this, 17643).isSupported
            ) {
                return
            }
            // A reset flagged by computeValue in the previous frame is applied before the paths
            // are rebuilt.
            if (needsReset) {
                randomize()
                needsReset = false
            }
            updatePath(-1)
            updatePath(1)
        }

        /**
         * 计算x处的波形偏移，偏移过小时标记需要重新随机参数
         * @param x
         */
        fun computeValue(x: Double): Double {
            val switches2 = SwordSwitches.switches2
            if (switches2 != null && ((switches2[805].toInt() shr 1) and 1) > 0) {
                val swordProxy = SwordProxy.proxyOneArg(x, this, 17642)
                if (swordProxy.isSupported) {
                    return swordProxy.result as Double
                }
            }
            // Peak = -|sin(phase)| · scale · amplitude · controller.amplitude, so it is zero or
            // negative and pulses twice per 2π of phase.
            var sin =
                -1 * abs(sin(phase)) * controller.scale * amplitude * controller.amplitude

            // The falloff (1 / (1 + (frequency·x)²))² is 1 at x = 0; with frequency 2 at x = 1 it
            // is (1/5)² = 0.04.
            val value = sin * (1 / (1 + (frequency * x).pow(2))).pow(2)

            // A near-zero value, for example when sin(phase) approaches zero, marks the curve for
            // new random parameters at its next update.
            if (abs(value) < 0.001) {
                needsReset = true
            }
            return value
        }
    }
}
