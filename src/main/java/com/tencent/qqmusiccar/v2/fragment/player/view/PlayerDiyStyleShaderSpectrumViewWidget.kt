/*
 * Shows a spectrum visualization in the shader spectrum container, driven by the id of the style's
 * "backgroundSpectrumType" option. On each style emission it rebuilds the child spectrum widget
 * only when that id changes, and it unbinds the old child before binding the new one. In preview
 * mode it starts playback once a usable id is set.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import android.widget.FrameLayout

import com.tencent.qqmusic.openapisdk.core.OpenApiSDK
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerSpectrumViewWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isPreViewMode
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.getPlayerPage

class PlayerDiyStyleShaderSpectrumViewWidget(
    private val playerViewModel: PlayerRootViewModel,
    val container: View
) : PlayerViewWidget() {


    private var spectrumViewWidget: PlayerSpectrumViewWidget? = null
    /**
     * Holds the last applied id. A null id means there is no spectrum child, so a style that drops
     * the option unbinds the child and leaves none.
     */
    private var spectrumType: String? = null

    private val spectrumRootContainer = lazy {
        container.findViewById<FrameLayout>(R.id.player_colorful_shader_spectrum_container)
    }


    override fun onBind() {
        spectrumRootContainer.value.visibility = View.VISIBLE
        playerViewModel.getStyleLiveData().observe(this) {
            val backgroundSpectrumConfig = it.getOptionConfig("backgroundSpectrumType")
            val targetSpectrumType = backgroundSpectrumConfig?.id
            if (spectrumType != targetSpectrumType) {
                spectrumType = targetSpectrumType
                spectrumViewWidget?.let { unbindChildren(it) }

                val targetSpectrumViewWidget = if (targetSpectrumType != null) {
                    PlayerSpectrumViewWidget(playerViewModel, targetSpectrumType,
                        spectrumRootContainer.value
                    ).also { bindChildren(it) }
                } else {
                    null
                }
                spectrumViewWidget = targetSpectrumViewWidget
                //SDK预览模式下，需要在id非空的时候再播放歌曲
                if (playerViewModel.getPlayerPage().isPreViewMode()) {
                    // Playback starts only for a non-empty id other than "none", and only when
                    // nothing is already playing.
                    if (!spectrumType.isNullOrEmpty() && "none" != spectrumType && !OpenApiSDK.getPlayerApi().isPlaying()) {
                        OpenApiSDK.getPlayerApi().play()
                    }
                }
            }
        }
    }
}
