/*
 * Shows the vinyl base image. On bind it adds an image view to the container and observes the view
 * model's style LiveData. Each style re-applies the view's constraints from
 * vinyl.vinylLayoutConfig.baseSize and loads the "base" entry of the style's files map into it.
 * updateLayout clones the container's current constraints, so it relies on the image view being
 * added first, which onBind does before observing. onUnbind calls the base class first, then
 * removes the image view.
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
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerVinylBaseWidget(private val viewModel: PlayerViewModel, private val container: ViewGroup) :
    ViewWidget() {

    /**
     * Created once with the container's context; the ConstraintSet calls address it by this
     * generated id, which stays the same across rebinds.
     */
    private val imageView: TAppCompatImageView = TAppCompatImageView(container.context)
        .also {
            it.id = View.generateViewId()
        }

    private fun updateLayout(layoutConfig: SingleLayoutConfig?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1141].toInt() shr 3) and 1) > 0 && SwordProxy.proxyOneArg(layoutConfig, this, 53932).isSupported) return

        // The cast throws ClassCastException if the container is not a ConstraintLayout.
        val size = container as ConstraintLayout
        val set = ConstraintSet()
        set.clone(size)
        // Both branches set MATCH_CONSTRAINT on width and height; only a non-null config adds a
        // ratio, e.g. w=4 and h=3 give "4:3". Without a config the view stretches to the parent.
        when (layoutConfig) {
            null -> {
                set.constrainWidth(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
                set.constrainHeight(
                    imageView.id,
                    ConstraintSet.MATCH_CONSTRAINT
                )
            }
            else -> {
                set.constrainWidth(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
                set.constrainHeight(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
                set.setDimensionRatio(imageView.id, "${layoutConfig.w}:${layoutConfig.h}")
            }
        }
        // Pinning all four edges to the parent centres the view, and with a ratio it takes the
        // largest w:h box that fits.
        set.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        set.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        set.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        set.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        set.applyTo(size)
    }

    override fun onBind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1139].toInt() shr 6) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53919).isSupported) return

        container.addView(imageView)
        viewModel.getStyleLiveData().observe(this) { playerStyle ->
            val lambdaSwitches = SwordSwitches.switches5
            if (lambdaSwitches != null && ((lambdaSwitches[1137].toInt() shr 2) and 1) > 0 && SwordProxy.proxyOneArg(playerStyle, this, 53899).isSupported) return@observe
            updateLayout(playerStyle.styleConfig?.vinyl?.vinylLayoutConfig?.baseSize)
            // Nothing is loaded when the files map or its "base" entry is missing, so the view
            // keeps its previous image.
            playerStyle.styleConfig?.files?.get("base")?.absolutePath?.let {
                ImageLoader.loadImage(imageView, it, null)
            }
        }
    }

    override fun onUnbind() {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && ((switches5[1140].toInt() shr 6) and 1) > 0 && SwordProxy.proxyOneArg(null, this, 53927).isSupported) return
        super.onUnbind()
        // Removing the view after super.onUnbind lets the same instance be added again on the next
        // bind.
        container.removeView(imageView)
    }
}
