/*
 * Mirrors the normal mask setter with the orientation test negated. A portrait request writes the
 * landscape background and square mask, and a landscape request writes the portrait ones, which
 * serves the fallback to the other orientation.
 */
package com.tencent.qqmusiccar.v3.fragment.setting.playerbackground

import android.graphics.Bitmap

internal class DiyBackgroundViewModelMaskBitmapSetterInverted(
    private val isPortrait: Boolean,
    private val model: DiyBackgroundViewModel
) : suspend (Bitmap?, Bitmap?) -> Unit {
    override suspend operator fun invoke(
        oriBitmap: Bitmap?,
        mattBitmap: Bitmap?,
    ) {
        if (!isPortrait) {
            setPortraitBackgroundFor(model, oriBitmap)
            setMaskFor(model, mattBitmap)
        } else {
            setLandscapeBackgroundFor(model, oriBitmap)
            setSquareMaskFor(model, mattBitmap)
        }
    }
}
