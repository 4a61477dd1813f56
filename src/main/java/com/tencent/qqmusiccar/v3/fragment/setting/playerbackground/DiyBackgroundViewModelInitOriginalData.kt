/*
 * Suspends to fetch one orientation's background and mask, and emits them as a DiyEditResource
 * with isTopAdjust true into that orientation's flow. It then passes the raw pair to onLoaded.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap

internal suspend fun DiyBackgroundViewModel.initOriginalData(
    isLandscape: Boolean,
    backgroundDirName: String?,
    maskDirName: String?,
    debugTag: String,
    onLoaded: (suspend (Bitmap, Bitmap) -> Unit)?,
) {
    val flow = if (isLandscape) {
        landscapeResourceFlow
    } else {
        portraitResourceFlow
    }
    // A null background name, or a missing bitmap or mask, returns early without emitting or
    // calling onLoaded.
    val resolvedBgDir = backgroundDirName ?: return
    val pair = DiyBackgroundUtil.invokeBitmapData(resolvedBgDir, maskDirName)
    val bitmap = pair.first ?: return
    val originalMask = pair.second ?: return
    // Only custom backgrounds have the mask combined with the bitmap; preset masks go through as
    // fetched.
    val processedMask = if (isNotCustomBackground()) {
        originalMask
    } else {
        DiyBackgroundUtil.applyMaskToBitmap(bitmap, originalMask)
    }
    val data = DiyEditResource(
        original = bitmap,
        mask = processedMask,
        isTopAdjust = true,
    )
    flow.emit(data)
    // The callback receives the mask as loaded, before any processing
    onLoaded?.invoke(bitmap, originalMask)
}
