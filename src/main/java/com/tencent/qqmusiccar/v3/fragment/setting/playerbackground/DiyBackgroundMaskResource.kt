package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap
import com.tencent.qqmusic.innovation.common.logging.MLog

/**
 * Loads the theme's cut-out pictures (original and matting mask, by url) and hands both bitmaps
 * to [bitmapSetter], which stores them in the portrait or landscape resource of [this].
 */
internal suspend fun DiyBackgroundViewModel.updateMaskResource(
    isPortrait: Boolean,
    oriPictureId: String?,
    mattPictureId: String?,
    bitmapSetter: suspend (Bitmap?, Bitmap?) -> Unit
) {
    val (original, mask) = DiyBackgroundUtil.invokeBitmapData(oriPictureId, mattPictureId)
    MLog.i("DiyBackgroundViewModel", "updateMaskResource isPortrait = $isPortrait original ${original != null} mask ${mask != null}")
    bitmapSetter(original, mask)
}

/** Sets the original picture of the portrait edit resource, keeping its mask. */
internal fun setPortraitBackgroundFor(model: DiyBackgroundViewModel, bitmap: Bitmap?) {
    val old = model.portraitResourceFlow.value
    model.portraitResourceFlow.value = DiyEditResource(bitmap, old?.mask, old?.isTopAdjust ?: true, old?.businessId)
}

/** Sets the mask of the portrait edit resource, keeping its original picture. */
internal fun setMaskFor(model: DiyBackgroundViewModel, bitmap: Bitmap?) {
    val old = model.portraitResourceFlow.value
    model.portraitResourceFlow.value = DiyEditResource(old?.original, bitmap, old?.isTopAdjust ?: true, old?.businessId)
}

/** Sets the original picture of the landscape edit resource, keeping its mask. */
internal fun setLandscapeBackgroundFor(model: DiyBackgroundViewModel, bitmap: Bitmap?) {
    val old = model.landscapeResourceFlow.value
    model.landscapeResourceFlow.value = DiyEditResource(bitmap, old?.mask, old?.isTopAdjust ?: true, old?.businessId)
}

/** Sets the mask of the landscape (square-cropped) edit resource, keeping its original picture. */
internal fun setSquareMaskFor(model: DiyBackgroundViewModel, bitmap: Bitmap?) {
    val old = model.landscapeResourceFlow.value
    model.landscapeResourceFlow.value = DiyEditResource(old?.original, bitmap, old?.isTopAdjust ?: true, old?.businessId)
}
