package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class Player2DVinlyStyleViewWidget(
    childFragmentManager: FragmentManager,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : PlayerFragmentViewWidget(childFragmentManager, playerViewModel, rootView) {

    /**
     * Parent widgets are set up first, then the 2D vinyl cover is added on top of them.
     */
    override fun onBind() {
        super.onBind()
        // 添加封面组件
        val albumCover = PlayerAlbumCover2dVinylViewWidget(childFragmentManager, playerViewModel)
        addViewWidget(albumCover)
    }
}
