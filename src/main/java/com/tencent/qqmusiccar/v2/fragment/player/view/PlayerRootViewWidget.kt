/*
 * Chooses and hosts the one player layout widget that matches the current player style. It
 * observes the view model's style stream, maps each emitted style's type and style numbers to a
 * layout widget, and swaps the hosted widget only when the layout class, the style value, the app
 * style id or the skin type has changed. The last applied style, app style and skin type are kept
 * in fields so later emissions can be compared against them, and all of them are updated together
 * on a swap.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Observer
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.appui.AppStyleManager
import com.tencent.qqmusic.openapisdk.model.AppStyleData
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusiccar.business.player.isStyleOneOrSeven
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.lordaren.qqmusiccar.base.SkinCompatManager
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class PlayerRootViewWidget(
    private val fragment: Fragment,
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup,
) : PlayerViewWidget() {
    /**
     * Layout currently attached as a child; null until the first style arrives.
     */
    private var currentWidget: PlayerViewWidget? = null
    /**
     * Style that produced currentWidget; null at first, so the first emission always counts as a
     * change.
     */
    private var currentStyle: PlayerStyle? = null
    private val childFragmentManager: FragmentManager = fragment.childFragmentManager
    /**
     * App style and skin type are captured at construction and reset only on a swap, so a change
     * made between style emissions is noticed only at the next emission.
     */
    private var currentAppStyle: AppStyleData? = AppStyleManager.getCurrentStyle()
    private var skinId: Int = SkinCompatManager.getInstance().skinType

    override fun onBind() {
        playerViewModel.styleLiveData.observe(
            this,
            object : Observer<PlayerStyle> {
                override fun onChanged(playerStyle: PlayerStyle) {
                    onPlayerStyleChanged(playerStyle)
                }
            }
        )
    }

    private fun onPlayerStyleChanged(playerStyle: PlayerStyle) {
        MLog.i(TAG, "onPlayerStyleChanged $playerStyle")
        // Example: type 3000 with style 2 gives the lyric-mode layout, and type 1 gives the 2D
        // vinyl layout only when isStyleOneOrSeven holds; any unmatched combination falls back to
        // the normal layout with a warning.
        val widget = when (playerStyle.type) {
            3,
            3000,
            4000 -> {
                when (playerStyle.style) {
                    1 -> {
                        PlayerNormalStyleViewWidget(
                            fragment,
                            playerViewModel,
                            rootView
                        )
                    }
                    3 -> {
                        // 多彩的播放器
                        PlayerColorfulStyleViewWidget(
                            fragment,
                            playerViewModel,
                            rootView
                        )
                    }
                    2 -> {
                        // 歌词模式
                        PlayerLyricModeStyleViewWidget(
                            fragment,
                            playerViewModel,
                            rootView
                        )
                    }
                    else -> {
                        MLog.w(TAG, "unknown $playerStyle")
                        PlayerNormalStyleViewWidget(
                            fragment,
                            playerViewModel,
                            rootView
                        )
                    }
                }
            }
            1 -> {
                if (playerStyle.isStyleOneOrSeven()) {
                    // 2D唱片
                    Player2DVinylStyleViewWidget(
                        fragment,
                        playerViewModel,
                        rootView
                    )
                } else {
                    MLog.w(TAG, "unknown $playerStyle")
                    PlayerNormalStyleViewWidget(
                        fragment,
                        playerViewModel,
                        rootView
                    )
                }
            }
            else -> {
                MLog.w(TAG, "unknown $playerStyle")
                PlayerNormalStyleViewWidget(
                    fragment, playerViewModel, rootView
                )
            }
        }
        // A new widget instance is built on every emission, but it is only added when the check
        // below passes.
        val newAppStyle = AppStyleManager.getCurrentStyle()
        val newSkinId = SkinCompatManager.getInstance().skinType
        val isSkinTypeChanged = newSkinId != skinId
        val isSameStyle = currentStyle == playerStyle
        // A differing style forces a swap even if it maps to the same class; for an equal style
        // only a changed app style id does. Because ids are compared through ?., two null app
        // styles count as unchanged.
        val isAppStyleChanged = !isSameStyle || newAppStyle?.id != currentAppStyle?.id
        // Example: the same style emitted again, with the same widget class, app style id and skin
        // type, fails all three tests and leaves the current layout untouched.
        if (currentWidget?.javaClass != widget.javaClass || isAppStyleChanged || isSkinTypeChanged) {
            // The old layout is removed before the new one is added, so this path hosts at most
            // one layout at a time.
            currentWidget?.let { removeWidget(it) }
            addWidget(widget)
            // All four remembered values are updated together and only on a swap, keeping them in
            // step with the bound layout.
            currentWidget = widget
            currentStyle = playerStyle
            currentAppStyle = newAppStyle
            skinId = newSkinId
            MLog.i(TAG, "bindWidget $playerStyle $widget")
        }
    }

    companion object {
        private const val TAG = "PlayerRootViewWidget"
    }
}
