package com.tencent.qqmusiccar.v2.ext

import android.content.Context

/**
 * The "<name>_portrait" variant of [resId] while the screen is portrait, else [resId] itself
 * (see [getRealResId]).
 */
fun getPortraitResId(context: Context, resId: Int): Int {
    return context.getRealResId(resId)
}
