// Stand-in for the Hippy rapid list's text binding (its contrib library under obfuscated names): the text of
// the node at the view path becomes the item's value at the binding path, laid out as the template's text was.
package rg

import android.text.Layout
import android.text.StaticLayout
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.getExtraCompat

class NodeBinding(private val path: List<String>, private val viewPath: List<Int>) : Binding {
    override fun bind(node: RenderNode, entity: HippyMap) {
        val target = Binding.nodeAt(node, viewPath) ?: return
        val textExtra = target.getExtraCompat() as? TextExtra ?: return
        val layout = textExtra.mExtra as? Layout ?: return
        val text = Binding.valueAt(entity, path)?.toString() ?: ""
        @Suppress("DEPRECATION")
        textExtra.mExtra = StaticLayout(text, layout.paint, layout.width, layout.alignment,
            layout.spacingMultiplier, layout.spacingAdd, false)
    }
}
