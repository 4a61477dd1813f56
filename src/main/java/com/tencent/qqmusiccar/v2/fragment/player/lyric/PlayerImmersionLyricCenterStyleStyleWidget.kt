/*
 * Shows the centered multi-line lyric style: it uses the center lyric layout and, after the base
 * LyricViewWidget binding in super.onBind, adds a multi-line lyric widget into the container the
 * base class provides.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup

import androidx.fragment.app.FragmentManager

import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerMultiLineLyricViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerImmersionLyricCenterStyleStyleWidget(
    childFragmentManager: FragmentManager,
    lyricViewModel: PlayerRootViewModel,
    rootView: ViewGroup
) : LyricViewWidget(childFragmentManager, lyricViewModel, rootView) {
    override fun getLayoutId(): Int =
        R.layout.view_widget_center_lyric

    override fun onBind() {
        super.onBind()
        addChildWidget(PlayerMultiLineLyricViewWidget(getViewModel(), getContainer()))
    }
}
