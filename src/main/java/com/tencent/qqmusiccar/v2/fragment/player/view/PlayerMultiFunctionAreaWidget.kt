/*
 * Builds the player's function row: on bind it attaches a fixed group of child widgets (favourite,
 * quality, VIP flag, speed, sound effect), then watches the current song to swap in one extra
 * control. A long-audio song gets the long-radio speed button, and any other song (or a null one)
 * gets the vocal/accompaniment widget. Both extra widgets are created on first need, kept in
 * fields and reused, and each switch unbinds the other one. The swap only happens while the page
 * reports isPlayer(). The quality and vocal widgets receive the parent container, while the rest
 * receive rootView.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isPlayer
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerMultiFunctionAreaWidget(
    private val childFragmentManager: FragmentManager,
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {
    /**
     * Construction throws if rootView is not yet attached to a ViewGroup parent, because the cast
     * cannot succeed.
     */
    private val parentContainer: ViewGroup = rootView.parent as ViewGroup
    /**
     * Looked up in the parent container, not in rootView, so the feature layout is a sibling or
     * other descendant of the parent.
     */
    private var featureLayout: ViewGroup =
        parentContainer.findViewById<View>(R.id.player_feature_layout) as ViewGroup

    override fun applyScale(scale: Float) {
        super.applyScale(scale)
        // Bottom padding is fixed at zero whatever scale is passed in, so only super's scaling
        // takes effect.
        val marginBottom = 0
        featureLayout.setPadding(0, 0, 0, marginBottom)
    }

    override fun onBind() {
        bindChildren(PlayerSongFavorViewWidget(playerViewModel, rootView))
        bindChildren(
            PlayerSongQualityViewWidget(
                childFragmentManager,
                playerViewModel,
                parentContainer
            )
        )
        bindChildren(PlayerVipFlagViewWidget(playerViewModel, rootView))
        bindChildren(PlayerSpeedButtonViewWidget(childFragmentManager, playerViewModel, rootView))
        bindChildren(
            PlayerSoundEffectViewWidget(
                childFragmentManager,
                playerViewModel,
                rootView
            )
        )
        // Runs on every song emission, so the swap below must tolerate repeats. For example, two
        // long-audio songs in a row reach the long-radio branch twice, and the isBound checks stop
        // a second bind.
        playerViewModel.getSongInfoLiveData().observe(this) { song ->
            if (playerViewModel.playerPage.isPlayer()) {
                // A null song compares false here and takes the vocal/accompaniment branch.
                if (song?.isLongAudioSong == true) {
                    // Created once and cached, so later switches back to long audio reuse the same
                    // instance.
                    if (longRadioSpeedButtonWidget == null) {
                        longRadioSpeedButtonWidget =
                            PlayerLongRadioSpeedButtonViewWidget(playerViewModel, rootView)
                    }
                    if (longRadioSpeedButtonWidget?.isBound() == false) {
                        longRadioSpeedButtonWidget?.let {
                            bindChildren(it)
                        }
                    }
                    // Detaches the vocal widget so only the long-audio control is bound after this
                    // branch.
                    vocalAccompanyWidget?.let {
                        unbindChildren(it)
                    }
                } else {
                    if (vocalAccompanyWidget == null) {
                        vocalAccompanyWidget = PlayerVocalAccompanyViewWidget(
                            childFragmentManager = childFragmentManager,
                            playerViewModel = playerViewModel,
                            rootView = parentContainer
                        )
                    }
                    if (vocalAccompanyWidget?.isBound() == false) {
                        vocalAccompanyWidget?.let {
                            bindChildren(it)
                        }
                    }
                    // Mirror of the long-audio branch: the speed button is unbound whenever a
                    // non-long-audio song arrives.
                    longRadioSpeedButtonWidget?.let {
                        unbindChildren(it)
                    }
                }
            }
        }
    }

    /**
     * Null until the first non-long-audio song is seen on the player page; after that it holds the
     * same instance for the widget's lifetime.
     */
    private var vocalAccompanyWidget: PlayerViewWidget? = null
    private var longRadioSpeedButtonWidget: PlayerViewWidget? = null
}
