// Stand-in for the Hippy rapid list's node cloner (its contrib library under obfuscated names): a clone of an
// item template's render tree with new ids, its own copies of the props and of the laid-out texts.
package sg

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.RapidListItemRenderNode
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.addChildCompat
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.getExtraCompat
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.setExtraCompat
import java.util.concurrent.atomic.AtomicInteger

class CloneRenderNodeProcessor {
    fun cloneNode(template: RapidListItemRenderNode): RapidListItemRenderNode {
        val clone = RapidListItemRenderNode(nextId.decrementAndGet(), copyMap(template.props), template.id)
        copyTextAndChildren(template, clone)
        return clone
    }

    private fun cloneChild(node: RenderNode): RenderNode {
        val clone = RenderNode(nextId.decrementAndGet(), copyMap(node.props))
        copyTextAndChildren(node, clone)
        return clone
    }

    private fun copyTextAndChildren(from: RenderNode, to: RenderNode) {
        (from.getExtraCompat() as? TextExtra)?.let { to.setExtraCompat(TextExtra(it.mExtra)) }
        for (index in 0 until from.childCount) {
            to.addChildCompat(cloneChild(from.getChildAt(index)), index)
        }
    }

    private fun copyMap(map: HippyMap?): HippyMap? {
        map ?: return null
        val copy = HippyMap()
        for (key in map.keySet()) {
            copy.pushObject(key, copyValue(map.get(key)))
        }
        return copy
    }

    private fun copyValue(value: Any?): Any? = when (value) {
        is HippyMap -> copyMap(value)
        is HippyArray -> HippyArray().also { copy ->
            for (i in 0 until value.size()) {
                copy.pushObject(copyValue(value.get(i)))
            }
        }
        else -> value
    }

    companion object {
        /** Clones take negative ids, apart from the ids the JS side gives its nodes. */
        private val nextId = AtomicInteger(0)
    }
}
