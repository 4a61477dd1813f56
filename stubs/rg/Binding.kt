// Stand-in for the Hippy rapid list's data binding (its contrib library under obfuscated names): one binding
// of an item's data to a node of the item's render tree.
package rg

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RenderNode

interface Binding {
    fun bind(node: RenderNode, entity: HippyMap)

    companion object {
        /** The value at [path] (keys, and indices into arrays) in [entity]; null where the path leads nowhere. */
        fun valueAt(entity: HippyMap, path: List<String>): Any? {
            var current: Any? = entity
            for (key in path) {
                current = when (current) {
                    is HippyMap -> current.get(key)
                    is HippyArray -> key.toIntOrNull()?.takeIf { it in 0 until current.size() }?.let { current.get(it) }
                    else -> null
                } ?: return null
            }
            return current
        }

        /** The node that [viewPath] (child indices) leads to from [root]; null where it leads nowhere. */
        fun nodeAt(root: RenderNode, viewPath: List<Int>): RenderNode? {
            var node = root
            for (index in viewPath) {
                if (index !in 0 until node.childCount) {
                    return null
                }
                node = node.getChildAt(index) ?: return null
            }
            return node
        }
    }
}
