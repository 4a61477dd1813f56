/*
 * A view layer that puts its child views into a FrameLayout, built on first use from the
 * composition view's context, while reporting the supplied view group as its container.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView

internal class CompositionFlexLayer(
    private val containerView: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: Layer
) : BaseViewLayer(compositionLayer, layerModel) {

    private val frameView by lazy { FrameLayout(compositionLayer.context) }

    override fun onChildViewAdded(childView: View) {
        getView().addView(childView)
    }

    override fun getContainer(): ViewGroup {
        return containerView
    }

    override fun getView(): FrameLayout {
        return frameView
    }

}
