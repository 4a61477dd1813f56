/*
 * Turns list item templates into render nodes filled from an entity map. The first time a template
 * id reaches apply, createBindings scans the template tree for text or string props written as
 * ${a.b} or ${a[0].b} and caches the bindings in processCache. apply then pops a pooled node for
 * that id or clones the template, and runs every cached binding against the entity. recycleNode
 * returns clones to a pool keyed by originalId, holding at most 10 per template. reset drops both
 * the cache and the pools; clearNodePools drops only the pools.
 */
package com.tencent.qqmusic.hippy.contrib.rapidlistview.databinding

import android.text.Layout
import android.util.SparseArray
import com.tencent.mtt.hippy.common.HippyArray
import com.tencent.mtt.hippy.common.HippyMap
import com.tencent.mtt.hippy.dom.node.TextExtra
import com.tencent.mtt.hippy.uimanager.RapidListItemRenderNode
import com.tencent.mtt.hippy.uimanager.RenderNode
import com.tencent.qqmusic.hippy.contrib.rapidlistview.impl.RapidListAdapter
import com.tencent.qqmusic.hippy.contrib.rapidlistview.impl.RapidListView
import com.tencent.qqmusic.hippy.contrib.rapidlistview.util.getExtraCompat
import rg.Binding
import rg.LazyItemScope
import rg.NodeBinding
import sg.CloneRenderNodeProcessor
import java.util.Stack

/**
 *
 * 分步骤进行数据绑定
 * 1. 从[RapidListItemRenderNode]进行扫描分析得出数据绑定的路径信息
 * 1）文本数据绑定, 绑定路径取自[TextExtra.mExtra]中的文本
 * 2) 属性数据（字符串）绑定，绑定路径取自节点属性
 * 3）数据绑定路径格式：${key.key} 或 ${key[index].key}
 *
 *
 * 2. 数据绑定过程
 * 按模版缓存绑定信息，对取出或克隆出的节点逐一绑定数据
 */
class DataBindingProcessor(private val adapter: RapidListAdapter, private val cloneRenderNodeProcessor : CloneRenderNodeProcessor) {


    companion object {
        /**
         * As an example, "${song[0].name}" is stripped to "song[0].name", then becomes
         * "song.0].name", then "song.0.name", and splits to [song, 0, name]. Text not wrapped in
         * ${ } gives null, and so does any path with an empty segment, such as "${a..b}" or "${}".
         */
        private fun splitPath(desc: String?) : List<String>? {
            if (desc == null || !desc.startsWith("\${") || !desc.endsWith("}")) return null
            val raw = desc.removePrefix("\${")
                    .removeSuffix("}")
                    .replace("[", ".")
                    .replace("].", ".")
                    .split(".")

            // 不允许出现空子串
            return if (raw.isEmpty() || raw.any { it.isEmpty() }) null else raw
        }
    }

    // 预处理缓存
    private val processCache = SparseArray<ArrayList<Binding>>()
    // 节点池
    private val nodePools = SparseArray<Stack<RapidListItemRenderNode>>()

    private fun createBindings(template: RapidListItemRenderNode) : ArrayList<Binding> {
        val ret = ArrayList<Binding>()
        // Without bindEntity set to true the list stays empty. That empty list is still cached by
        // apply, so the template is not scanned again.
        if (template.props != null && template.props.containsKey("bindEntity") && template.props.getBoolean("bindEntity")) {
            collectNodeBindings(ret, template, ArrayList())
        }
        return ret
    }

    /**
     * 扫描收集出节点模版中所有的数据绑定路径
     * @ret 出参数，绑定数据返回的
     * @param node 节点
     * @param viewPath 当前节点的viewPath
     */
    private fun collectNodeBindings(ret: ArrayList<Binding>, node: RenderNode, viewPath: ArrayList<Int>) {
        // 文本绑定
        val textExtra = node.getExtraCompat() as? TextExtra
        if (textExtra != null) {
            // A text binding is found only when the text extra holds a Layout, whose whole text
            // must be the ${...} path.
            val s = if (textExtra.mExtra is Layout) {
                (textExtra.mExtra as Layout).text.toString()
            } else {
                null
            }
            splitPath(s)?.run {
                val nodeBinding = NodeBinding(this, viewPath)
                ret.add(nodeBinding)
            }
        }

        // 属性绑定
        node.props?.run {
            // The prop path starts empty at each node, and every nested key or array index is
            // appended on the way down.
            collectMapBindings(ret, this, ArrayList<Any>(), viewPath)
        }
        // 递归查找子节点
        for (index in 0 until node.childCount) {
            // A null child is skipped, but its index is still used, so the indices of later
            // siblings keep matching their real child positions.
            if (node.getChildAt(index) == null) {
                continue
            }
            // Each child gets its own copy of the view path so that siblings never share one list.
            // For example, [1, 0] means the first child of the root's second child.
            val newViewPath = ArrayList<Int>()
            newViewPath.addAll(viewPath)
            newViewPath.add(index)
            collectNodeBindings(ret, node.getChildAt(index), newViewPath)
        }
    }

    /**
     * 递归 -- 分析数据，从而获取出数据绑定的路径
     * @ret 出参数, 绑定数据返回的
     * @param array 要分析的数组
     * @param lastPropPath 上一级的属性路径
     */
    private fun collectArrayBindings(ret: ArrayList<Binding>, array: HippyArray, lastPropPath: List<Any>,
                                     nodeViewPath: ArrayList<Int>) {
        val arraySize = array.size()
        for (i in 0 until arraySize) {
            // Null elements are skipped; the element's index serves as the key in the prop path.
            val entity = array[i] ?: continue
            collectValueBinding(ret, i, entity, lastPropPath, nodeViewPath)
        }
    }

    /**
     * 递归 -- 分析数据，从而获取出数据绑定的路径
     * @ret 出参数, 绑定数据返回的
     * @param map 要分析的Map
     * @param lastPropPath 上一级的属性路径
     */
    private fun collectMapBindings(ret: ArrayList<Binding>, map: HippyMap, lastPropPath: List<Any>,
                                   nodeViewPath: ArrayList<Int>) {
        for (key in map.keySet()) {
            if (key == null) {
                continue
            }
            val entity = map[key] ?: continue
            collectValueBinding(ret, key, entity, lastPropPath, nodeViewPath)
        }
    }

    /**
     * 递归 -- 分析每个属性的节点并获取出每个属性对应的数据绑定路径
     * @ret 出参数, 绑定数据返回的
     */
    private fun collectValueBinding(ret: ArrayList<Binding>, key: Any, entity:Any, lastPropPath: List<Any>, nodeViewPath : ArrayList<Int>) {
        when (entity) {
            is String -> {  // 数据绑定对象要求必须是字符串
                // Strings that are not binding paths, and values of other types such as numbers or
                // booleans, add nothing.
                val path = splitPath(entity)
                if (path != null) {
                        // 属性处理
                    val lastPathArr = ArrayList<Any>().apply {
                        addAll(lastPropPath)
                            add(key)
                        }
                        // 绑定路径和属性路径
                    LazyItemScope(path, nodeViewPath, lastPathArr).run {
                        ret.add(this)
                    }
                }
            }
            is HippyMap, is HippyArray -> {
                val lastPathArr = ArrayList<Any>().apply {
                    addAll(lastPropPath)
                    add(key)
                }
                if (entity is HippyArray) {
                    collectArrayBindings(ret, entity, lastPathArr, nodeViewPath)
                } else if (entity is HippyMap) {
                    collectMapBindings(ret, entity, lastPathArr, nodeViewPath)
                }
            }
        }
    }

    /**
     * 获取出缓存的绑定处理，每个类型的节点进行缓存（缓存多个进行复用）
     */
    fun apply(template: RapidListItemRenderNode, entity: HippyMap): RapidListItemRenderNode {
        val nodePool = nodePools.get(template.id)
        // 首先检查对应的节点池是否有可用的
        val newNode = if (nodePool != null && !nodePool.isEmpty()) {
            nodePool.pop()
        } else {
            cloneRenderNodeProcessor.cloneNode(template).apply {
                val rapidListView = adapter.mParentRecyclerView as? RapidListView
                // The clone is stamped with the list's current data version. recycleNode later
                // refuses to pool a clone whose stamp no longer matches that version.
                templateVersion = rapidListView?.getSetListDataVersion() ?: 0
            }
        }
        newNode.setDelete(false)

        // 再检查对应的缓存是否存在，否则创建新的缓存并绑定数据
        val processes = processCache.get(template.id)
                ?: createBindings(template).also { processCache.put(template.id, it) }
        for (binding in processes) {
            binding.bind(newNode, entity)
        }
        return newNode
    }

    /**
     * 状态重置
     */
    fun reset() {
        processCache.clear()
        nodePools.clear()
    }

    fun recycleNode(renderNode: RapidListItemRenderNode) {
        // A node whose id equals its originalId is never pooled.
        if (renderNode.id == renderNode.originalId) {
            return
        }
        // A version of 0 skips the check. Any other version is pooled only while the list view
        // exists and still reports that same version.
        if (renderNode.templateVersion > 0) {
            val rapidListView = adapter.mParentRecyclerView as? RapidListView
            if (rapidListView == null || renderNode.templateVersion != rapidListView.getSetListDataVersion()) {
                return
            }
        }
        // 拿到node对应的克隆池（不存在则直接创建）
        val pool: Stack<RapidListItemRenderNode> = nodePools[renderNode.originalId] ?: Stack<RapidListItemRenderNode>().also { nodePools.put(renderNode.originalId, it) }
        // 1. 限制池大小 2. 不允许重复回收
        if (pool.size < 10 && !pool.contains(renderNode)) {
            pool.push(renderNode)
        }
    }

    fun clearNodePools() {
        // processCache is kept, so bindings survive and only new nodes have to be cloned.
        nodePools.clear()
    }


}
