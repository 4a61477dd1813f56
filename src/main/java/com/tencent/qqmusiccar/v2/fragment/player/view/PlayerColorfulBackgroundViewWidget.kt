/*
 * Paints the player root background from the view model's magic colour. The mask drawable is
 * fetched once per bind and reused for every colour emission. The plain-style check only runs when
 * a colour arrives, so a style change with no new colour does not repaint the background.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.view.View
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.business.player.isPlainBackgroundStyle
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.lordaren.qqmusiccar.base.res.SkinCompatResources
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.playerStyle

class PlayerColorfulBackgroundViewWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    override fun onBind() {
        val mask = SkinCompatResources.getDrawable(R.drawable.bg_player_colorful_style_mask)
        viewModel.magicColorLiveData.observe(this) {
            // In plain style the drawable is dropped and the background becomes solid white,
            // whatever the colour.
            if (isPlainBackgroundStyle(viewModel.playerStyle)) {
                rootView.background = null
                rootView.setBackgroundColor(Color.WHITE)
            } else {
                // SRC_IN tints the mask's opaque pixels with the emitted background colour while
                // keeping its alpha shape. A null mask leaves the root with no background.
                mask?.colorFilter = PorterDuffColorFilter(it.backgroundColor, PorterDuff.Mode.SRC_IN)
                rootView.background = mask
            }
        }
    }
}
