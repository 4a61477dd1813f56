/*
 * Builds the spectrum lyric style from child widgets, with a set that depends on the device.
 * onBind adds an album cover when the skin config enables it, then takes one of two branches. On
 * devices GeekBenchHelper reports as HS square, it adds an untinted spectrum bar, the multi-line
 * lyric with no effect model and a normal background. Elsewhere, it adds a tinted spectrum bar and
 * wires a square light effect through to both the lyric widget and a light effect widget.
 * effectViewModel is set only in that second branch.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.graphics.Color
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerStyleFileUtils
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerHsSquareLightEffectViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerSpectrumViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmodel.EffectPlayerInfoViewModel
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.other.GeekBenchHelper
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAlbumCoverViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerMultiLineLyricViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerNormalBackgroundViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.SquareAlbumEffectPlayerInfoViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerImmersionLyricSpectrumStyleWidget(
    childFragmentManager: FragmentManager,
    lyricViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : LyricViewWidget(childFragmentManager, lyricViewModel, rootView) {
    /**
     * Assigned only in the non-HS branch of onBind; reading it after an HS bind would throw.
     */
    private lateinit var effectViewModel: EffectPlayerInfoViewModel
    /**
     * Constructor parameters without val are not visible in onBind, so the view model is kept as a
     * property here.
     */
    private val rootViewModel = lyricViewModel

    override fun getLayoutId(): Int =
        R.layout.view_widget_spectrum_lyric

    override fun onBind() {
        super.onBind()
        // A skin value of 1 turns the album cover on; any other value leaves it out.
        if (SkinCompatResources.getInteger(
                R.integer.skin_config_lyric_show_album_cover
            ) == 1
        ) {
            addChildWidget(PlayerAlbumCoverViewWidget(rootViewModel, getContainer()))
        }
        if (GeekBenchHelper.isHsSquareDevice()) {
            addChildWidget(
                PlayerSpectrumViewWidget(
                    rootViewModel,
                    "spectrum_bar_v2",
                    getContainer().findViewById(R.id.player_colorful_shader_spectrum_container)
                )
            )
            addChildWidget(PlayerMultiLineLyricViewWidget(getViewModel(), getContainer(), null))
            addChildWidget(PlayerNormalBackgroundViewWidget(rootViewModel, rootView))
        } else {
            // ARGB white with alpha 0x12 (18 of 255) and 0x5C (92 of 255), passed as the
            // spectrum's color pair.
            val colorfulLyerColor = Pair(
                Color.parseColor("#12FFFFFF"),
                Color.parseColor("#5CFFFFFF")
            )
            addChildWidget(
                PlayerSpectrumViewWidget(
                    rootViewModel,
                    "spectrum_bar_v2",
                    getContainer().findViewById(R.id.player_colorful_shader_spectrum_container),
                    pair = colorfulLyerColor
                )
            )
            val blurFilePath =
                PlayerStyleFileUtils.getFilePath(LyricStyleManager.getCurrentPlayerStyle().md5) +
                        "landscape_default/"

            // The same square light view model is passed to the lyric widget and wrapped by the
            // effect view model.
            val squareLightViewModel =
                SquareAlbumEffectPlayerInfoViewModel(rootViewModel)
            effectViewModel = EffectPlayerInfoViewModel(squareLightViewModel)
            addChildWidget(PlayerMultiLineLyricViewWidget(getViewModel(), getContainer(), squareLightViewModel))
            // checkSupport runs after effectViewModel is assigned and before the light effect
            // widget that uses it is added.
            effectViewModel.checkSupport()

            addChildWidget(
                (PlayerHsSquareLightEffectViewWidget(
                    effectViewModel,
                    blurFilePath,
                    rootView.findViewById(R.id.player_realism_top_background_container)
                ))
            )
        }
    }
}
