/*
 * Picks player-screen colors and drawables from one of two sources: the app's own resources, or
 * skin resources through SkinCompatResources. Both methods decide the same way. The player style
 * must report itself visible in the player, or forceDefault must be true, to get the app resource.
 * Otherwise the skin resource for the same resId is used.
 */
package com.tencent.qqmusiccar.v2.fragment.player.utils

import android.graphics.drawable.Drawable
import androidx.core.content.res.ResourcesCompat
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyleManager
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.business.player.isVisibleInPlayer
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

/**
 * 统一管理播放器界面互换资源加载
 */
object PlayerResHelper {

    /**
     * 互换资源管理，根据是否能在播放器互换进行颜色选择
     * forceDefault 用于是否强制无视playerstyle显式使用默认资源，
     * 默认不需要传
     */
    fun resolveColor(
        resId: Int,
        defaultColor: Int = ResourcesCompat.getColor(
            MusicApplication.getContext().resources,
            resId,
            null
        ),
        forceDefault : Boolean = false,
        playerStyle: PlayerStyle = PlayerStyleManager.currentPlayerStyle()
    ) = if (playerStyle.isVisibleInPlayer() || forceDefault) {
        // Unless the caller passes defaultColor, this is the app resource color for resId.
        defaultColor
    } else {
        // The defaultColor default is still evaluated on this path, because Kotlin computes
        // omitted default arguments before the body runs. So resId must exist as an app color
        // either way.
        SkinCompatResources.getColor(resId)
    }

    /**
     * 互换资源管理，根据是否能在播放器互换进行drawable选择
     * forceDefault 用于是否强制无视playerstyle显式使用默认资源，
     * 默认不需要传
     */
    fun resolveDrawable(
        resId: Int,
        forceDefault : Boolean = false,
        playerStyle: PlayerStyle = PlayerStyleManager.currentPlayerStyle()
    ): Drawable? = if (playerStyle.isVisibleInPlayer() || forceDefault) {
        // 非互换场景
        ResourcesCompat.getDrawable(
            MusicApplication.getContext().resources,
            resId,
            null
        )
    } else {
        // 互换场景
        SkinCompatResources.getDrawable(resId)
    }
}
