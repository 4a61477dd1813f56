/*
 * Keeps two trees in step: a configuration tree of ContainerLayer models held in rootLayer, and a
 * runtime BaseLayer tree that createView builds from it. createView (or getRootView) must run
 * first, because addLayer and removeLayer return false while currentLayer is null. An edit copies
 * the parent's config with a changed children list, rebuilds rootLayer around it, and then hands
 * the new config to the runtime layer with the same id through setLayerModel. notifyKeyChanged and
 * hasLayer search the runtime tree by model id.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.manager

import android.view.View
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BaseLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ContainerLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.Layer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerFactory

class T2CLayerManager(rootContainer: T2CCompositionLayerView) {

    private val compositionView = rootContainer

    private var currentLayer: BaseLayer? = null

    /**
     * The cast throws if the view's model is not a ContainerLayer.
     */
    private var rootLayer: ContainerLayer = compositionView.layerModel as ContainerLayer

    fun createView(): View? {
        val layer = LayerFactory.createViewLayer(compositionView, compositionView.container, rootLayer)
        // If the factory returns null, currentLayer is null, so later edits return false and
        // getRootView calls createView again.
        currentLayer = layer
        layer?.initLayerTree()
        return currentLayer?.getView()
    }

    fun addLayer(parentLayerId: String, newLayer: Layer, index: Int): Boolean {
        if (currentLayer == null) return false
        // 1. 在配置中找到父图层并更新
        val parentConfig = findContainerLayer(rootLayer, parentLayerId) ?: return false
        val newChildren = parentConfig.children.toMutableList()

        // An index equal to the size appends through add(index). One outside the range, such as -1
        // or 5 with three children, falls through to a plain append.
        if (index in 0..newChildren.size) {
            newChildren.add(index, newLayer)
        } else {
            newChildren.add(newLayer)
        }

        val updatedConfig = parentConfig.copy(children = newChildren)
        // rootLayer is rebuilt with the updated parent in place, so later lookups search the whole tree.
        rootLayer = replaceContainer(rootLayer, updatedConfig)

        // 2. 更新运行时View
        val parentRuntime = findBaseLayer(currentLayer!!, parentLayerId) ?: return false
        // The runtime parent gets the whole updated config, including the new children list.
        parentRuntime.setLayerModel(updatedConfig)

        return true

    }

    // 移除图层
    fun removeLayer(layerId: String): Boolean {
        if (currentLayer == null) return false
        // 1. 在配置中找到父图层并查找目标子图层位置
        val (parentLayerConfig, targetIndex) = findChildIndex(rootLayer, layerId) ?: return false

        // 2. 从父配置中移除目标子图层
        val newChildren = parentLayerConfig.children.toMutableList().apply {
            removeAt(targetIndex)
        }
        // rootLayer is rebuilt so the stored configuration no longer holds the removed child.
        val updatedParentConfig = parentLayerConfig.copy(children = newChildren)
        rootLayer = replaceContainer(rootLayer, updatedParentConfig)

        // 3. 更新运行时View关系
        val parentRuntime = findBaseLayer(currentLayer!!, parentLayerConfig.id) ?: return false
        parentRuntime.setLayerModel(updatedParentConfig)
        return true
    }

    private fun replaceContainer(layer: ContainerLayer, updated: ContainerLayer): ContainerLayer {
        // Every container whose id matches is swapped for updated without going deeper. All other
        // containers are copied with a fresh children list, and non-container children are kept as
        // the same instances.
        if (layer.id == updated.id) return updated
        return layer.copy(children = layer.children.map { child ->
            if (child is ContainerLayer) replaceContainer(child, updated) else child
        }.toMutableList())
    }

    private fun findChildIndex(layer: ContainerLayer, targetId: String): Pair<ContainerLayer, Int>? {
        // Each child's own id is checked before descending into it, so the first match in
        // depth-first order returns its direct parent and index. The root itself can never match,
        // so its id gives null.
        layer.children.forEachIndexed { index, child ->
            // 找到目标子图层的直接父节点
            if (child.id == targetId) {
                return layer to index
            }
            if (child is ContainerLayer) {
                val found = findChildIndex(child, targetId)
                if (found != null) return found
            }
        }
        return null
    }

    // 辅助方法：在Layer结构中递归查找容器节点
    private fun findContainerLayer(layer: Layer, targetId: String): ContainerLayer? {
        // 如果当前节点是容器并且ID匹配，返回该节点
        if (layer is ContainerLayer && layer.id == targetId) {
            // Only containers can match. A leaf with the target id is passed over, so addLayer
            // returns false for it.
            return layer
        }
        // 如果是容器类型，递归遍历其子节点
        if (layer is ContainerLayer) {
            layer.children.forEach { child ->
                val found = findContainerLayer(child, targetId)
                if (found != null) {
                    return found
                }
            }
        }
        return null // 未找到目标节点
    }

    // 辅助方法：递归查找目标 BaseLayer，基于节点的ID匹配
    private fun findBaseLayer(layer: BaseLayer, targetId: String): BaseLayer? {
        if (layer.layerModel.id == targetId) {
            return layer // 找到目标节点
        }
        layer.childLayers.forEach { child ->
            val found = findBaseLayer(child, targetId)
            if (found != null) {
                return found
            }
        }
        return null // 未找到目标节点
    }


    private fun findBaseLayerById(targetId: String): BaseLayer? {
        if (currentLayer == null) return null
        // This gives the same result as findBaseLayer started at currentLayer, but it returns null
        // before any tree has been built.
        if (currentLayer?.layerModel?.id == targetId) {
            return currentLayer
        }
        currentLayer?.childLayers?.forEach { childLayer ->
            val found = findBaseLayer(childLayer, targetId)
            if (found != null) {
                return found
            }
        }
        return null
    }

    // 通知 ID 与 key 相同的图层其值已变化
    fun notifyKeyChanged(key: String) {
        // The key is used directly as a layer id, so only a layer whose model id equals the key is
        // told. If none matches, the miss is only logged.
        val layer = findBaseLayerById(key)
        if (layer != null) {
            layer.onKeyChanged(key)
        } else {
            MLog.i("T2CLayerManager", "$key layer not found")
        }
    }

    /** The root view of the layer tree, built on first use. */
    fun getRootView(): View? = currentLayer?.getView() ?: createView()

    /** Whether a layer with this id is in the built tree. */
    fun hasLayer(layerId: String): Boolean = findBaseLayerById(layerId) != null

    companion object
}
