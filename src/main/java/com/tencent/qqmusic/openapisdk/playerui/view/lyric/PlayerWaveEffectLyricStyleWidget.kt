/*
 * Builds the immersive lyric effect for the current lyric style. On bind it finds the downloaded
 * style folder from the style's md5 and picks a template resource subfolder from
 * PlayerUIConfig.isLandscape(). It reports an exposure for styles with a non-zero type, then hands
 * the folder path to a new PlayerImmersionLyricEffectStyleWidget added as a child. The class keeps
 * no state beyond the view model and container it passes on.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.lyric

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerImmersionLyricEffectStyleWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.qplayer.report.report.ExposurePlayerStyleReport
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

/**
 * Immersive lyric effect widget: adds the current style's effect to [container], fed by [viewModel].
 */
class PlayerWaveEffectLyricStyleWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {
    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1130].toInt() shr 7) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53848).isSupported) return

        val currentPlayerStyle = LyricStyleManager.getCurrentPlayerStyle()
        // The subfolder name is appended without a separator, so getFilePath's result must end
        // with one for the path to resolve inside the style folder.
        val filePath = PlayerStyleFileUtils.getFilePath(currentPlayerStyle.md5)
        // Template resources inside the downloaded style folder
        var imageSourcePath = if (PlayerUIConfig.isLandscape()) {
            filePath + "assets/player_ai_template_res_portrait/"
        } else {
            filePath + "assets/player_ai_template_res_land/"
        }

        // A style of type 0 sends no report; any other type sends one report per bind, carrying
        // the style id and type.
        if (currentPlayerStyle.type != 0) {
            ExposurePlayerStyleReport(currentPlayerStyle.id, currentPlayerStyle.type).report()
        }
        // Unless the gate returns early, every bind builds a fresh child widget with the same view
        // model and container plus the chosen folder.
        addWidget(
            PlayerImmersionLyricEffectStyleWidget(
                viewModel, container, imageSourcePath
            )
        )
    }
}
