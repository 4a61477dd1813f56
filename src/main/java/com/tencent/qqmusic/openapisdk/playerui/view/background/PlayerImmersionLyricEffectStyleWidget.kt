package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.view.AITemplateBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.APKEffectPlayerInfoViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.EffectPlayerInfoViewModel

/**
 * Immersion-lyric effect style: plays the AI template found in [filePath] (the orientation's
 * template folder of the unzipped style package) as the background in [container], fed by an
 * effect view model built over [viewModel]. The effect view model is released after the children.
 */
class PlayerImmersionLyricEffectStyleWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup,
    private val filePath: String
) : ViewWidget() {

    private var effectViewModel: EffectPlayerInfoViewModel? = null

    override fun onBind() {
        val effectInfoViewModel = EffectPlayerInfoViewModel(APKEffectPlayerInfoViewModel(viewModel, filePath))
        effectInfoViewModel.checkSupport()
        effectViewModel = effectInfoViewModel
        addChildWidget(AITemplateBackgroundViewWidget(effectInfoViewModel, filePath, container))
    }

    override fun onUnbind() {
        super.onUnbind()
        effectViewModel?.reset2()
        effectViewModel = null
    }
}
