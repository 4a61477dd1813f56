/*
 * Shows an AI background tip only when the current player style is an AI style. The tip is tinted
 * from the view model's magic colour. onBind checks the style and inflates the tip from its
 * ViewStub once. It then observes magicColorData so that the text and pill background follow the
 * foreground colour.
 */
package com.tencent.qqmusiccar.v2.fragment.player.view

import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.graphics.RectF
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.RoundRectShape
import android.view.View
import android.view.ViewStub
import androidx.appcompat.widget.AppCompatTextView
import com.tencent.qqmusic.openapisdk.playerui.LyricStyleManager
import com.tencent.qqmusiccar.R
import com.tencent.qqmusiccar.v2.fragment.player.viewmode.PlayerRootViewModel
import com.tencent.qqmusiccar.v2.utils.DensityUtils
import com.tencent.qqmusiccommon.util.Util4Common

class PlayerAiBackgroundTipsWidget(
    private val viewModel: PlayerRootViewModel,
    private val rootView: View
) : PlayerViewWidget() {

    /**
     * Resolved lazily on first use. After inflation the stub has left the hierarchy, so this
     * cached reference is what keeps pointing at it.
     */
    private val _aiTipsViewStub by lazy { rootView.findViewById<View>(R.id.view_stub_ai_background_tips) }

    private var tipsView: AppCompatTextView? = null


    /**
     * Calling this more than once is harmless: an existing tip returns early, and a stub that has
     * already been inflated has no parent.
     */
    private fun inflateTips() {
        if (tipsView != null) return
        var viewStub = _aiTipsViewStub
        // Only inflate while the stub is still attached to its parent
        if (viewStub is ViewStub && viewStub.parent != null) {
            tipsView = viewStub.inflate() as? AppCompatTextView

            val radius = DensityUtils.dpToPxInt(50).toFloat()
            // Eight values give an x and y radius for each of the four corners. At 50dp every
            // corner is fully rounded, which makes a pill shape.
            val outerRadius = floatArrayOf(radius, radius, radius, radius, radius, radius, radius, radius)
            val innerRadius = floatArrayOf(0f, 0f, 0f, 0f, 0f, 0f, 0f, 0f)

            val shapeRect = ShapeDrawable(RoundRectShape(outerRadius, RectF(), innerRadius))
            tipsView?.background = shapeRect

            // The current magic colour is applied right away, so the tip is tinted before the
            // observer's first callback.
            val mc = viewModel.magicColorData.value
            mc?.let {
                applyColor(viewModel.getLyricTextColor(it.foregroundColor))
            }
        }
    }

    private fun applyColor(color: Int) {
        // The text uses the colour at a 0.7 alpha factor. The background is tinted with SRC_IN at
        // a 0.08 alpha factor, which produces a faint fill in the same hue.
        tipsView?.setTextColor(Util4Common.colorWithAlphaFactor(0.7, color))
        tipsView?.background?.colorFilter = PorterDuffColorFilter(Util4Common.colorWithAlphaFactor(0.08, color), PorterDuff.Mode.SRC_IN)
    }


    override fun onBind() {
        val style = LyricStyleManager.getCurrentPlayerStyle()
        // For non-AI styles the tip is never inflated and no colour observer is registered.
        if (!style.isAiStyle) return
        inflateTips()
        tipsView?.visibility = View.VISIBLE
        viewModel.magicColorData.observe(this) {
            applyColor(viewModel.getLyricTextColor(it.foregroundColor))
        }
    }

    companion object
}
