package com.tencent.qqmusiccar.v2.fragment.musichall

import com.tencent.qqmusiccar.MusicApplication

/**
 * Screen unit conversions used by the music hall list decorations.
 */
object TvUtil {

    /** Converts a length in pixels to dp with the current display density. */
    @JvmStatic
    fun px2dp(px: Float): Float {
        val density = MusicApplication.getContext().resources.displayMetrics.density
        return px / density
    }
}
