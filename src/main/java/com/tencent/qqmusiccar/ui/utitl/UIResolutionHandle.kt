/*
 * Sorts the content area's width-to-height ratio into one of seven integer resolution types, and
 * uses that type to pick a layout resource variant by name suffix. Layout lookup falls back to a
 * related suffix and then to the original id. Each numbered query first tests one bit of
 * SwordSwitches.switches3; if the bit is set and the SwordProxy result reports isSupported, the
 * method returns that proxied value instead of computing locally. Most predicates come from
 * getResolutionType, which re-reads the content size on every call, so nothing is cached except
 * the optional change listener.
 */
package com.tencent.qqmusiccar.ui.utitl

import androidx.annotation.LayoutRes
import com.tencent.config.QQMusicConfig
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.v2.activity.ViewportSize
import com.tencent.qqmusiccar.v2.ext.getSuffixedResId
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

/**
 * 主要提供两个功能：
 * 1.保存所支持的屏幕分辨率种类，各种分辨率分类的信息，及分辨率获取方法。
 * 2.根据当前的屏幕分辨率动态加载不同的Layout资源。
 */
object UIResolutionHandle {

    /**
     * Consulted only by notifyResolutionChanged; while it is null, every viewport change is
     * reported as needing handling.
     */
    private var changeListener: HandleResolutionChanged? = null

    // 所有的分辨率类型
    private val allResolutionTypes = arrayOf(7, 6, 1, 5, 3, 2, 4)

    // 分辨率对应的文件名称
    private val resolutionNames = mapOf(
        7 to "landfts",
        6 to "suportrait",
        2 to "widerland",
        1 to "portrait",
        5 to "square",
        3 to "landscape",
        4 to "grandland"
    )

    /**
     * Reads content width and height from QQMusicUIConfig on every call and classifies them with
     * getResolutionTypeOf; for example, 1920x720 gives a ratio of about 2.67, which is type 4.
     */
    @JvmStatic
    fun getResolutionType(): Int {
        // 开关开启时由 SwordProxy 代理执行
        val switches3 = SwordSwitches.switches3
        // Bit 7 of byte 122: when it is set and the proxy reports support, the proxied value
        // replaces the local result. The methods below repeat this guard with their own bits.
        if (switches3 != null && ((switches3[122].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23384)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val width = QQMusicUIConfig.getContentWidth()
        val height = QQMusicUIConfig.getContentHeight()
        return getResolutionTypeOf(width, height)
    }

    /**
     * Returns the variant of a base layout id for the current resolution type. Every path that
     * finds nothing returns the input id unchanged: type 3, a missing suffix, a null context, or a
     * lookup result of 0.
     */
    @JvmStatic
    @LayoutRes
    fun resolveLayoutRes(@LayoutRes layoutRes: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[124].toInt() shr 3) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(layoutRes, null, 23396)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        val resolutionType = getResolutionType()
        // Landscape is the reference type, so no suffixed lookup is made.
        if (resolutionType == 3) {
            return layoutRes
        }
        val suffixName = resolutionNames[resolutionType] ?: return layoutRes
        val context = MusicApplication.getContext() ?: return layoutRes
        // A zero id means the lookup failed. For example, type 6 with no suportrait variant tries
        // portrait, and if that is also 0 the trailing takeIf returns the original id. Types 1, 2
        // and 4 take the else branch, which has no secondary fallback.
        return when (resolutionType) {
            // square、suportrait 找不到时回退到 portrait
            5,
            6 -> {
                context.getSuffixedResId(layoutRes, suffixName).takeIf { it != 0 }
                    ?: context.getSuffixedResId(layoutRes, "portrait")
            }

            // landfts 找不到时回退到 landscape
            7 -> {
                context.getSuffixedResId(layoutRes, suffixName).takeIf { it != 0 }
                    ?: context.getSuffixedResId(layoutRes, "landscape")
            }

            else -> context.getSuffixedResId(layoutRes, suffixName)
        }.takeIf { it != 0 } ?: layoutRes
    }

    /**
     * Plain width divided by height, with no classification. Because this is float division, a
     * zero height gives Infinity, or NaN when the width is also zero, rather than throwing.
     */
    @JvmStatic
    fun getScreenRatio(): Float {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[123].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23386)
            if (result.isSupported) {
                return result.result as Float
            }
        }
        val width = QQMusicUIConfig.getContentWidth()
        val height = QQMusicUIConfig.getContentHeight()
        return width * 1.0f / height
    }

    /**
     * 是否为超大屏
     */
    @JvmStatic
    fun isGrandLand(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[124].toInt() and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23393)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Only type 4, which getResolutionTypeOf assigns to ratios above 2.53.
        return getResolutionType() == 4
    }

    /**
     * 是否横屏幕
     */
    @JvmStatic
    fun isLandscape(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[124].toInt() shr 1) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23394)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val resolutionType = getResolutionType()
        // Types 3, 2, 4 and 7 are the ratios above 1.32, plus any non-positive size, which
        // getResolutionTypeOf maps to 3. Square (5) counts as portrait, not landscape.
        return resolutionType == 3 ||
            resolutionType == 2 ||
            resolutionType == 4 ||
            resolutionType == 7
    }

    @JvmStatic
    fun isCurrentPortrait(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[123].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23389)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Applies isPortraitType to the live resolution type, so the result changes whenever the
        // content size does.
        return isPortraitType(getResolutionType())
    }

    @JvmStatic
    fun isPortraitType(resolutionType: Int): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[124].toInt() shr 2) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(resolutionType, null, 23395)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Types 1, 5 and 6 cover ratios up to 1.32. Together with isLandscape's four types, they
        // split all seven types with no overlap.
        return resolutionType == 1 ||
                resolutionType == 5 ||
                resolutionType == 6
    }

    /**
     * 是否为宽屏
     */
    @JvmStatic
    fun isWideLand(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[123].toInt() shr 7) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, null, 23392)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val resolutionType = getResolutionType()
        // Types 2 and 4, meaning ratios above 2.12.
        return resolutionType == 4 ||
                resolutionType == 2
    }

    /**
     * 是否是支持的分辨率
     */
    @JvmStatic
    fun isSupportedResolution(resolutionType: Int, supportedResolutionTypes: IntArray): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[122].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    resolutionType,
                    supportedResolutionTypes
                ),
                null,
                23382
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // An empty array means no restriction, so every type counts as supported.
        return supportedResolutionTypes.isEmpty() || supportedResolutionTypes.contains(
            resolutionType
        )
    }

    /**
     * 计算当前屏幕创建的类型与目标资源原始类型的匹配分数(如果没有指定原始类型，则采用默认分辨率类型作为参照)
     */
    @JvmStatic
    fun calcResolutionScore(resolutionType: Int, supportedResolutionTypes: IntArray?): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[122].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    resolutionType,
                    supportedResolutionTypes
                ),
                null,
                23383
            )
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // The supplied types are used only when the array is non-null and contains resolutionType;
        // otherwise all seven types are used.
        val candidateTypes =
            supportedResolutionTypes?.takeIf { it.contains(resolutionType) }?.toTypedArray()
                ?: allResolutionTypes
        var score = 0
        for (t in candidateTypes) {
            val diff = t - resolutionType
            // The score is the sum of squared distances. For type 3 with [3, 5] it is 0 + 4 = 4.
            // With [5], which lacks 3, all seven types are used: 16 + 9 + 4 + 4 + 0 + 1 + 1 = 35.
            score += diff * diff
        }
        return score
    }

    @JvmStatic
    fun getResolutionTypeOf(width: Int, height: Int): Int {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[123].toInt() and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(arrayOf<Any?>(width, height), null, 23385)
            if (result.isSupported) {
                return result.result as Int
            }
        }
        // A non-positive dimension is classified as landscape, which also avoids dividing by zero.
        if (width <= 0 || height <= 0) {
            return 3
        }
        val ratio = width * 1.0f / height
        // The ranges share their endpoints, and when picks the first branch that matches. So
        // exactly 0.65 gives 6, exactly 0.74 gives 1, 1.32 gives 5, 1.35 gives 7, 2.12 gives 3,
        // and 2.53 gives 2. For example, 1280x720 has a ratio of 1.78, which is type 3.
        return when {
            0f <= ratio && ratio <= 0.65f -> 6 // suportrait
            0.65f <= ratio && ratio <= 0.74f -> 1 // portrait
            0.74f <= ratio && ratio <= 1.32f -> 5 // square
            1.32f <= ratio && ratio <= 1.35f -> 7 // landfts
            1.35f <= ratio && ratio <= 2.12f -> 3 // landscape
            2.12f <= ratio && ratio <= 2.53f -> 2 // widerland
            2.53f <= ratio && ratio <= Float.MAX_VALUE -> 4 // grandland
            else -> 3
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun getResolutionTypes(): Array<Int> {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[122].toInt() shr 4) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23381)
            if (result.isSupported) {
                return result.result as Array<Int>
            }
        }
        // Returns the internal array itself rather than a copy, so a caller that writes to it
        // changes calcResolutionScore's fallback candidates.
        return allResolutionTypes
    }

    /**
     * Replaces any earlier listener, and null clears it. If the proxy handles the call, the field
     * stays unchanged.
     */
    fun setChangeListener(listener: HandleResolutionChanged?) {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[122].toInt() shr 3) and 1) > 0 &&
            SwordProxy.proxyOneArg(listener, this, 23380).isSupported
        ) {
            return
        }
        changeListener = listener
    }

    /**
     * 通知屏幕大小已改变,并返回true表示是否需要修改发生改变，默认为发生了改变
     */
    fun notifyResolutionChanged(
        oldViewportSize: ViewportSize?,
        newViewportSize: ViewportSize
    ): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[124].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyMoreArgs(
                arrayOf<Any?>(
                    oldViewportSize,
                    newViewportSize
                ),
                this,
                23398
            )
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // With no listener, this returns true, so the change is treated as needing handling.
        return changeListener?.shouldHandleChange(oldViewportSize, newViewportSize) ?: true
    }

    /**
     * 是否为方屏
     */
    fun isSquare(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[123].toInt() shr 6) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23391)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Type 5 covers ratios from just above 0.74 through 1.32. Exactly 0.74 is classified as
        // portrait (type 1), because that branch is tested first.
        return getResolutionType() == 5
    }

    fun isSuPortrait(): Boolean {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[123].toInt() shr 5) and 1) > 0) {
            val result = SwordProxy.proxyOneArg(null, this, 23390)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        // Type 6 covers ratios up to and including 0.65.
        return getResolutionType() == 6
    }
    /**
     * Narrow screens (width/height up to 1.34) use the compact, portrait-style list rows.
     */
    @JvmStatic
    fun isCompactLayout(): Boolean = getScreenRatio() <= 1.34f

    /**
     * True when the screen is one of the portrait resolution types (portrait, square,
     * super-portrait); list rows then use their vertical-portrait layouts.
     */
    @JvmStatic
    fun isVerticalPortrait(): Boolean = isCurrentPortrait()

    /**
     * True on the portrait resolution types (portrait, square, super-portrait).
     */
    @JvmStatic
    fun isPortrait(): Boolean = isCurrentPortrait()

    /**
     * True when this build runs on the pad channel (QQMusicConfig.isPad); pad pages lay their
     * lists out in one column.
     */
    @JvmStatic
    fun isPad(): Boolean = QQMusicConfig.isPad()

    /** Small screens: a content short side under 600 px. */
    @JvmStatic
    fun isLowResolution(): Boolean =
        minOf(QQMusicUIConfig.getContentWidth(), QQMusicUIConfig.getContentHeight()) < 600
}
