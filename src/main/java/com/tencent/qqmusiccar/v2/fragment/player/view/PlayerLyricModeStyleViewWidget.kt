/*
 * Lyric-style player page that inflates activity_player_style_lyric through its parent widget,
 * then adds the album cover widget inside the container and, when the player style enables the app
 * style, a brand logo widget on the root view.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isAppStyleEnabled
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerLyricModeStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup,
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {

    override fun getLayoutResId(): Int = R.layout.activity_player_style_lyric

    override fun onBind() {
        // The parent's onBind must run first because it provides the container that the cover
        // widget uses.
        super.onBind()
        addWidget(PlayerAlbumCoverViewWidget(playerViewModel, container))
        if (playerViewModel.getPlayerStyle().isAppStyleEnabled()) {
            addWidget(PlayerBrandCustomLogoViewWidget(playerViewModel, rootView))
        }
    }
}
