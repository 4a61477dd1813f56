/*
 * Places a vinyl base image layer inside a ConstraintLayout container, sizes it from the style
 * configuration and loads the "lp_base" file into it. onBind adds the view, and each style
 * emission then recomputes the constraints and reloads the image. onUnbind removes the view again,
 * so binds and unbinds must alternate, because adding a view that already has a parent throws.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.SingleLayoutConfig
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

class PlayerVinylFilmBaseViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup
) : RotationWidget(viewModel) {

    /**
     * The id is generated up front because every ConstraintSet call below addresses the view by
     * id.
     */
    private val imageView: AppCompatImageView = TAppCompatImageView(container.context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    override fun getWidgetView(): View? {
        return imageView
    }

    override fun onBind() {
        super.onBind()

        // 绑定图层
        container.addView(imageView)

        // Runs on every style emission, so layout and image are both refreshed each time.
        viewModel.getStyleLiveData().observe(this) {

            // 没有底盘尺寸配置时按 1:1 铺满宽度
            it.styleConfig?.vinyl?.vinylLayoutConfig?.lpBaseSize?.let {
                // applyConstraints returns Unit, so the elvis branch runs only when some link of
                // the lpBaseSize chain is null.
                applyConstraints(it)
            }?: run {
                applyConstraints(null)
            }

            // With no "lp_base" file, no load is issued and the current image stays.
            it.styleConfig?.files?.get("lp_base")?.absolutePath?.let {
                ImageLoader.loadImage(imageView, it, null)
            }
        }
    }

    private fun applyConstraints(config: SingleLayoutConfig?) {
        // The container must be a ConstraintLayout, or this cast throws.
        val parent = container as ConstraintLayout
        val constraintSet = ConstraintSet()
        // Cloning keeps the constraints of the other layers in the parent, so only this view's
        // entries are overwritten.
        constraintSet.clone(parent)

        if (config == null) {
            // 黑胶底盘，image 原图比例为 1125 * 1125
            constraintSet.constrainWidth(imageView.id, 0)
            constraintSet.constrainHeight(imageView.id, 0)
            constraintSet.constrainPercentWidth(imageView.id, 1.0f)
            constraintSet.setDimensionRatio(imageView.id, "H,1:1")
        } else {
            constraintSet.constrainWidth(imageView.id, 0)
            constraintSet.constrainHeight(imageView.id, 0)
            // w is measured against a 1125-wide base, so w=900 and h=600 give 0.8 of the parent
            // width and a height of width*600/900.
            constraintSet.constrainPercentWidth(imageView.id, config.w / 1125f)
            constraintSet.setDimensionRatio(imageView.id, "H," + config.w + ":" + config.h)
        }
        // Pinning all four sides to the parent (id 0) centres the image both ways.
        constraintSet.connect(imageView.id, ConstraintSet.TOP, 0, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, 0, ConstraintSet.BOTTOM)
        constraintSet.connect(imageView.id, ConstraintSet.START, 0, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.END, 0, ConstraintSet.END)
        constraintSet.applyTo(parent)
    }

    override fun onUnbind() {
        super.onUnbind()
        container.removeView(imageView)
    }
}
