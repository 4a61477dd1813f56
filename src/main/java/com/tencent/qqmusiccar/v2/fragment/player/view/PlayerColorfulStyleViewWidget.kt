/*
 * Swaps the album vinyl child widget each time the player style changes, building both variants
 * over the same container; isNonDarkSkinCard decides between the standard and lithe vinyl widgets.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.business.player.isNonDarkSkinCard
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerColorfulStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {
    private var currentWidget: PlayerViewWidget? = null
    override fun onBind() {
        super.onBind()
        playerViewModel.styleLiveData.observe(this) { style ->
            currentWidget?.let { removeWidget(it) }
            currentWidget = if (style.isNonDarkSkinCard()) {
                PlayerAlbumVinylViewWidget(playerViewModel, container)
            } else {
                PlayerAlbumVinylLitheViewWidget(playerViewModel, container)
            }
            addWidget(currentWidget!!)
        }
    }
}
