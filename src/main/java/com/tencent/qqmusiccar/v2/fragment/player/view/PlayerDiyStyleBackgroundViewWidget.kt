/*
 * Picks and hosts a single child background widget for the player, and picks again whenever the
 * style or the current song changes. Both observers lead into applyStyle. That method chooses a
 * DIY image background or a colorful background from the style's "background" option, and it swaps
 * the child only when the class of the chosen widget differs from the one already attached.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.model.song.SongInfoSa
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.view.BaseViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerColorfulBackgroundViewWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.ToastBuilder

class PlayerDiyStyleBackgroundViewWidget(
    private val playerViewModel: PlayerRootViewModel,
    val rootView: ViewGroup
) : PlayerViewWidget() {

    companion object {
        private const val TAG = "PlayerDiyStyleBackgroundViewWidget"
    }

    private val topBackgroundContainer = lazy {
        rootView.findViewById<ViewGroup>(R.id.player_realism_top_background_container)
    }


    /**
     * This is the attached child. It is compared by class, so an update that resolves to the same
     * kind of widget keeps the existing instance.
     */
    private var currentWidget: BaseViewWidget? = null

    override fun onBind() {
        playerViewModel.getStyleLiveData().observe(this) {
            applyStyle(it)
        }

        // The song is checked again against the current style because the sensitivity fallback
        // depends on the song, not on the style.
        playerViewModel.getSongInfoLiveData().observe(this) { songInfo ->
            applyStyle(playerViewModel.getPlayerStyle())
        }
    }

    private fun applyStyle(playerStyle: PlayerStyle) {
        val backgroundConfig = playerStyle.getOptionConfig("background")
        // "image" with a sensitive song gives the colorful widget, and so does any other type or a
        // missing config. Only "image" with a non-sensitive song gives the DIY image widget.
        var widget =
            if (backgroundConfig?.type == "image") {
                // Sensitive songs fall back to the colorful background
                if (SongInfoSa.isSensitiveSong(playerViewModel.getCurrentSong())) {
                    // The toast is shown on every evaluation that takes this branch, even when a
                    // colorful child is already attached.
                    ToastBuilder.showToast("PLAYER_STYLE_MESSAGE_SENSITIVE_CUSTOM_PICTURE")
                    MLog.d(TAG, "isSensitiveSong: true")
                    val container =
                        rootView.findViewById<ViewGroup>(R.id.player_realism_top_background_container)
                    PlayerColorfulBackgroundViewWidget(playerViewModel, container)
                } else {
                    PlayerDiyStyleImageBackgroundViewWidget(playerViewModel, rootView)
                }
            } else {
                PlayerColorfulBackgroundViewWidget(playerViewModel, topBackgroundContainer.value)
            }
        // A candidate is built on every call but attached only when its class changes, for example
        // from colorful to image, and the previous child is removed first.
        if (currentWidget?.javaClass != widget.javaClass) {
            currentWidget?.let {
                removeWidget(it)
            }
            currentWidget = widget
            MLog.d(TAG, "bindWidget: $widget")
            addWidget(widget)
        }
    }
}
