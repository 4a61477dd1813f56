/*
 * Swaps the lyric page's style-specific widget each time the style LiveData emits. Each emission
 * removes the previously added style widget and then picks a new one. It checks lyric styles 30,
 * 32, 33 and 34 in that order and falls back to the normal immersion widget. The new widget is
 * added and remembered for the next swap. Only the fallback widget also receives the
 * LyricFragmentViewModel.
 */
package com.tencent.qqmusiccar.v2.fragment.player.lyric

import android.view.ViewGroup

import androidx.fragment.app.Fragment

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

import java.lang.ref.WeakReference
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.styleLiveData

class LyricRootViewWidget(
    fragment: Fragment,
    private val lyricViewModel: PlayerRootViewModel,
    private val lyricFragmentViewModel: LyricFragmentViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {

    private val childFragmentManager = fragment.childFragmentManager
    private val activityRef = WeakReference(fragment.activity)
    /**
     * Holds the widget added by the last emission so the next emission can remove it; it is null
     * before the first emission.
     */
    private var currentStyleWidget: PlayerViewWidget? = null

    override fun onBind() {
        lyricViewModel.styleLiveData.observe(this@LyricRootViewWidget) {
            // 切换样式时先移除之前的样式控件
            currentStyleWidget?.let { removeWidget(it) }

            // The emitted value is ignored. The choice reads LyricStyleManager's current state,
            // and the first matching check wins.
            val styleWidget = when {
                LyricStyleManager.isStyle30() -> {
                    PlayerImmersionLyricCenterStyleStyleWidget(childFragmentManager,
                        lyricViewModel, rootView)
                }

                LyricStyleManager.isStyle32() -> {
                    // This is the only branch that is built without the child fragment manager.
                    PlayerAPKImmersionLyricEffectStyleWidget(lyricViewModel, rootView)
                }

                LyricStyleManager.isStyle33() -> {
                    PlayerImmersionLyricSpectrumStyleWidget(childFragmentManager,
                        lyricViewModel, rootView)
                }

                LyricStyleManager.isStyle34() -> {
                    MLog.d("KTVStyle", "isLyricKTVStyle")
                    KTVLyricStyleWidget(childFragmentManager,
                        lyricViewModel, rootView)
                }

                else -> PlayerImmersionNormalLyricStyleWidget(childFragmentManager,
                    lyricViewModel, lyricFragmentViewModel, rootView)

            }
            // The widget is added before the field is updated, so the next emission removes
            // exactly this instance.
            addWidget(styleWidget)
            currentStyleWidget = styleWidget
        }
    }
}
