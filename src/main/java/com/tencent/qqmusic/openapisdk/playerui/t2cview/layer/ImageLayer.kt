/*
 * Wraps a single ImageView built from the container's context. The supplied container is reported
 * as its parent container.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView

/**
 * ImageView容器图层
 */
class ImageLayer(
    val containerView: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: ViewLayer
) : BaseViewLayer(
    compositionLayer, layerModel,
) {

    override fun getContainer(): ViewGroup = containerView

    /**
     * Lazy, so the ImageView is created once and the same instance is returned.
     */
    private val imageViewLazy: Lazy<ImageView> = lazy {
        ImageView(containerView.context)
    }

    override fun getView(): View = imageViewLazy.value

}
