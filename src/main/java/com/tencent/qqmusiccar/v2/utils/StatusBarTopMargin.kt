/*
 * Places a guideline 10dp from the top when TvPreferences is not in full-screen mode, and 6dp when
 * it is.
 */
package com.tencent.qqmusiccar.v2.utils

import androidx.constraintlayout.widget.Guideline
import com.tencent.qqmusiccar.common.sp.TvPreferences
import com.tencent.qqmusiccar.v2.ext.dpToPx

fun Guideline.applyStatusBarTopMargin() {
    val height = 6.dpToPx()
    this.setGuidelineBegin(if (!TvPreferences.getInstance().isFullScreen) 10.dpToPx() else height)
}
