/*
 * Hosts child layers inside a lazily created FrameLayout. When a child view is added, the matching
 * child layer's properties become FrameLayout.LayoutParams: dp sizes and margins are turned into
 * pixels, and the gravity string is parsed into flags. An optional absolute x/y is also applied
 * before the view is attached. The supplied container is reported as the container, while the
 * FrameLayout is the view that children are added into.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView

/**
 * ViewGroup容器图层
 * 支持子图层叠加显示
 */
class FrameLayoutLayer(
    private val containerView: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: Layer
) : BaseViewLayer(
    compositionLayer, layerModel,
) {
    override fun getContainer(): ViewGroup = containerView

    /**
     * Splits on "|", trims each token and ORs in the known names. Unknown tokens are ignored, so
     * "top|center_horizontal" gives TOP or CENTER_HORIZONTAL, and "foo" gives NO_GRAVITY.
     */
    private fun parseGravity(gravityStr: String): Int {
        var gravity = Gravity.NO_GRAVITY
        gravityStr.split("|").forEach { g ->
            when (g.trim()) {
                "top" -> gravity = gravity or Gravity.TOP
                "bottom" -> gravity = gravity or Gravity.BOTTOM
                "start" -> gravity = gravity or Gravity.START
                "end" -> gravity = gravity or Gravity.END
                "center" -> gravity = gravity or Gravity.CENTER
                "center_horizontal" -> gravity = gravity or Gravity.CENTER_HORIZONTAL
                "center_vertical" -> gravity = gravity or Gravity.CENTER_VERTICAL
            }
        }

        return gravity
    }

    override fun onChildViewAdded(childView: View) {
        // If no child layer owns this view, nothing happens and the view is never added.
        childLayers.firstOrNull { it.getView() == childView }?.let { baseLayer ->
            val properties = baseLayer.layerModel.properties
            val width = properties.width
            val height = properties.height
            // Only positive sizes are treated as dp; zero or negative values pass through raw, so
            // -1 and -2 keep their MATCH_PARENT and WRAP_CONTENT meaning.
            val childH = if (height > 0) {
                dipToPx(height)
            } else {
                height
            }
            val childW = if (width > 0) {
                dipToPx(width)
            } else {
                width
            }
            val lp = FrameLayout.LayoutParams(childW, childH)
            // An empty string leaves the default gravity of the LayoutParams untouched.
            if (properties.layoutGravity.isNotEmpty()) {
                lp.gravity = parseGravity(properties.layoutGravity)
            }
            lp.leftMargin = dipToPx(properties.margin.left)
            lp.topMargin = dipToPx(properties.margin.top)
            lp.rightMargin = dipToPx(properties.margin.right)
            lp.bottomMargin = dipToPx(properties.margin.bottom)
            childView.layoutParams = lp

            // -1 marks an unset position, so the view keeps its laid-out x.
            if (properties.x != -1f) {
                childView.x = dipToPxFloat(properties.x)
            }
            if (properties.y != -1f) {
                childView.y = dipToPxFloat(properties.y)
            }
            getView().addView(childView)
        }
    }

    /**
     * Built once with a fresh view id, so every getView call returns the same FrameLayout.
     */
    private val viewLazy: Lazy<FrameLayout> = lazy {
        FrameLayout(compositionLayer.context)
            .also { it.id = View.generateViewId() }
    }

    override fun getView(): FrameLayout = viewLazy.value
}
