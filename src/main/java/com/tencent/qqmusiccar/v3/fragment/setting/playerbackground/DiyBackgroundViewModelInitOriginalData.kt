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
    // A null background directory ends the call here, so nothing is emitted and onLoaded never
    // runs.
    val resolvedBgDir = backgroundDirName ?: return
    val pair = DiyBackgroundUtil.loadBitmapPair(resolvedBgDir, maskDirName)
    val bitmap = pair.first
    val originalMask = pair.second
    // The flow gets either the raw mask or the mask applied to the bitmap, but onLoaded always
    // gets the raw one.
    val processedMask = if (shouldUseOriginalMask()) {
        originalMask
    } else {
        DiyBackgroundUtil.applyMaskToBitmap(bitmap, originalMask)
    }
    val data = DiyEditResource(
        originalBitmap = bitmap,
        maskBitmap = processedMask,
        isOriginal = true,
        debugTag = debugTag,
    )
    flow.emit(data)
    // The callback receives the mask as loaded, before any processing
    onLoaded?.invoke(bitmap, originalMask)
}
