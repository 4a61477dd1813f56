/*
 * Hosts the SDK's vinyl-style album view inside the player_song_album_layout frame of the given
 * container. On bind it looks up that frame lazily and adds the SDK widget as a child widget.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import android.widget.FrameLayout

import com.tencent.qqmusic.openapisdk.playerui.view.PlayerVinylStyleViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusiccar.R

class PlayerAlbumCover2dVinylViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : PlayerViewWidget() {
    private val playSongAlbumLayoutContainer: FrameLayout by lazy {
        container.findViewById(R.id.player_song_album_layout)
    }

    override fun onBind() {
        addWidget(PlayerVinylStyleViewWidget(viewModel, playSongAlbumLayoutContainer))
    }
}
