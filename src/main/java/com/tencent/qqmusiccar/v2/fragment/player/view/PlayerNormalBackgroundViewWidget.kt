/*
 * Paints a landscape skin drawable into its own FrameLayout inside rootView, tinted with the view
 * model's current magic background colour. The layout is added on bind, re-tinted on each colour
 * change and removed on unbind.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.utils.PlayerResHelper
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel

class PlayerNormalBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: ViewGroup
) : PlayerViewWidget() {
    private val backgroundLayout = FrameLayout(rootView.context)

    override fun onUnbind() {
        super.onUnbind()
        rootView.removeView(backgroundLayout)
    }

    override fun onBind() {
        val drawable = PlayerResHelper.resolveDrawable(R.drawable.skin_bg_player_image_land)
        // Removing first lets bind run again without adding the layout twice, which addView
        // rejects for a child that already has a parent.
        rootView.removeView(backgroundLayout)
        rootView.addView(backgroundLayout)
        viewModel.magicColorData.observe(this) { magicColor ->
            drawable?.setColorFilter(
                PorterDuffColorFilter(
                    magicColor.backgroundColor,
                    PorterDuff.Mode.SRC_IN
                )
            )
            backgroundLayout.background = drawable
        }
    }
}
