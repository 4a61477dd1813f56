package com.tencent.qqmusic.openapisdk.playerui.view.background

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.MagicColor
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel

/**
 * Fills the background with the magic colors picked from the cover: a top-to-bottom gradient from
 * the first background color to the second, redrawn whenever the colors change.
 */
class PlayerColorfulBackgroundViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {

    private val backgroundView = View(container.context)

    override fun onBind() {
        container.addView(backgroundView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        viewModel.magicColorData.observe(this) { applyColor(it) }
    }

    override fun onUnbind() {
        super.onUnbind()
        container.removeView(backgroundView)
    }

    private fun applyColor(color: MagicColor?) {
        color ?: return
        backgroundView.background = GradientDrawable(
            GradientDrawable.Orientation.TOP_BOTTOM,
            intArrayOf(color.backgroundColor, color.backgroundColor2)
        )
    }
}
