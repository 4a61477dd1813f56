/*
 * Routes the original and matted bitmaps to the model by orientation. Portrait uses the portrait
 * background and mask setters, and landscape uses the landscape background and square mask
 * setters.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap

internal class DiyBackgroundViewModelMaskBitmapSetter(
    private val isPortrait: Boolean,
    private val model: DiyBackgroundViewModel
) : suspend (Bitmap?, Bitmap?) -> Unit {
    override suspend operator fun invoke(
        oriBitmap: Bitmap?,
        mattBitmap: Bitmap?,
    ) {
        if (isPortrait) {
            setPortraitBackgroundFor(model, oriBitmap)
            setMaskFor(model, mattBitmap)
        } else {
            setLandscapeBackgroundFor(model, oriBitmap)
            setSquareMaskFor(model, mattBitmap)
        }
    }
}
