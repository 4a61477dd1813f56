package util

import android.content.res.Resources

/** Converts between dp and pixels at the screen's density. */
object DpUtil {
    private val density: Float
        get() = Resources.getSystem().displayMetrics.density

    /** The pixels of dp, rounded to the nearest pixel. */
    fun dpToPx(dp: Float): Int = (dp * density + 0.5f).toInt()

    /** The dp of px pixels. */
    fun pxToDp(px: Int): Float = px / density
}
