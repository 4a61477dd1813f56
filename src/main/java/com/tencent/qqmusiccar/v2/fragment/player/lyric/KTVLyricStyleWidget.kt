package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup
import androidx.fragment.app.FragmentManager
import com.tencent.qqmusic.openapisdk.playerui.view.background.PlayerKTVBackgroundVideoWidget
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerMultiLineLyricViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * Lyric page of the KTV lyric style (style 34): the multi-line lyric and the song time over the
 * style's KTV video, which plays in the top background container and follows the song's play
 * state and position.
 */
class KTVLyricStyleWidget(
    childFragmentManager: FragmentManager,
    lyricViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : LyricViewWidget(childFragmentManager, lyricViewModel, rootView) {

    override fun getLayoutId(): Int {
        return R.layout.view_widget_normal_lyric
    }

    override fun onBind() {
        super.onBind()
        addChildWidget(PlayerMultiLineLyricViewWidget(getViewModel(), getContainer()))
        addChildWidget(LyricTimeViewWidget(getViewModel(), getContainer()))
        rootView.findViewById<ViewGroup>(R.id.player_realism_top_background_container)?.let {
            addChildWidget(PlayerKTVBackgroundVideoWidget(getViewModel(), it))
        }
    }
}
