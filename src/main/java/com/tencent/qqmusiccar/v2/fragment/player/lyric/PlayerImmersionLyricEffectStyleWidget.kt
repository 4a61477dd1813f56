/*
 * Sets up the immersive lyric-effect player view when it is bound. It resolves the current lyric
 * style's asset folder for the screen orientation and builds an effect view model over that
 * folder. It then attaches an AI-template background widget and a gesture widget as children. On
 * unbind it runs the parent's unbind and then resets the view model. A SwordProxy hook can take
 * over either lifecycle method completely.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.view.AITemplateBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.EffectPlayerInfoViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.ui.utitl.PlayerUIResolutionHandle
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerGestureViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.APKEffectPlayerInfoViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerImmersionLyricEffectStyleWidget constructor(
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : PlayerViewWidget() {
    private val playerRootViewModel = playerViewModel
    private val rootView = rootView
    /**
     * Assigned only in onBind and read in onUnbind, so onUnbind must come after onBind, because
     * reading an unassigned lateinit property throws.
     */
    private lateinit var viewModel: EffectPlayerInfoViewModel

    override fun onBind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[28].toInt() shr 4 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22629)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // Orientation is checked once per bind. The folder is the current style's file path, keyed
        // by its md5, plus a portrait or landscape asset subfolder. The same path feeds both the
        // view model and the background widget.
        val folderPath = if (PlayerUIResolutionHandle.isPortrait()) {
            "${
                PlayerStyleFileUtils.getFilePath(
                    LyricStyleManager.getCurrentStyle().md5
                )
            }/assets/player_ai_template_res_portrait/"
        } else {
            "${
                PlayerStyleFileUtils.getFilePath(
                    LyricStyleManager.getCurrentStyle().md5
                )
            }/assets/player_ai_template_res_land/"
        }
        viewModel = EffectPlayerInfoViewModel(
            APKEffectPlayerInfoViewModel(
                playerRootViewModel, folderPath
            )
        )
        // Runs before any child widget receives the view model.
        viewModel.checkSupport()
        // The background is placed inside the player_realism_top_background_container view, looked
        // up in rootView.
        addChildWidget(
            AITemplateBackgroundViewWidget(
                viewModel, folderPath,
                rootView.findViewById(R.id.player_realism_top_background_container),
            ),
        )
        addChildWidget(PlayerGestureViewWidget(playerRootViewModel, rootView))
    }

    override fun onUnbind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && (switches3[28].toInt() shr 5 and 1) > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 22630)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        // The parent's unbind runs first, and only then is the view model reset.
        super.onUnbind()
        viewModel.reset2()
    }


}
