/*
 * Places a sound-effect lamp image on a ConstraintLayout container, positioned and sized from the
 * player style. Binding adds the view and observes the style LiveData. Each emission rewrites the
 * container's constraints immediately, without posting, and loads the "soundeffect_btn_off" image
 * when that file exists. Placement uses bias between constraints tied to opposite parent edges, so
 * it scales with the container's size. Unbinding removes the view.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl

import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.SingleLayoutConfig
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.view.ViewWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerVinylSoundsEffectLampViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {

    private val lampView =
        TAppCompatImageView(container.context).apply { id = View.generateViewId() }

    override fun onBind() {
        container.addView(lampView)
        viewModel.getStyleLiveData().observe(this) {
            applyLampConfig(it.styleConfig?.vinyl?.vinylLayoutConfig?.sounfEffectbtn)
            it.styleConfig?.files?.get("soundeffect_btn_off")?.absolutePath?.let { path ->
                ImageLoader.loadImage(lampView, path, null)
            }
        }
    }

    private fun applyLampConfig(config: SingleLayoutConfig?) {
        updateLayout(config)
    }

    private fun updateLayout(config: SingleLayoutConfig?) {
        val constraintSet =
            ConstraintSet().apply { clone(container as ConstraintLayout) }
        // Width and height of 0 (match constraints) let the percent width and the ratio below
        // decide the size.
        constraintSet.constrainWidth(
            lampView.id,
            0
        )
        constraintSet.constrainHeight(
            lampView.id,
            0
        )

        if (config == null) {
            // Default: the lamp is square, 6.3% of the container width, near the left edge and
            // about 80% of the way down.
            constraintSet.setVerticalBias(lampView.id, 0.796f)
            constraintSet.setHorizontalBias(lampView.id, 0.045f)
            constraintSet.constrainPercentWidth(lampView.id, 0.063f)
            constraintSet.setDimensionRatio(lampView.id, "H,1:1")
        } else {
            // Positions are given on a 1125 x 1095 canvas; convert them to biases
            val spaceW = 1125f - config.w
            val spaceH = 1095f - config.h
            // A bias b places the view's leading edge at b times the free space, so x divided by
            // the canvas free space gives the bias, e.g. w=100 and x=50 give 50/1025 ≈ 0.049.
            // Float division means w of 1125 or h of 1095 yields an infinite or NaN bias rather
            // than an exception.
            val startPec = config.x.div(spaceW)
            val topPec = config.y.div(spaceH)
            constraintSet.setVerticalBias(lampView.id, topPec)
            constraintSet.setHorizontalBias(lampView.id, startPec)
            // Width is a share of the 1125 canvas width, e.g. w=100 gives about 8.9% of the
            // container; the ratio then sets the height from that width.
            constraintSet.constrainPercentWidth(lampView.id, 1f * config.w / 1125)
            constraintSet.setDimensionRatio(lampView.id, "H,${config.w}:${config.h}")
        }
        // Both pairs of opposite sides must be tied to the parent for the biases to take effect.
        constraintSet.connect(lampView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(
            lampView.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            lampView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            lampView.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(container as ConstraintLayout)
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removing the view undoes the addView from onBind, so a later onBind can add it again
        // without an already-has-a-parent error.
        container.removeView(lampView)
    }
}
