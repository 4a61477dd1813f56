// Stand-in for the Hippy rapid list's prop binding (its contrib library under obfuscated names): the prop at
// the prop path of the node at the view path becomes the item's value at the binding path.
package rg

import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.uimanager.RenderNode

class LazyItemScope(
    private val path: List<String>,
    private val viewPath: List<Int>,
    private val propPath: List<Any>
) : Binding {
    override fun bind(node: RenderNode, entity: HippyMap) {
        val target = Binding.nodeAt(node, viewPath) ?: return
        var holder: Any = target.props ?: return
        for (key in propPath.dropLast(1)) {
            holder = when {
                holder is HippyMap && key is String -> holder.get(key)
                holder is HippyArray && key is Int && key in 0 until holder.size() -> holder.get(key)
                else -> null
            } ?: return
        }
        val value = Binding.valueAt(entity, path)
        val last = propPath.lastOrNull() ?: return
        if (holder is HippyMap && last is String) {
            holder.pushObject(last, value)
        } else if (holder is HippyArray && last is Int && last in 0 until holder.size()) {
            holder.setObject(last, value)
        }
    }
}
