/*
 * Builds a vinyl-record player view in the given container from three nested constraint layouts: a
 * square shadow layer inside the root, and a content layer inside that. Six child widgets share
 * one view model; the shadow widget uses the shadow layer and the other five use the content
 * layer. Binding builds the tree, then watches the viewport size and rebuilds everything from the
 * same three layout instances whenever a different size arrives. Unbinding removes the tree from
 * the container.
 */
package com.tencent.qqmusic.openapisdk.playerui.view

import android.annotation.SuppressLint
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylBaseWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylFilmViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylShadowWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylSoundsEffectLampViewWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylSwingArmWidget
import com.tencent.qqmusic.openapisdk.playerui.view.vinyl.PlayerVinylSwitchWidget
import com.tencent.qqmusic.openapisdk.playerui.viewmode.PlayerViewModel
import com.tencent.qqmusic.openapisdk.playerui.viewmode.ViewportSize

@SuppressLint("InflateParams")
open class PlayerVinylStyleViewWidget(
    private val viewModel: PlayerViewModel,
    private val container: ViewGroup,
) : ViewWidget() {

    /**
     * Each layout gets a generated id because ConstraintSet rules address views by id; clipping is
     * off so children may draw past the layout bounds.
     */
    private val rootLayout = ConstraintLayout(container.context).apply {
        id = View.generateViewId()
        clipToPadding = false
        clipChildren = false
    }

    private val contentLayout = ConstraintLayout(container.context).apply {
        id = View.generateViewId()
        clipToPadding = false
        clipChildren = false
    }

    private val shadowLayout = ConstraintLayout(container.context).apply {
        id = View.generateViewId()
        clipToPadding = false
        clipChildren = false
    }

    // 当前视图尺寸，尺寸变化时重新创建唱片视图
    private var viewportSize: ViewportSize? = null

    /**
     * Detaches the child widgets first, then unhooks the layouts from each other and from the
     * container. The layouts are reused, and Android's addView refuses a view that still has a
     * parent, so createWidgets would fail without this.
     */
    private fun teardownLayout() {
        getChildren().forEach {
            removeChildWidget(it)
        }
        shadowLayout.removeAllViews()
        rootLayout.removeAllViews()
        container.removeView(rootLayout)
    }

    private fun applyConstraints() {
        // 阴影层铺满根布局，宽高比 1:1
        ConstraintSet().apply {
            clone(rootLayout)
            constrainWidth(shadowLayout.id, 0)
            constrainHeight(shadowLayout.id, 0)
            // A width and height of 0 mean match constraints, and the H prefix derives height from
            // width: a root 300 px wide gives a 300 × 300 shadow layer.
            setDimensionRatio(shadowLayout.id, "H,1:1")
            connect(shadowLayout.id, ConstraintSet.TOP, rootLayout.id, ConstraintSet.TOP)
            connect(shadowLayout.id, ConstraintSet.BOTTOM, rootLayout.id, ConstraintSet.BOTTOM)
            connect(shadowLayout.id, ConstraintSet.START, rootLayout.id, ConstraintSet.START)
            connect(shadowLayout.id, ConstraintSet.END, rootLayout.id, ConstraintSet.END)
            applyTo(rootLayout)
        }
        // 内容层铺满阴影层，宽高比 325:315
        ConstraintSet().apply {
            clone(shadowLayout)
            constrainWidth(contentLayout.id, 0)
            constrainHeight(contentLayout.id, 0)
            connect(contentLayout.id, ConstraintSet.TOP, shadowLayout.id, ConstraintSet.TOP)
            connect(contentLayout.id, ConstraintSet.BOTTOM, shadowLayout.id, ConstraintSet.BOTTOM)
            connect(contentLayout.id, ConstraintSet.START, shadowLayout.id, ConstraintSet.START)
            connect(contentLayout.id, ConstraintSet.END, shadowLayout.id, ConstraintSet.END)
            // Same rule: a shadow layer 300 px wide gives a content layer 300 px wide and 300 ×
            // 315 / 325 ≈ 291 px high.
            setDimensionRatio(contentLayout.id, "H,325:315")
            applyTo(shadowLayout)
        }
    }

    private fun createWidgets() {
        rootLayout.addView(shadowLayout)
        shadowLayout.addView(contentLayout)
        container.addView(rootLayout)
        // Constraints are applied only after the layouts are attached, since clone and applyTo act
        // on the children present at that moment.
        applyConstraints()
        addWidget(PlayerVinylShadowWidget(viewModel, shadowLayout))
        addWidget(PlayerVinylBaseWidget(viewModel, contentLayout))
        addWidget(PlayerVinylSwitchWidget(viewModel, contentLayout))
        addWidget(PlayerVinylSoundsEffectLampViewWidget(viewModel, contentLayout))
        addWidget(PlayerVinylFilmViewWidget(viewModel, contentLayout))
        addWidget(PlayerVinylSwingArmWidget(viewModel, contentLayout))
    }

    override fun onBind() {
        createWidgets()
        // The stored size starts as null, so the first size that differs from it rebuilds the tree
        // created just above.
        viewModel.viewportSize.observe(this) { viewportSize ->
            if (this.viewportSize != viewportSize) { // 视图尺寸变化才触发重新布局
                this.viewportSize = viewportSize
                teardownLayout()
                createWidgets()
            }
        }
    }

    override fun onUnbind() {
        super.onUnbind()
        teardownLayout()
    }

    companion object
}
