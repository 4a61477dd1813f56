/*
 * Tints an ImageView with a skin-aware color looked up by resource id, using SRC_ATOP unless
 * another mode is passed.
 */
package com.tencent.qqmusiccar.v2.ext

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.widget.ImageView
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

fun ImageView.applyColorFilter(resId: Int, mode: PorterDuff.Mode = PorterDuff.Mode.SRC_ATOP) {
    colorFilter = PorterDuffColorFilter(SkinCompatResources.getColor(context, resId), mode)
}
