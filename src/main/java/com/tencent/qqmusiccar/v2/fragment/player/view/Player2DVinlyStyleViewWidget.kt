/*
 * A player layout variant that runs the base fragment widget's bind first and then adds the 2D
 * vinyl album cover widget, so the cover is added after everything the base class sets up.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class Player2DVinlyStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {

    override fun onBind() {
        super.onBind()
        // 添加封面组件
        val albumCover = PlayerAlbumCover2dVinylViewWidget(playerViewModel, rootView)
        addWidget(albumCover)
    }
}
