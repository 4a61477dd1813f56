/*
 * Makes a Button the view of this TextLayer subtype, created lazily from the container's context
 * on first use; updateView only defers to the parent, and the container comes from
 * getContainerView.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.View
import android.view.ViewGroup
import android.widget.Button
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView

internal class ButtonLayer(
    container: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: ViewLayer
) : TextLayer(container, compositionLayer, layerModel) {

    /**
     * The lazy holder returns the same Button on every getView call, so all updates reach one view
     * instance.
     */
    private val buttonLazy = lazy { Button(container.context) }
    private val getButton: Button
        get() = buttonLazy.value
    override fun updateView() {
        super.updateView()
    }

    override fun getContainer(): ViewGroup {
        return getContainerView()
    }

    override fun getView(): View {
        return getButton
    }
}
