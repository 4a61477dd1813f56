/*
 * Reports the bitmap of the drawable a StateListDrawable shows for its current state.
 */
package com.lordaren.fireeye.memory.bitmap.provider

import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.graphics.drawable.StateListDrawable
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * StateListDrawable: the bitmap of the state currently shown.
 */
class StateListDrawableSizeProvider : AbstractDrawableSizeProvider() {

    override fun type(): String = "StateListDrawable"

    override fun getInfo(drawable: Drawable, showType: Int): DrawableInfo? {
        if (drawable !is StateListDrawable) {
            return null
        }
        // current follows the drawable's state, so the result can change between calls; a state
        // shown by a non-bitmap drawable gives null.
        val current = drawable.current as? BitmapDrawable ?: return null
        return BitmapDrawableSizeProvider.bitmapInfoOf(current, showType)
    }
}
