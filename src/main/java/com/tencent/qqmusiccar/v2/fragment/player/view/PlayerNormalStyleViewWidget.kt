/*
 * Assembles the normal player screen on top of the shared fragment widget setup: after the parent
 * binding, it picks either the skin-driven layer or the album record layer by the player style,
 * then always adds the shader spectrum.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle

/**
 * 普通播放器
 */
class PlayerNormalStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup,
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {

    override fun onBind() {
        super.onBind()

        // The skin layer is attached to rootView, while the record layer and spectrum go into
        // container.
        if (playerViewModel.playerStyle.isAppStyleEnabled()) {
            addWidget(PlayerNormalSkinStyleViewWidget(fragment, playerViewModel, rootView))
        } else {
            addWidget(PlayerAPKAlbumRecordStyleViewWidget(playerViewModel, container))
        }
        // 频谱，shader效果
        addWidget(PlayerDiyStyleShaderSpectrumViewWidget(playerViewModel, container))
    }

}
