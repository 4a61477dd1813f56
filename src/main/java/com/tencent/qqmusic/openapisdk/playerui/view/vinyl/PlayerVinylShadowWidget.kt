/*
 * Overlays a shadow image on a ConstraintLayout container and lays it out again each time the
 * player style changes. Binding adds the image view and observes the style LiveData. Each emission
 * loads the image from the style's "shadow" file when one exists, and posts a layout pass to the
 * container. That pass rewrites the container's constraints to size the shadow and center it, then
 * posts a translation update to the view. Unbinding removes the view.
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

class PlayerVinylShadowWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : ViewWidget() {


    private val shadowView = TAppCompatImageView(container.context).apply {
        id = View.generateViewId()
    }
    // Default shadow size relative to the container when no layout config is given
    private val heightScale = 1f * 880 / 630
    private val widthScale = 1f * 630 / 546

    override fun onBind() {
        container.addView(shadowView)
        viewModel.getStyleLiveData().observe(this) {
            applyShadowConfig(it.styleConfig?.vinyl?.vinylLayoutConfig?.shadowSize)
            it.styleConfig?.files?.get("shadow")?.absolutePath?.let {
                ImageLoader.loadImage(shadowView, it, null)
            }
        }
    }

    private fun applyShadowConfig(config: SingleLayoutConfig?) {
        // Posted so layoutShadow runs after the container has been measured; the default branch
        // reads its height and width, which are zero before layout.
        container.post {
            layoutShadow(config)
        }
    }

    private fun layoutShadow(config: SingleLayoutConfig?) {
        // Cloning starts from the container's current constraints so other children keep theirs;
        // the container must be a ConstraintLayout or the cast throws ClassCastException.
        val constraintSet =
            ConstraintSet().apply { clone(container as ConstraintLayout) }
        if (config == null) {
            val defaultHeight = (container as ConstraintLayout).height * heightScale
            val defaultWidth = (container as ConstraintLayout).width * widthScale
            constraintSet.constrainWidth(
                shadowView.id,
                defaultWidth.toInt()
            )
            constraintSet.constrainHeight(
                shadowView.id,
                defaultHeight.toInt()
            )
        } else {
            // Fall back to the default canvas size when the configured size is not positive
            val whRatioW = if (config.w > 0) config.w else 1125f
            val whRatioH = if (config.h > 0) config.h else 1320f
            // Setting both sizes to 0 (match constraints) with an H ratio makes the width fill the
            // parent and the height follow from it, e.g. a 1000-pixel-wide container with
            // 1125:1320 gives a height of about 1173.
            constraintSet.constrainWidth(
                shadowView.id,
                0
            )
            constraintSet.constrainHeight(
                shadowView.id,
                0
            )
            constraintSet.setDimensionRatio(shadowView.id, "H,$whRatioW:$whRatioH")
        }
        // Posted on the view, so the translation is set on a later message-loop pass, after this
        // method returns and applyTo has run.
        shadowView.post {
            updateTranslation(config)
        }
        // Tying all four sides to the parent centers the shadow, so a shadow larger than the
        // container overflows it evenly on each side.
        constraintSet.connect(shadowView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(
            shadowView.id,
            ConstraintSet.END,
            ConstraintSet.PARENT_ID,
            ConstraintSet.END
        )
        constraintSet.connect(
            shadowView.id,
            ConstraintSet.START,
            ConstraintSet.PARENT_ID,
            ConstraintSet.START
        )
        constraintSet.connect(
            shadowView.id,
            ConstraintSet.BOTTOM,
            ConstraintSet.PARENT_ID,
            ConstraintSet.BOTTOM
        )
        constraintSet.applyTo(container as ConstraintLayout)
    }

    private fun updateTranslation(config: SingleLayoutConfig?) {
        if (config == null) {
            // The default shadow is shifted down by 12.1% of the container height; a configured
            // shadow stays centered.
            shadowView.translationY =
                (container as ConstraintLayout).height * 0.121f
            shadowView.translationX = 0f
        } else {
            shadowView.translationX = 0f
            shadowView.translationY = 0f
        }
        // Keep the shadow behind the vinyl
        shadowView.translationZ = -1f
    }

    override fun onUnbind() {
        super.onUnbind()
        // Removing the view undoes the addView from onBind, so a later onBind can add it again
        // without an already-has-a-parent error.
        container.removeView(shadowView)
    }
}
