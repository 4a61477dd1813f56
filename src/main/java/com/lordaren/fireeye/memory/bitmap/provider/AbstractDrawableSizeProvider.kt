package com.lordaren.fireeye.memory.bitmap.provider

import android.graphics.drawable.Drawable
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo

/**
 * Reads the bitmap size out of one kind of drawable. [type] names the kind; BitmapDetector keeps
 * one provider per type.
 */
abstract class AbstractDrawableSizeProvider {

    abstract fun type(): String

    /** The bitmap info of [drawable], or null when it is not of this provider's kind. */
    protected abstract fun getInfo(drawable: Drawable, showType: Int): DrawableInfo?

    fun getBackgroundInfo(drawable: Drawable?): DrawableInfo? {
        return drawable?.let { getInfo(it, DrawableInfo.TYPE_BACKGROUND) }
    }

    fun getSrcInfo(drawable: Drawable?): DrawableInfo? {
        return drawable?.let { getInfo(it, DrawableInfo.TYPE_SRC) }
    }
}
