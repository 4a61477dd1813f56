/*
 * Swaps a single child widget to match the view model's style. On each style emission, it removes
 * the current child and, when the style passes isStyleTypeOne, adds a new
 * PlayerVinylStyleViewWidget built on the same container; otherwise it leaves no child.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.utils.isStyleTypeOne
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PlayerStyleViewWidget(
    private var viewModel: PlayerViewModel,
    private var container: ViewGroup
) : ViewWidget() {

    /**
     * The only child this widget manages, or null when the current style has no matching widget.
     */
    private var currentWidget: ViewWidget? = null

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[919].toInt() shr 3 and 1) > 0 && SwordProxy.proxyOneArg(
                null,
                this,
                52156
            ).isSupported
        ) {
            return
        }
        viewModel.getStyleLiveData().observe(this) {
            val switches = SwordSwitches.switches5
            if (switches != null && (switches[919].toInt() shr 5 and 1) > 0 &&
                SwordProxy.proxyMoreArgs(arrayOf(this, it), null, 52158).isSupported
            ) {
                return@observe
            }
            // Removal comes before creation, so at most one child exists; re-emitting the same
            // style still replaces it with a fresh instance.
            currentWidget?.let { widget -> removeChildWidget(widget) }
            currentWidget = when {
                // The style value is asserted non-null here.
                it!!.isStyleTypeOne() -> PlayerVinylStyleViewWidget(viewModel, container)
                else -> null
            }
            currentWidget?.let { widget -> addChildWidget(widget) }
        }
    }

}
