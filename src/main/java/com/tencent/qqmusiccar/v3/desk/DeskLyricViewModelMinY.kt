package com.tencent.qqmusiccar.v3.desk

import android.graphics.Rect
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.business.lyricnew.desklyric.DeskLyricController
import com.tencent.qqmusiccar.utils.FeatureUtils

// Lowest window offset: half the lyric height, reduced by the rect's top when a rect is present
internal fun computeDeskLyricMinY(): Int {
    val switches3 = SwordSwitches.switches3
    if (switches3 != null && (switches3[1212].toInt() shr 3 and 1) > 0) {
        val targetResult = SwordProxy.proxyOneArg(null, null, 32100)
        if (targetResult.isSupported) {
            return targetResult.result as Int
        }
    }
    val rect: Rect? = FeatureUtils.insetRect
    val half = DeskLyricController.getInstance().getScreenHeight() / 2
    // Integer division truncates, so a height of 201 gives half 100. With rect.top 30 the result
    // is -70; without a rect it is -100.
    return -(if (rect != null) half - rect.top else half)
}
