/*
 * Supplies the normal immersive lyric layout and, when bound, attaches its child widgets to its
 * container: multi-line lyrics, lyric time, an optional album cover and weather. The album cover
 * is included only when the current skin asks for it.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerAlbumCoverViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerMultiLineLyricViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

class PlayerImmersionNormalLyricStyleWidget(
    childFragmentManager: FragmentManager,
    lyricViewModel: PlayerRootViewModel,
    private val lyricFragmentViewModel: LyricFragmentViewModel,
    rootView: ViewGroup,
) : LyricViewWidget(
    childFragmentManager,
    lyricViewModel,
    rootView
) {

    override fun getLayoutId(): Int {
        return R.layout.view_widget_normal_lyric
    }

    override fun onBind() {
        super.onBind()
        addChildWidget(PlayerMultiLineLyricViewWidget(getViewModel(), getContainer()))
        addChildWidget(LyricTimeViewWidget(getViewModel(), getContainer()))
        // The album cover is added only when the skin integer config is exactly 1; any other value
        // leaves it out.
        if (SkinCompatResources.getInteger(R.integer.skin_config_lyric_show_album_cover) == 1) {
            addChildWidget(PlayerAlbumCoverViewWidget(getViewModel(), getContainer()))
        }
        // Weather is the only child that also gets lyricFragmentViewModel, which is why the
        // constructor keeps it as a property.
        addChildWidget(LyricWeatherWidget(getViewModel(), lyricFragmentViewModel, getContainer()))
    }
}
