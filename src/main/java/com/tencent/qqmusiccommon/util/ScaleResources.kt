/*
 * Resources subclass that replaces the display density with one derived from the current content
 * width and height, so that dimension lookups scale with the screen. Each dimension or metrics
 * call first goes through getScaledDisplayMetrics. That method recomputes the density only when
 * none is set or the content size differs from the size used last time. It then writes the
 * density, densityDpi and scaledDensity into both the system-wide DisplayMetrics and this
 * instance's metrics. resetDensity forces a recompute, and setSkipDensityDpi leaves densityDpi
 * untouched.
 */
package com.tencent.qqmusiccommon.util

import android.content.res.AssetManager
import android.content.res.Configuration
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue

import com.zalleren.privacy.delegate.PrivacyInfoUtils
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccommon.appconfig.ImportantPreferences
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

/**
 * 根据屏幕尺寸重新计算density的Resources
 */
class ScaleResources(
    assets: AssetManager?,
    metrics: DisplayMetrics?,
    config: Configuration?
) : Resources(assets, metrics, config) {
    /**
     * A value of 0 means no density has been computed yet or it was reset. isScreenSizeChanged
     * treats this as a change.
     */
    private var targetDensity = 0f
    private var scaledDensity = 0f
    private var targetDensityDpi = 0
    private var skipDensityDpi = false

    // 上次计算密度时的屏幕宽高
    private var screenSize: Pair<Int, Int> = 0 to 0

    private fun applyTargetDensity(stable: DisplayMetrics?, config: Configuration?) {
        // refresh
        QQMusicUIConfig.updateScreenMetrics(false, stable, config)

        // findTargetDensity returns -1 while the content size is still unknown. In that case all
        // fields keep their old values.
        val density = findTargetDensity()
        if (density > 0) {
            targetDensity = density

            // AC822X adaptation
            if (ImportantPreferences.isPrivacyAgreed() &&
                    PrivacyInfoUtils.getModel().equals("AC822X")) {
                targetDensity /= 1.5f
            }
            // DENSITY_DEFAULT is 160, so a density of 4 gives a densityDpi of 640.
            targetDensityDpi = (DisplayMetrics.DENSITY_DEFAULT * targetDensity).toInt()
            // Keeps the system ratio of font scale to density. For example, a target of 4 with a
            // system scaledDensity of 3.3 and density of 3 gives 4.4.
            scaledDensity = targetDensity * QQMusicUIConfig.getScaledDensity() * 1f /
                    QQMusicUIConfig.getDensity()
            QQMusicUIConfig.setCustomScale(targetDensity)

            if (isScreenSizeChanged()) {
                MLog.d(TAG,
                    "showWH=(${screenSize.first}, ${screenSize.second}), " +
                    "targetDensity = $targetDensity, targetDensityDpi = $targetDensityDpi, " +
                    "targetScaledDensity = $scaledDensity " +
                    "oldDen = ${QQMusicUIConfig.getDensity()} " +
                    "configWDp = ${configuration.screenWidthDp}, " +
                    "configHDp = ${configuration.screenHeightDp}"
                )
            }
        } else {
            MLog.d(TAG, "findTargetDensity err init not over")
        }
    }

    private fun findTargetDensity(): Float {
        // refresh
        val screenW = QQMusicUIConfig.getContentWidth()
        val screenH = QQMusicUIConfig.getContentHeight()

        if (screenW > 0 && screenH > 0) {
            screenSize = screenW to screenH
            // Width divided by height picks the reference width band. For example, 1920x1080 gives
            // 1.78, which falls in the third band. Its width lies between 1700 and 2000, so the
            // scale is 1 and the density is 4.
            val area = (screenW * 1f / screenH).toDouble()
            // 按宽高比选取基准尺寸，超出基准范围时按比例缩放
            val scale = if (area <= 0.75) {
                if (screenW >= 1080) {
                    // Widths between the lower and upper reference keep scale 1. Above the upper
                    // reference the scale grows linearly.
                    if (screenW > 1400) screenW / 1400f else 1f
                } else {
                    // Below the reference width the scale shrinks. For example, 720 wide gives
                    // 0.667, so the density is about 2.67.
                    screenW / 1080f
                }
            } else if (area < 1.33) {
                if (screenW >= 1300) {
                    if (screenW > 1500) screenW / 1500f else 1f
                } else {
                    screenW / 1300f
                }
            } else if (area <= 2.12) {
                if (screenW >= 1700) {
                    if (screenW > 2000) screenW / 2000f else 1f
                } else {
                    screenW / 1700f
                }
            } else { // area > 2.12
                // Very wide screens scale by height instead. For example, 2560x1080 has a ratio of
                // 2.37, so the scale is 1080/1000 = 1.08 and the density is 4.32.
                if (screenH >= 700 && screenW >= 2200) {
                    if (screenH > 1000) screenH * 1f / 1000f else 1f
                } else if (screenW < 2200) {
                    screenW / 2200f
                } else {
                    screenH * 1f / 700f
                }
            }
            return 4f * scale
        }
        // -1 signals that the size is unknown. applyTargetDensity only accepts positive results.
        return -1f
    }

    private fun isScreenSizeChanged(): Boolean {
        return targetDensity == 0f ||
                screenSize != (QQMusicUIConfig.getContentWidth() to QQMusicUIConfig.getContentHeight())
    }

    private fun getScaledDisplayMetrics(stable: DisplayMetrics? = null, config: Configuration? = null): DisplayMetrics {
        if (isScreenSizeChanged()) {
            applyTargetDensity(stable, config)
        }
        val metrics: DisplayMetrics
        // Checked again because a failed recompute leaves the state unchanged. In that case the
        // unmodified base metrics are returned.
        if (isScreenSizeChanged()) {
            metrics = super.getDisplayMetrics()
        } else {
            // Replace the system static display metrics
            val systemMetrics = getSystem().displayMetrics
            systemMetrics.density = targetDensity
            if (!skipDensityDpi) {
                systemMetrics.densityDpi = targetDensityDpi
            }
            systemMetrics.scaledDensity = scaledDensity
            metrics = super.getDisplayMetrics()
            metrics.density = targetDensity
            if (!skipDensityDpi) {
                metrics.densityDpi = targetDensityDpi
            }
            metrics.scaledDensity = scaledDensity
        }
        return metrics
    }

    fun setSkipDensityDpi(skip: Boolean) {
        skipDensityDpi = skip
    }

    fun resetDensity() {
        // Clearing the density makes isScreenSizeChanged true, so the next call recomputes
        // immediately.
        targetDensity = 0f
        getScaledDisplayMetrics(super.getDisplayMetrics(), super.getConfiguration())
    }

    override fun getDimension(id: Int): Float {
        // Called only for its side effect, so the scaled density is in place before super converts
        // the dimension.
        getScaledDisplayMetrics()
        return super.getDimension(id)
    }

    override fun getDimensionPixelOffset(id: Int): Int {
        getScaledDisplayMetrics()
        return super.getDimensionPixelOffset(id)
    }

    override fun getDimensionPixelSize(id: Int): Int {
        getScaledDisplayMetrics()
        return super.getDimensionPixelSize(id)
    }

    override fun getDisplayMetrics(): DisplayMetrics {
        return if (isScreenSizeChanged()) {
            // When a recompute is due, the base metrics and configuration are passed to the UI
            // config refresh. Otherwise it is called without arguments.
            getScaledDisplayMetrics(super.getDisplayMetrics(), super.getConfiguration())
        } else {
            getScaledDisplayMetrics()
        }
    }

    override fun getValue(id: Int, outValue: TypedValue?, resolveRefs: Boolean) {
        super.getValue(id, outValue, resolveRefs)
    }

    override fun getValueForDensity(
        id: Int,
        density: Int,
        outValue: TypedValue?,
        resolveRefs: Boolean
    ) {
        // Applies the scaled metrics before super resolves the value for the requested density.
        getScaledDisplayMetrics()
        super.getValueForDensity(id, density, outValue, resolveRefs)
    }

    companion object {
        private const val TAG = "ScaleResources"
    }
}
