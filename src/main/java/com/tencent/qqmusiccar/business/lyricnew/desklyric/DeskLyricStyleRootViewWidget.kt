/*
 * Hosts a desk-lyric view whose child widget follows the player style observed from
 * DeskLyricViewModel. On bind it observes the style LiveData. Each change notifies the view model
 * and builds a candidate child for that style. The candidate is swapped in only when its class
 * differs from the current child's, and the old child is unbound first. Both onBind and the
 * observer body return early when their switches3[167] bit is set and SwordProxy reports the call
 * as supported.
 */
package com.tencent.qqmusiccar.business.lyricnew.desklyric

import android.content.Context
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.fragment.player.view.PlayerViewWidget
import com.tencent.qqmusiccar.v3.desk.DeskLyricViewModel
import com.tencent.qqmusiccar.v3.desk.DeskNormalStyleViewWidget
import com.tencent.qqmusiccar.v3.desk.DeskSpectrumStyleViewWidget

class DeskLyricStyleRootViewWidget(
    private val viewModel: DeskLyricViewModel,
    private val context: Context,
) : PlayerViewWidget() {
    /**
     * The child that is currently bound. It stays null until the first style arrives and is used
     * only for the class comparison and for unbinding.
     */
    private var currentWidget: PlayerViewWidget? = null

    override fun onBind() {
        val switches3 = SwordSwitches.switches3
        if (switches3 != null && ((switches3[167].toInt() shr 2) and 1) > 0) {
            val proxyOneArgResult = SwordProxy.proxyOneArg(null, this, 23739)
            if (proxyOneArgResult.isSupported) {
                return
            }
        }
        super.bind()
        viewModel.getPlayerState().getPlayerStyleLiveData().observe(this) {
            val switches3 = SwordSwitches.switches3
            if (switches3 != null && ((switches3[167].toInt() shr 1) and 1) > 0) {
                val proxyOneArgResult = SwordProxy.proxyOneArg(it, this, 23738)
                if (proxyOneArgResult.isSupported) {
                    return@observe
                }
            }
            // Runs on every style emission, even when the bound child is kept.
            viewModel.onStyleChanged()
            // 1: normal, 2: spectrum, others fall back to normal
            val widget = when (it.style) {
                1 -> {
                    DeskNormalStyleViewWidget(context, viewModel)
                }

                2 -> {
                    DeskSpectrumStyleViewWidget(context, viewModel)
                }

                else -> {
                    DeskNormalStyleViewWidget(context, viewModel)
                }
            }
            // A widget is built on every emission but is dropped when it has the same class as the
            // current one. For example, style 1 followed by style 3 both give
            // DeskNormalStyleViewWidget, so the child stays bound.
            if (widget.javaClass != currentWidget?.javaClass) {
                // The old child is unbound before currentWidget is reassigned, so at most one
                // child is bound at a time. Inside let, it is the old widget, not the style.
                currentWidget?.let {
                    unbindChildren(it)
                    MLog.i(TAG, "unbindWidget: $currentWidget")
                }
                currentWidget = widget
                MLog.i(TAG, "bindWidget: $currentWidget")
                bindChildren(widget)
            }
        }
    }

    companion object {
        private const val TAG = "DeskLyricStyleRootViewWidget"
    }
}
