/*
 * Builds the skin-driven layer of the normal player: a brand logo widget is always added, and an
 * album cover vinyl widget is added only when the current skin's configuration asks for it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerNormalSkinStyleViewWidget(
    fragment: Fragment,
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup,
) : PlayerViewWidget() {
    override fun onBind() {
        addWidget(PlayerBrandCustomLogoViewWidget(playerViewModel, rootView))

        // Only the value 1 adds the vinyl cover; any other value, including 0, leaves the cover
        // area empty.
        when (SkinCompatResources.getInteger(R.integer.skin_config_player_show_album_cover)) {
            1 -> {
                addWidget(PlayerAlbumCoverSkinVinylViewWidget(playerViewModel, rootView))
            }
            else -> {
                // 留白，什么都不显示
            }
        }

    }
}
