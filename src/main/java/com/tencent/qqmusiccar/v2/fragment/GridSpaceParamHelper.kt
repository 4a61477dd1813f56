/*
 * Picks a grid column count from the content type and the current resolution type. It also turns a
 * container width, a spacing and either a fixed column count or a fixed item width into an
 * ItemLayoutParams. Each function first checks a bit of SwordSwitches.switches1; when that bit is
 * set and SwordProxy reports isSupported, the proxy's result is returned instead of the local
 * rules. createLayoutParams delegates to computeLayoutParams, and each of the two runs its own
 * switch check. getSpanCount reads UIResolutionHandle.getResolutionType() on every call, so its
 * answer follows the resolution type at call time.
 */
package com.tencent.qqmusiccar.v2.fragment

import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.ui.utitl.UIResolutionHandle

object GridSpaceParamHelper {
    fun getSpanCount(gridType: GridType): Int {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[753].toInt() shr 1 and 1) > 0) {
            val proxyResult = SwordProxy.proxyOneArg(gridType, this, 6026)
            if (proxyResult.isSupported) {
                return proxyResult.result as Int
            }
        }
        // The when covers every GridType without an else branch, so any new GridType value needs
        // its own branch here. For example, MV gives 5 columns at type 4, 3 at types 6 and 1, and
        // 4 otherwise.
        return when (gridType) {
            GridType.LONG_AUDIO_SONG -> {
                when (UIResolutionHandle.getResolutionType()) {
                    4 -> 3
                    else -> 2
                }
            }
            GridType.MV -> {
                when (UIResolutionHandle.getResolutionType()) {
                    4 -> 5
                    6 -> 3
                    1 -> 3
                    else -> 4
                }
            }
            GridType.SINGER -> {
                when (UIResolutionHandle.getResolutionType()) {
                    4 -> 7
                    3 -> 5
                    2 -> 6
                    else -> 4
                }
            }
            // FOLDER and AlBUM share one rule: 5 columns at resolution type 4, otherwise 4.
            GridType.FOLDER,
            GridType.AlBUM -> {
                when (UIResolutionHandle.getResolutionType()) {
                    4 -> 5
                    else -> 4
                }
            }
        }
    }

    /** Columns per row for [gridType]; same as [getSpanCount]. */
    fun getColumnCount(gridType: GridType): Int = getSpanCount(gridType)

    fun createLayoutParams(
        totalWidth: Int,
        spacing: Int,
        spanCount: Int,
        itemWidth: Int? = null
    ): ItemLayoutParams {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[753].toInt() and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(totalWidth, spacing, spanCount, itemWidth), this, 6025
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as ItemLayoutParams
            }
        }
        // Both switch checks are consulted in turn, first this one and then the one inside
        // computeLayoutParams.
        return computeLayoutParams(totalWidth, spacing, spanCount, itemWidth)
    }

    internal fun computeLayoutParams(
        totalWidth: Int,
        spacing: Int,
        spanCount: Int,
        itemWidth: Int?
    ): ItemLayoutParams {
        val switches1 = SwordSwitches.switches1
        if (switches1 != null && (switches1[752].toInt() shr 7 and 1) > 0) {
            val proxyResult = SwordProxy.proxyMoreArgs(
                arrayOf(totalWidth, spacing, spanCount, itemWidth), this, 6024
            )
            if (proxyResult.isSupported) {
                return proxyResult.result as ItemLayoutParams
            }
        }
        // When itemWidth is given, the spanCount argument is ignored and the column count is
        // derived from the widths instead.
        if (itemWidth != null) {
            //动态spanCount
            var _spanCount: Int = totalWidth / itemWidth
            var _spacing: Int = spacing
            // 从最多列数往下找，取第一个间距不小于 spacing 的列数
            for (m in _spanCount downTo 2) {
                // Example: totalWidth 1000, itemWidth 200, spacing 40. The search starts at 5,
                // where m=5 gives n=0. Then m=4 gives n=(1000-800)/3=66, so 4 columns with spacing
                // 66 are returned, and integer division drops the leftover pixels.
                val n = (totalWidth - itemWidth * m) / (m - 1)
                if (n >= spacing) {
                    _spanCount = m
                    _spacing = n
                    break
                }
            }
            return ItemLayoutParams(
                itemWidth = itemWidth,
                columnSpacing = _spacing,
                spanCount = _spanCount
            )
        } else {
            //固定spanCount
            val _spanCount: Int = spanCount
            // The width left after spanCount-1 gaps is split evenly. For example, width 1000,
            // spacing 20 and 4 columns give (1000-60)/4=235, and any remainder goes unused.
            val _itemWidth: Int = (totalWidth - (_spanCount - 1) * spacing) / _spanCount
            val _spacing: Int = spacing
            return ItemLayoutParams(
                itemWidth = _itemWidth,
                columnSpacing = _spacing,
                spanCount = _spanCount
            )
        }
        //需要计算垂直间隔，暂不支持
    }
}
