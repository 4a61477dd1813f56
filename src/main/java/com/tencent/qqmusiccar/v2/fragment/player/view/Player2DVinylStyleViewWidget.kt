/*
 * Builds the 2D vinyl player style: after the base binding it adds one album-cover widget, chosen
 * by the vinyl albumCoverType in the player style config. When the config or its vinyl part is
 * missing, type 0 is used. Type 0 adds the 2D vinyl cover on rootView, type 1 adds the skin vinyl
 * cover on container, and any other value is only logged, so no cover widget is added.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * 2d 黑胶
 *
 */
class Player2DVinylStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup,
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {

    override fun onBind() {
        super.onBind()
        when (val coverType = playerViewModel.getPlayerStyle().styleConfig?.vinyl?.albumCoverType
            ?: 0) {
            // 2D黑胶样式
            0 -> {
                addWidget(PlayerAlbumCover2dVinylViewWidget(playerViewModel, rootView))
            }
            // 皮肤黑胶样式
            1 -> {
                addWidget(PlayerAlbumCoverSkinVinylViewWidget(playerViewModel, container))
            }
            else -> MLog.i(
                "Player2DVinylStyleViewWidget",
                "unknown coverType $coverType"
            )
        }
    }
}
