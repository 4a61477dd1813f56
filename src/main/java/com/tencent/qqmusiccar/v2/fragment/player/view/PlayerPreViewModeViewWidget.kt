/*
 * Wraps the preview-mode normal player and shrinks it: on bind it adds that single child widget,
 * then applies a 0.6 scale to each child that is a PlayerViewWidget.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerPreViewModeViewWidget(
    private val fragment: Fragment,
    private val playerViewModel: PlayerRootViewModel,
    private val rootView: ViewGroup,
) : PlayerViewWidget() {

    override fun onBind() {
        addWidget(
            PlayerPreViewModeNormalStyleViewWidget(
                fragment,
                playerViewModel,
                rootView
            )
        )
        // Scaling must come after addWidget, because adjustResize only walks children already
        // added; called earlier it would find nothing to scale.
        adjustResize()
    }

    private fun adjustResize() {
        MLog.i(TAG, "preViewModeAdjustResize")
        getChildren().forEach {
            if (it is PlayerViewWidget) {
                it.applyScale(0.6f)
            }
        }
    }

    companion object {
        private const val TAG = "PlayerPreViewModeViewWidget"
    }
}
