/*
 * Picks one of four layout modes (portrait, square, landscape, grand-landscape) from the content
 * width-to-height ratio. It then maps layout resources to variants that carry that mode's suffix.
 * resolutionType reads the content size from QQMusicUIConfig and hands it to
 * resolveResolutionType. For the special player style, that method uses the lyric table, whose
 * square band ends at 1.3; otherwise the band ends at 1.45. The adapt methods look up suffixed
 * resources through getSuffixedResId and fall back to the given id when the lookup returns 0 or
 * the context is null. Nothing is cached; every call recomputes the mode.
 */
package com.tencent.qqmusiccar.ui.utitl

import androidx.annotation.LayoutRes
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.player.isStyleTwoOfSpecialTypeAlt
import com.tencent.qqmusiccar.v2.ext.getSuffixedResId
import com.tencent.qqmusiccommon.appconfig.QQMusicUIConfig

/**
 * 歌词播放页 固定分辨率处理类
 */
object PlayerUIResolutionHandle {
    /**
     * Suffix names for adaptLayoutRes; the landscape entry is never read, because MODE_L returns
     * early before this map is consulted.
     */
    private val resolutionTypeNames = mapOf(
        QQMusicUIConfig.MODE_L to "landscape",//横屏
        QQMusicUIConfig.MODE_P to "portrait",//竖屏
        QQMusicUIConfig.MODE_SQUARE to "square",//小屏
        QQMusicUIConfig.MODE_GRAND_LAND to "grandland",//大横屏
    )

    private const val TAG = "PlayerUIResolutionHandle"

    /**
     * 按宽高比计算歌词播放模式下的分辨率类型
     */
    @JvmStatic
    private fun resolutionLyricModeType(w: Int, h: Int): Int {
        // The ranges are checked in order and share endpoints, so a boundary ratio goes to the
        // earlier mode: 1.0 is portrait, 1.3 square, 2.53 landscape. Example: 1280x1000 gives
        // 1.28, which is square.
        return (w * 1.0f / h).let { ratio ->
            MLog.d(TAG, "resolutionLyricModeType w=${w},h=${h},${ratio}")
            if (ratio in 0f..1f) {
                QQMusicUIConfig.MODE_P
            } else if (ratio in 1f..1.3f) {
                QQMusicUIConfig.MODE_SQUARE
            } else if (ratio in 1.3f..2.53f) {
                QQMusicUIConfig.MODE_L
            } else if (ratio in 2.53f..Float.MAX_VALUE) {
                QQMusicUIConfig.MODE_GRAND_LAND
            } else {
                // Negative, infinite or NaN ratios fall through to landscape.
                QQMusicUIConfig.MODE_L
            }
        }
    }

    @JvmStatic
    fun resolutionType(): Int {
        return resolveResolutionType(
            QQMusicUIConfig.getContentWidth(),
            QQMusicUIConfig.getContentHeight()
        )
    }

    private fun isInClassicStyleList() = PlayerStyleManager.currentPlayerStyle().isStyleTwoOfSpecialTypeAlt()

    @JvmStatic
    fun resolveResolutionType(w: Int, h: Int): Int {
        // Non-positive sizes default to landscape, which also avoids dividing by zero.
        if (w <= 0 || h <= 0) return QQMusicUIConfig.MODE_L
        return (w * 1.0f / h).let { ratio ->
            MLog.d(TAG, "w=${w},h=${h},${ratio}")
            // When the current player style passes isStyleTwoOfSpecialTypeAlt, the lyric table
            // with its 1.3 square limit is used instead.
            if (isInClassicStyleList()) {
                resolutionLyricModeType(w, h)
            } else {
                // Example: 1920x1080 gives about 1.78, landscape; 1400x1000 gives 1.4, square here
                // but landscape under the lyric table.
                if (ratio in 0f..1f) QQMusicUIConfig.MODE_P
                else if (ratio in 1f..1.45f) QQMusicUIConfig.MODE_SQUARE
                else if (ratio in 1.45f..2.53f) QQMusicUIConfig.MODE_L
                else if (ratio in 2.53f..Float.MAX_VALUE) QQMusicUIConfig.MODE_GRAND_LAND
                else QQMusicUIConfig.MODE_L
            }
        }
    }

    /**
     * 为指定 [layoutRes] 添加分辨率适配, 在所有竖屏环境使用竖屏布局
     */
    @JvmStatic
    @LayoutRes
    fun adaptPortraitLayoutRes(@LayoutRes layoutRes: Int): Int {
        // Non-portrait modes yield null, so the elvis returns layoutRes; in portrait, a null
        // context or a 0 lookup result also falls back to layoutRes.
        return if (resolutionType() == QQMusicUIConfig.MODE_P) {
            (MusicApplication.getContext()?.getSuffixedResId(layoutRes, "portrait") ?: layoutRes).takeIf { it != 0 }
        } else {
            null
        } ?: layoutRes
    }

    /**
     * 为指定 [layoutRes] 添加分辨率适配, 在全部分辨率环境使用特定布局
     */
    @JvmStatic
    @LayoutRes
    fun adaptLayoutRes(@LayoutRes layoutRes: Int): Int {
        val ratioType = resolutionType()
        // Landscape is the base layout, so the given id is returned unchanged.
        if (ratioType == QQMusicUIConfig.MODE_L) return layoutRes
        val resolutionTypeName = resolutionTypeNames[ratioType] ?: return layoutRes
        val resId = MusicApplication.getContext()?.run {
            // Grand-landscape gets no portrait fallback; if its variant is missing, the lookup
            // yields 0 and layoutRes is used.
            if (ratioType == QQMusicUIConfig.MODE_SQUARE) {
                // 小屏如果没有适配就使用竖屏布局
                getSuffixedResId(layoutRes, resolutionTypeName).takeIf { it != 0 } ?: getSuffixedResId(layoutRes, "portrait")
            } else getSuffixedResId(layoutRes, resolutionTypeName)
        }
        // A null context, or 0 from every lookup, keeps the original id.
        return resId?.takeIf { it != 0 } ?: layoutRes
    }

    @JvmStatic
    fun isPortrait(): Boolean {
        // The mode is recomputed from the current content size on each call.
        return isPortraitType(resolutionType())
    }

    @JvmStatic
    fun isPortraitType(type: Int): Boolean {
        return type == QQMusicUIConfig.MODE_P
    }

    @JvmStatic
    fun isSquare(): Boolean {
        return resolutionType() == QQMusicUIConfig.MODE_SQUARE
    }
}
