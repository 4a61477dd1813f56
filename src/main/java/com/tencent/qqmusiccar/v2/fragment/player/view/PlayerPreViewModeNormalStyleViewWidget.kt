/*
 * Lays out the full player for preview mode from a fixed widget list. It overrides installWidgets
 * instead of choosing by style, so it always uses the album record look without checking whether
 * app style is enabled.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerPreViewModeNormalStyleViewWidget(
    fragment: Fragment,
    playerViewModel: PlayerRootViewModel,
    rootView: ViewGroup,
) : PlayerFragmentViewWidget(fragment, playerViewModel, rootView) {

    override fun installWidgets() {
        addWidget(PlayerAPKAlbumRecordStyleViewWidget(playerViewModel, container))

        addWidget(PlayerDiyStyleShaderSpectrumViewWidget(playerViewModel, container))

        addWidget(PlayerSongInfoViewWidget(playerViewModel, container))

        addWidget(PlayerControlButtonsViewWidget(playerViewModel, container))

        addWidget(PlayerSeekbarViewWidget(playerViewModel, container))

        // The multi-function area and top bar take the fragment's childFragmentManager, which
        // throws if the fragment is not attached, so this must run while it is.
        addWidget(PlayerMultiFunctionAreaWidget(fragment.childFragmentManager, playerViewModel, container))

        addWidget(PlayerMultiLineLyricViewWidget(playerViewModel, container))

        addWidget(PlayerTopBarViewWidget(fragment.childFragmentManager, playerViewModel, container))

        // Only the background goes into rootView; every widget above is placed in container.
        addWidget(PlayerAPKBackgroundViewWidget(playerViewModel, rootView))
        // apk: add widget end.
    }
}
