/*
 * Shows a TextView as a composition layer and reapplies its text, size and color from the layer
 * model and the composition's resource manager on each updateView call. The view is created lazily
 * in the container's context. Resource values keyed by the layer id take part in choosing the text
 * and color, with the model's values passed as defaults.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

open class TextLayer(
    private val container: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: ViewLayer
) : BaseViewLayer(compositionLayer, layerModel) {

    companion object {}

    private val textView by lazy {
        TextView(getContainerView().context)
    }

    private val resourceManager = compositionLayer.resourceManager

    override fun updateView() {
        val swordSwitches = SwordSwitches.switches5
        // If this switch bit is set and the proxy reports support, the update stops here and the
        // view keeps its previous text and color.
        if (swordSwitches != null && swordSwitches[701].toInt() shr 4 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50413)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.updateView()
        val content = (layerModel as ViewLayer).content
        val textKey = "${layerModel.id}/text"
        val textColorKey = "${layerModel.id}/textColor"

        // The model's text is passed as the default for the "<id>/text" lookup.
        val textString = resourceManager.getText(textKey, content.text)
        textView.text = textString
        textView.textSize = content.textSize

        // -1 means no int color is stored, so the color string under the same key, with the
        // model's textColor as its default, is parsed instead.
        val storedColor = resourceManager.getInt(textColorKey, -1)
        val textColor = if (storedColor == -1) {
            parseColorString(resourceManager.getColorString(textColorKey, content.textColor))
        } else {
            storedColor
        }
        textView.setTextColor(textColor)
    }

    override fun getContainer(): ViewGroup {
        return container
    }

    override fun getView(): View {
        return textView
    }

    fun getContainerView(): ViewGroup {
        return container
    }
}
