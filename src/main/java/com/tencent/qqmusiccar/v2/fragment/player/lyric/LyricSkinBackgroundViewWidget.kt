/*
 * Builds the lyric page's skin background from the current skin's resources and mounts it as a
 * child widget when bound. It picks portrait or landscape variants of both the background image
 * and the background video. It also reads the background type as an integer from the skin config.
 * All three values are wrapped in SkinBackgroundData and handed to
 * PlayerNormalSkinBackgroundViewWidget.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup

import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.playerui.view.background.VideoData
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.utils.selectByResolution
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerNormalSkinBackgroundViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.SkinBackgroundData
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class LyricSkinBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    override fun onBind() {
        // The portrait resource is passed first and the landscape one second.
        val backgroundRes = selectByResolution(
            R.drawable.skin_bg_lyric_image_portrait,
            R.drawable.skin_bg_lyric_image_land
        )
        val picBackground = SkinCompatResources.getDrawable(backgroundRes)

        // The type is passed on unchanged; this class does not interpret it.
        val type = SkinCompatResources.getInteger(R.integer.skin_config_lyric_background_type)

        // The video file's orientation comes from isPortrait, a check separate from
        // selectByResolution. The same picture also serves as the video's drawable.
        val videoData = VideoData(
            url = AppStyleManager.getSkinResPath(
                if (PlayerUIResolutionHandle.isPortrait()) {
                    "skin_bg_lyric_video_portrait.mp4"
                } else {
                    "skin_bg_lyric_video_land.mp4"
                }
            ),
            drawable = picBackground
        )
        val skinBackgroundData = SkinBackgroundData(
            type = type,
            backgroundDrawable = picBackground,
            videoData = videoData
        )
        // All values are read once, at bind time, so a later skin or orientation change takes
        // effect only if onBind runs again.
        val backgroundWidget = PlayerNormalSkinBackgroundViewWidget(rootView, skinBackgroundData)
        addWidget(backgroundWidget)

    }
}
