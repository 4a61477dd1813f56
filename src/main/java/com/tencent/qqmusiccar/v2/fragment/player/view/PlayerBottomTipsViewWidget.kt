/*
 * Binding attaches two child tip widgets under one parent, both reading the shared root view
 * model, with only the pay tip also given the root view.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.View
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

/**
 * 播放页底部提示浮层集合
 */
class PlayerBottomTipsViewWidget(private val viewModel: PlayerRootViewModel, private val rootView: View) :
    PlayerViewWidget() {
    override fun onBind() {
        val switches1 = SwordSwitches.switches1
        // Binding stops early only when the switch array exists, bit 7 of entry 1110 is set, and
        // the proxy reports supported; a null array always falls through.
        if (switches1 != null && ((switches1[1110].toInt() shr 7) and 1) > 0 &&
            SwordProxy.proxyOneArg(null, this, 8888).isSupported
        ) {
            // An early return leaves no child widgets attached.
            return
        }
        // 会员付费提示
        addChildWidget(
            PlayerBottomTipsVipPayWidget(viewModel, rootView)
        )
        // 播放缓存提示
        addChildWidget(
            PlayerSongPlayCacheTipWidget(viewModel)
        )
    }
}
