/*
 * Adds a square image layer, sized from the container's width, to the vinyl player view and fills
 * it with the current style's "lp_top" file. It also gets spinning through RotationWidget, because
 * getWidgetView returns this image. onBind adds the view, applies its constraints and then
 * observes style changes to reload the image. onUnbind removes the view again. The container must
 * be a ConstraintLayout.
 */
package com.tencent.qqmusic.openapisdk.playerui.view.vinyl.film

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.loader.ImageLoader
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.lordaren.qqmusiccar.appcompat.widget.TAppCompatImageView

/**
 * Des: 黑胶唱片顶部图层widget
 */

class PlayerVinylFilmTopViewWidget(
    private val playerViewModel: PlayerViewModel,
    private val container: ViewGroup
) : RotationWidget(playerViewModel) {
    /**
     * A generated id is required because ConstraintSet addresses every view by its id.
     */
    private val imageView: AppCompatImageView = TAppCompatImageView(container.context).apply {
        id = View.generateViewId()
        scaleType = ImageView.ScaleType.CENTER_CROP
    }

    private fun applyConstraints() {
        // The cast throws ClassCastException if the container is any other ViewGroup.
        val constraintLayout = container as ConstraintLayout
        val constraintSet = ConstraintSet()
        // 将当前约束复制到新约束集中
        constraintSet.clone(constraintLayout)
        // 设置宽度为约束模式（MATCH_CONSTRAINT）
        constraintSet.constrainWidth(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
        // 设置高度为约束模式（MATCH_CONSTRAINT）
        constraintSet.constrainHeight(imageView.id, ConstraintSet.MATCH_CONSTRAINT)
        // Width is 66.45% of the parent, so a 1000px-wide parent gives about 664px.
        constraintSet.constrainPercentWidth(imageView.id, 0.6645f)
        // "H,1:1" derives the height from the width, so the image stays square, and the four edge
        // connections below center it.
        constraintSet.setDimensionRatio(imageView.id, "H,1:1")
        // 约束父容器的四边
        constraintSet.connect(imageView.id, ConstraintSet.TOP, ConstraintSet.PARENT_ID, ConstraintSet.TOP)
        constraintSet.connect(imageView.id, ConstraintSet.BOTTOM, ConstraintSet.PARENT_ID, ConstraintSet.BOTTOM)
        constraintSet.connect(imageView.id, ConstraintSet.START, ConstraintSet.PARENT_ID, ConstraintSet.START)
        constraintSet.connect(imageView.id, ConstraintSet.END, ConstraintSet.PARENT_ID, ConstraintSet.END)
        // 应用约束到父容器
        constraintSet.applyTo(constraintLayout)
    }

    override fun getWidgetView(): View? {
        return imageView
    }

    override fun onBind() {
        super.onBind()
        // The view must be a child before applyConstraints, because clone and applyTo only handle
        // views already in the layout.
        container.addView(imageView)
        applyConstraints()
        // If the style has no config or no "lp_top" file, nothing is loaded and the previous image
        // stays.
        playerViewModel.getStyleLiveData().observe(this) { style ->
            style.styleConfig?.files?.get("lp_top")?.absolutePath?.let {
                ImageLoader.loadImage(imageView, it, null)
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        container.removeView(imageView)
    }
}
