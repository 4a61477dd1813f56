/*
 * Emits fresh edit resources for whichever orientations have a background, each with its mask
 * combined through applyMaskToBitmap and isTopAdjust set to false.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap

internal suspend fun DiyBackgroundViewModel.setEditResource(
    portraitBackground: Bitmap?,
    portraitMask: Bitmap?,
    landscapeBackground: Bitmap?,
    landscapeMask: Bitmap?,
) {
    // A null background leaves that orientation's flow unchanged; a null mask is still passed to
    // applyMaskToBitmap.
    if (portraitBackground != null) {
        val resolvedMask =
            DiyBackgroundUtil.applyMaskToBitmap(portraitBackground, portraitMask)
        portraitResourceFlow.emit(
            DiyEditResource(
                original = portraitBackground,
                mask = resolvedMask,
                isTopAdjust = false
            )
        )
    }
    if (landscapeBackground != null) {
        val resolvedMask =
            DiyBackgroundUtil.applyMaskToBitmap(landscapeBackground, landscapeMask)
        landscapeResourceFlow.emit(
            DiyEditResource(
                original = landscapeBackground,
                mask = resolvedMask,
                isTopAdjust = false
            )
        )
    }
}
