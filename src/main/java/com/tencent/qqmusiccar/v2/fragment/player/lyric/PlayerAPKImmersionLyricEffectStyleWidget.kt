/*
 * Assembles the immersive lyric effect player screen out of child widgets when bound. onBind finds
 * the unpacked resource folder of the current player style and picks the portrait or landscape
 * template subfolder from the screen orientation. It hands that path to the lyric effect widget
 * placed in the top background container. Gesture handling is attached to the whole root view, and
 * both AI tips widgets share the ai_tips_container view.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup

import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerImmersionLyricEffectStyleWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAiBackgroundTipsWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAiTipsWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerGestureViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerAPKImmersionLyricEffectStyleWidget(
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {
    override fun onBind() {
        val unzipFileDir =
            PlayerStyleFileUtils.getFilePath(LyricStyleManager.getCurrentPlayerStyle().md5)
        // The subfolder is concatenated straight onto the style directory, with no separator added
        // here.
        val filePath = if (PlayerUIResolutionHandle.isPortrait()) {
            unzipFileDir + "assets/player_ai_template_res_portrait/"
        } else {
            unzipFileDir + "assets/player_ai_template_res_land/"
        }
        addChildWidget(
            PlayerImmersionLyricEffectStyleWidget(
                playerViewModel,
                rootView.findViewById(R.id.player_realism_top_background_container),
                filePath
            )
        )
        addChildWidget(PlayerGestureViewWidget(playerViewModel, rootView))
        addChildWidget(
            PlayerAiTipsWidget(
                playerViewModel,
                rootView.findViewById(R.id.ai_tips_container)
            )
        )
        // Gets the same container as the tips widget above.
        addChildWidget(
            PlayerAiBackgroundTipsWidget(
                playerViewModel,
                rootView.findViewById(R.id.ai_tips_container)
            )
        )
    }
}
