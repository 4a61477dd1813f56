/*
 * Shows the lyric page background: on bind it reads the current player style from
 * LyricStyleManager, makes the container visible and passes the lyric background type and the
 * whole style to the inherited handleBackgroundType.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.lyric

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusic.openapisdk.playerui.PlayerStyle
import com.tencent.qqmusic.openapisdk.playerui.view.PlayerBackgroundViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class LyricBackgroundViewWidget(private val viewModel: PlayerViewModel, private val container: ViewGroup) :
    PlayerBackgroundViewWidget(viewModel, container) {
    override fun onBind() {
        // Hotfix hook: skip the local body when a patch handled the call
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1129].toInt() shr 5) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53838).isSupported) return
        val playerStyle: PlayerStyle = LyricStyleManager.getCurrentPlayerStyle()
        container.visibility = View.VISIBLE
        // The safe-call chain passes a null type when styleConfig, lyric or bg is missing, and the
        // container is already visible at that point.
        handleBackgroundType(playerStyle.styleConfig?.lyric?.bg?.type, playerStyle)
    }
}
