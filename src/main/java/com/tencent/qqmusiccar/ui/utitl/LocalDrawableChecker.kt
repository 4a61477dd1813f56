/*
 * Checks an ImageView's current drawable in two ways: how far the device density is above the
 * density of the bitmap resource, and how much more memory the bitmap uses than the view's pixel
 * area needs. checkImage runs checkDensity and then checkMemory, and wraps both results in
 * ImageCheckResult. ImageCheckResult combines the two verdicts and adds some exemptions. logResult
 * turns such a result, plus the hints from buildSuggestions, into one debug log message. Empty or
 * preset cases return instances held in the companion objects.
 */
package com.tencent.qqmusiccar.ui.utitl

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.DisplayMetrics
import android.widget.ImageView

import androidx.annotation.DrawableRes

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.innovation.common.util.UtilContext
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

object LocalDrawableChecker {

    /**
     * With all defaults this describes an empty result: zero memory, ratio 0 and isOptimal true.
     * The private fields still take part in equals, hashCode and toString.
     */
    class MemoryCheckResult(val actualMemory: Long = 0L, private val theoreticalMemory: Long = 0L, val memoryRatio: Float = 0f, val isOptimal: Boolean = true, private val isVector: Boolean = false, val bitmapSize: String = "", val viewSize: String = "") {
        /**
         * Converts bytes to megabytes by dividing by 1024 twice, so 4,194,304 bytes gives 4.0.
         */
        val actualMemoryMb: Float get() = actualMemory / 1024f / 1024f
        val theoreticalMemoryMb: Float get() = theoreticalMemory / 1024f / 1024f

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is MemoryCheckResult) return false
            if (actualMemory != other.actualMemory) return false
            if (theoreticalMemory != other.theoreticalMemory) return false
            // Floats are compared with compareTo so that two NaN ratios count as equal, which
            // matches how Float.hashCode treats them.
            if (memoryRatio.compareTo(other.memoryRatio) != 0) return false
            if (isOptimal != other.isOptimal) return false
            if (isVector != other.isVector) return false
            if (bitmapSize != other.bitmapSize) return false
            if (viewSize != other.viewSize) return false
            return true
        }

        override fun toString(): String = "MemoryCheckResult(actualMemory=$actualMemory, theoreticalMemory=$theoreticalMemory, memoryRatio=$memoryRatio, isOptimal=$isOptimal, isVector=$isVector, bitmapSize=$bitmapSize, viewSize=$viewSize)"

        override fun hashCode(): Int =
            ((((((actualMemory.hashCode() * 31 + theoreticalMemory.hashCode()) * 31 + memoryRatio.hashCode()) * 31 + isOptimal.hashCode()) * 31 + isVector.hashCode()) * 31 + bitmapSize.hashCode()) * 31 + viewSize.hashCode())

        companion object {
            // Every "no drawable" or "no bitmap" case in checkMemory returns this one instance.
            private val EMPTY = MemoryCheckResult()

            fun getEmpty(): MemoryCheckResult = EMPTY
        }
    }

    /**
     * Only the six exact standard dpi constants are mapped. An in-between density such as 420
     * gives "unknown".
     */
    private fun densityQualifier(density: Int): String = when (density) {
        DisplayMetrics.DENSITY_LOW -> "ldpi"
        DisplayMetrics.DENSITY_MEDIUM -> "mdpi"
        DisplayMetrics.DENSITY_HIGH -> "hdpi"
        DisplayMetrics.DENSITY_XHIGH -> "xhdpi"
        DisplayMetrics.DENSITY_XXHIGH -> "xxhdpi"
        DisplayMetrics.DENSITY_XXXHIGH -> "xxxhdpi"
        else -> "unknown"
    }

    /**
     * If the id cannot be resolved, getResourceEntryName throws, and the method returns
     * "Unknown(id)" instead of failing the log call.
     */
    private fun resourceName(@DrawableRes resId: Int): String = try {
        UtilContext.getContext().resources.getResourceEntryName(resId)
    } catch (_: Exception) {
        "Unknown($resId)"
    }

    class ImageCheckResult(val densityCheck: DensityCheckResult, val memoryCheck: MemoryCheckResult) {
        // 小图或内存比例为 1 时也视为合理
        val isOptimal: Boolean = (densityCheck.isOptimal && memoryCheck.isOptimal) || memoryCheck.actualMemory in 1L..9999L || memoryCheck.memoryRatio == 1f

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ImageCheckResult) return false
            if (densityCheck != other.densityCheck) return false
            if (memoryCheck != other.memoryCheck) return false
            return true
        }

        override fun toString(): String = "ImageCheckResult(densityCheck=$densityCheck, memoryCheck=$memoryCheck)"

        override fun hashCode(): Int = densityCheck.hashCode() * 31 + memoryCheck.hashCode()
    }

    /**
     * resId is a var so that checkDensity can put the view's id on the preset results it returns.
     */
    class DensityCheckResult(
        var resId: Int = 0,
        val resourceDensity: Int = 0,
        val deviceDensity: Int = 0,
        val scaleFactor: Float = 0f,
        val isOptimal: Boolean = true
    ) {
        val resourceDensityName: String get() = densityQualifier(resourceDensity)
        val deviceDensityName: String get() = densityQualifier(deviceDensity)

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is DensityCheckResult) return false
            if (resId != other.resId) return false
            if (resourceDensity != other.resourceDensity) return false
            if (deviceDensity != other.deviceDensity) return false
            if (scaleFactor.compareTo(other.scaleFactor) != 0) return false
            if (isOptimal != other.isOptimal) return false
            return true
        }

        override fun toString(): String =
            "DensityCheckResult(resId=$resId, resourceDensity=$resourceDensity, deviceDensity=$deviceDensity, scaleFactor=$scaleFactor, isOptimal=$isOptimal)"

        override fun hashCode(): Int =
            ((((resId * 31 + resourceDensity) * 31 + deviceDensity) * 31 + scaleFactor.hashCode()) * 31 + isOptimal.hashCode())

        companion object {
            private val OPTIMAL = DensityCheckResult(isOptimal = true)
            private val NOT_OPTIMAL = DensityCheckResult(isOptimal = false)

            fun getOptimal(): DensityCheckResult = OPTIMAL

            fun getNotOptimal(): DensityCheckResult = NOT_OPTIMAL
        }
    }

    /**
     * The two checks do not depend on each other. Each one reads the view's drawable itself.
     */
    fun checkImage(imageView: ImageView): ImageCheckResult {
        val densityCheck = checkDensity(imageView)
        val memoryCheck = checkMemory(imageView)
        return ImageCheckResult(densityCheck, memoryCheck)
    }

    fun checkDensity(imageView: ImageView): DensityCheckResult {
        // With no drawable, the result counts as optimal. It carries the view's id rather than a
        // drawable id, so logResult shows the view's entry name.
        val drawable = imageView.drawable ?: return DensityCheckResult.getOptimal().apply { resId = imageView.id }
        // When no drawable id is found for the drawable, the density cannot be checked, and the
        // result is marked not optimal with the view's id.
        val resId = SkinCompatResources.getCachedDrawableId(drawable) ?: return DensityCheckResult.getNotOptimal().apply { this.resId = imageView.id }

        // inJustDecodeBounds reads only the header and allocates no pixels. decodeResource still
        // fills options.inDensity with the density of the bucket the resource was loaded from. The
        // returned bitmap is not needed.
        val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        // The cached resources are used when present, so the device density comes from the same
        // Resources that the drawable is decoded against.
        val res = DensityUtils.getCachedResources() ?: imageView.context.resources
        BitmapFactory.decodeResource(res, resId, options)

        val deviceDensity = res.displayMetrics.densityDpi
        val resourceDensity = options.inDensity
        // Example: a 160 dpi resource on a 480 dpi device gives 3.0, which is not optimal. A 240
        // dpi resource on a 320 dpi device gives about 1.33, which is within the limit. A zero
        // inDensity makes the float division give Infinity, which counts as not optimal.
        val scaleFactor = deviceDensity.toFloat() / resourceDensity
        val isOptimal = scaleFactor <= 1.5f

        return DensityCheckResult(resId, resourceDensity, deviceDensity, scaleFactor, isOptimal)
    }

    fun checkMemory(imageView: ImageView): MemoryCheckResult {
        val d = imageView.drawable ?: return MemoryCheckResult.getEmpty()
        // Vector, shape, color and other non-bitmap drawables get a fixed 1024 bytes and the
        // vector flag. There is no pixel buffer to measure for them.
        if (d !is BitmapDrawable) return MemoryCheckResult(actualMemory = 1024L, isVector = true)
        val bitmap = d.bitmap ?: return MemoryCheckResult.getEmpty()

        val actualMemory = bitmap.byteCount.toLong()
        val w = imageView.width
        val h = imageView.height
        // Only RGB_565 is counted as 2 bytes per pixel. Every other config is assumed to use 4.
        val bytesPerPixel = if (bitmap.config == Bitmap.Config.RGB_565) 2L else 4L
        // Before layout the view's width and height are 0, so the theoretical size falls back to
        // the actual size and the ratio becomes 1. Example: a 1080×1080 ARGB_8888 bitmap
        // (4,665,600 bytes) in a 540×540 view (1,166,400 bytes) gives a ratio of 4.0, which is
        // above the 2x limit.
        val theoreticalMemory = if (w > 0 && h > 0) w * h * bytesPerPixel else actualMemory
        val memoryRatio = actualMemory.toFloat() / theoreticalMemory
        val isOptimal = memoryRatio <= 2f

        return MemoryCheckResult(
            actualMemory, theoreticalMemory, memoryRatio, isOptimal, false, "${bitmap.width}×${bitmap.height}", "${w}×$h"
        )
    }

    fun logResult(tag: String, result: ImageCheckResult) {
        val d = result.densityCheck
        val m = result.memoryCheck
        // For preset density results, resId holds the view's id, so the name shown may be the
        // view's id name.
        val name = resourceName(d.resId)
        val scale = String.format("%.2f", d.scaleFactor)
        val densityState = if (d.isOptimal) "✅ 正常" else "\u26a0\ufe0f 需优化"
        val memState = if (m.isOptimal) "✅ 正常" else "\u26a0\ufe0f 过大"
        val actualMb = String.format("%.2f", m.actualMemoryMb)
        val theoMb = String.format("%.2f", m.theoreticalMemoryMb)
        val ratio = String.format("%.2f", m.memoryRatio)

        // The whole report goes out as a single log entry. trimIndent strips the template's shared
        // leading whitespace.
        MLog.d("LocalDrawableChecker", """
             $tag
            ========== ImageView 检查结果 ==========
            资源 ID: $name
            
            【密度检查】
            资源密度: ${d.resourceDensity} dpi (${d.resourceDensityName})
            设备密度: ${d.deviceDensity} dpi (${d.deviceDensityName})
            缩放倍数: ${scale}x
            密度状态: $densityState
            
            【内存检查】
            实际内存: $actualMb MB
            理论内存: $theoMb MB
            内存比例: ${ratio}x
            Bitmap尺寸: ${m.bitmapSize}
            View尺寸: ${m.viewSize}
            内存状态: $memState
            
            【建议】
            ${buildSuggestions(result)}
        """.trimIndent())
    }

    private fun buildSuggestions(result: ImageCheckResult): String {
        val suggestions = mutableListOf<String>()
        with(result.densityCheck) {
            if (!isOptimal) {
                // The suggested folder is named after the device's density bucket. On a
                // non-standard density it reads drawable-unknown.
                val resourceName = deviceDensityName.lowercase()
                suggestions += "• 将图片移动到 drawable-$resourceName 目录"
            }
        }
        with(result.memoryCheck) {
            if (!isOptimal) {
                suggestions += "• 考虑压缩图片或使用更小尺寸"
                suggestions += "• 检查是否需要如此高的分辨率"
            }
            // This is checked separately from isOptimal. Any ratio above 4 has already failed the
            // 2x limit, so this hint is added after the two general ones.
            if (memoryRatio > 4f) {
                suggestions += "• 图片内存占用过大，建议使用 Glide 的 override() 限制尺寸"
            }
        }
        // A fixed "nothing to optimise" message is returned when neither check added a hint.
        return if (suggestions.isEmpty()) "无需优化，图片配置合理" else suggestions.joinToString("\n")
    }
}
