/*
 * Supplies a landscape gradient-background shader with its per-frame uniform values: two gradient
 * colours, a crop rectangle, the aspect ratio and an animation clock. The setters only store
 * values. Each getParamMap call advances the clock and packs everything into a name-to-value map.
 */
package com.example.tekengine

import DorvaNor.Render.TekBaseShader

/**
 * 横屏渐变背景着色器
 */
class TekLandscapeGradientBgShader : TekBaseShader() {
    private var cropMinX: Float = 0f
    private var cropMaxX: Float = 1f
    private var cropMinY: Float = 0f
    private var cropMaxY: Float = 1f
    private var time: Float = 0f
    private var duration: Float = 14f

    fun setCropMinX(minX: Float) {
        this.cropMinX = minX
    }

    fun setCropMaxX(maxX: Float) {
        this.cropMaxX = maxX
    }

    fun setCropMinY(minY: Float) {
        this.cropMinY = minY
    }

    fun setCropMaxY(maxY: Float) {
        this.cropMaxY = maxY
    }

    fun setTime(time: Float) {
        this.time = time
    }

    fun setDuration(duration: Float) {
        this.duration = duration
    }

    override fun getParamMap(): Map<String, Any> {
        val params = mutableMapOf<String, Any>()
        // 控制动画时间循环
        if (this.time >= duration) {
            this.time = 0f
        }
        this.time += 0.03333333f // 每次约推进 1/30

        params["IsForSurfaceView"] = mIsForSurfaceView
        params["BgColor"] = TekBaseShader.toBgColorFloats(mBgColor)
        // 直接使用 magicColorPair 中的颜色
        val firstColor = TekBaseShader.toColorFloats(magicColorPair.first)
        val secondColor = TekBaseShader.toColorFloats(magicColorPair.second)
        params["FirstColor"] = firstColor
        params["SecondColor"] = secondColor
        params["CropMinX"] = cropMinX
        params["CropMaxX"] = cropMaxX
        params["CropMinY"] = cropMinY
        params["CropMaxY"] = cropMaxY
        params["AspectRatio"] = this.aspectRatio
        params["Duration"] = duration
        params["Time"] = time

        return params
    }

    companion object
}
