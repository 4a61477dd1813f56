/*
 * Keeps two parallel trees: the immutable GLLayer model rooted at rootLayerModel, and the runtime
 * BasicGLLayer tree rooted at rootLayer. buildRootLayer must run first. It either creates the root
 * through LayerFactory, or swaps a newly loaded file into an existing ComposeGLLayer root when the
 * same model is passed again. addLayer and removeLayer copy the changed parent, rebuild the model
 * around it with replaceModel, publish the result as the player's currentLayer, and then pass the
 * copied parent to the matching runtime layer's updateLayer. updateLayerByKey notifies one layer
 * whose id equals the key, while updateLayersByKey notifies every layer whose bind maps contain
 * it.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.manager

import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BasicGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ComposeGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerFactory
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.GLLayerPlayer

class GLLayerManager(private val glLayerPlayer: GLLayerPlayer) {

    companion object {
        private const val TAG = "PagLayerManager"
    }

    /**
     * Stays null until buildRootLayer runs; every public edit returns false while it is null.
     */
    private var rootLayer: BasicGLLayer? = null

    /**
     * Set by buildRootLayer and replaced on each add or remove; the isInitialized check in
     * removeLayer covers logging before the first build.
     */
    private lateinit var rootLayerModel: GLLayer


    /**
     * Depth-first pre-order search, so when ids are duplicated, the first match in pre-order wins.
     */
    private fun findModelById(layer: GLLayer, compositionId: String): GLLayer? {
        if (layer.id == compositionId) {
            return layer
        }
        layer.children.forEach { child ->
            val result = findModelById(child, compositionId)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * The same pre-order search over the runtime tree, comparing each layer's model id.
     */
    private fun findBasicLayerById(layer: BasicGLLayer, compositionId: String): BasicGLLayer? {
        if (layer.layerModel.id == compositionId) {
            return layer
        }
        layer.childLayers.forEach { child ->
            val result = findBasicLayerById(child, compositionId)
            if (result != null) {
                return result
            }
        }
        return null
    }

    /**
     * Matches on layer id only, not on bind maps, and returns null before a root has been built.
     */
    private fun findBasicLayerByKey(key: String): BasicGLLayer? {
        if (rootLayer != null) {
            if (rootLayer!!.layerModel.id == key) {
                return rootLayer
            }
            // 在子图层中按ID查找
            rootLayer?.childLayers?.forEach { layer ->
                val result = findBasicLayerById(layer, key)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    /**
     * Appends matches in pre-order; a layer found in both maps is added only once because the ||
     * check short-circuits.
     */
    private fun collectLayersByBindKey(layer: BasicGLLayer, key: String, layers: MutableList<BasicGLLayer>) {
        val properties = layer.layerModel.properties
        if (properties.valueBindMap.containsKey(key) || properties.stateBindMap.containsKey(key)) {
            layers.add(layer)
        }
        layer.childLayers.forEach { child -> collectLayersByBindKey(child, key, layers) }
    }

    /**
     * Uses identity (===), so an equal but distinct model elsewhere in the tree is left alone;
     * leaves are returned as they are, while every node that has children is copied.
     */
    private fun replaceModel(layer: GLLayer, oldModel: GLLayer, newModel: GLLayer): GLLayer {
        if (layer === oldModel) {
            return newModel
        }
        if (layer.children.isEmpty()) {
            return layer
        }
        // Example: root R has children A (with child a1) and B. Replacing a1 yields a new A and a
        // new R, and the leaf B is reused unchanged.
        return layer.copy(children = layer.children.map { child -> replaceModel(child, oldModel, newModel) })
    }

    /**
     * Root is added once even when the key is in both bind maps; every matching layer in each
     * child subtree is added.
     */
    private fun collectLayersByKey(key: String): List<BasicGLLayer> {
        val layers = mutableListOf<BasicGLLayer>()
        if (rootLayer != null) {
            if (rootLayer!!.layerModel.properties.valueBindMap.containsKey(key) ||
                rootLayer!!.layerModel.properties.stateBindMap.containsKey(key)) {
                layers.add(rootLayer!!)
            }
            rootLayer?.childLayers?.forEach { layer ->
                collectLayersByBindKey(layer, key, layers)
            }
        }
        return layers
    }

    /**
     * Returns the direct parent and the child's position in it; the root itself is never matched,
     * so asking for the root id yields null.
     */
    private fun findChildWithIndex(parent: GLLayer, childId: String): Pair<GLLayer, Int>? {
        parent.children.forEachIndexed { index, child ->
            if (child.id == childId) {
                return parent to index
            }
            // 递归查找子节点
            if (child.children.isNotEmpty()) {
                val result = findChildWithIndex(child, childId)
                if (result != null) {
                    return result
                }
            }
        }
        return null
    }

    fun addLayer(parentLayerId: String, newLayer: GLLayer, compositionIndex: Int): Boolean {
        // 添加图层
        if (rootLayer == null) {
            MLog.i(TAG, "addLayer rootLayer is null")
            return false
        }
        val parentLayer = findModelById(rootLayerModel, parentLayerId) ?: return false
        val childList = parentLayer.children.toMutableList()
        // Out-of-range indexes append. For example, with 3 children an index of 5 or -1 adds at
        // position 3, while an index of 1 inserts before the current second child.
        if (compositionIndex >= childList.size || compositionIndex < 0) {
            childList.add(newLayer)
        } else {
            childList.add(compositionIndex, newLayer)
        }
        // The copied parent replaces the old parent inside the root model, so the rest of the
        // tree is kept.
        val composition = parentLayer.copy(children = childList)
        // parentLayer was taken from this same rootLayerModel, so the identity check in
        // replaceModel locates it.
        rootLayerModel = replaceModel(rootLayerModel, parentLayer, composition)
        glLayerPlayer.currentLayer = rootLayerModel
        // The model has already been changed by this point, so returning false here leaves the
        // model holding the new child while the runtime tree does not.
        val basicLayer = findBasicLayerById(rootLayer!!, parentLayerId) ?: return false
        basicLayer.updateLayer(composition)
        return true
    }

    fun removeLayer(layerId: String): Boolean {
        if (rootLayer == null) {
            MLog.i(TAG, "removeLayer rootLayer is null,$rootLayer,${if (::rootLayerModel.isInitialized) rootLayerModel else null}")
            return false
        }
        // 移除图层
        val parentPair = findChildWithIndex(rootLayerModel, layerId) ?: return false
        val parentLayerModel = parentPair.first
        val index = parentPair.second
        val childList = parentLayerModel.children.toMutableList()
        // The index comes from findChildWithIndex on this same parent, so it is within bounds.
        childList.removeAt(index)
        // 替换rootLayerModel
        val composition = parentLayerModel.copy(children = childList)
        rootLayerModel = replaceModel(rootLayerModel, parentLayerModel, composition)
        glLayerPlayer.currentLayer = rootLayerModel
        MLog.i(TAG, "removeLayer $layerId old,${parentLayerModel.children.size}new:${childList.size}")
        // 更新对应的图层
        rootLayer?.let {
            // This return exits removeLayer itself, after the model and currentLayer have already
            // been replaced.
            val basicLayer = findBasicLayerById(it, parentLayerModel.id) ?: return false

            basicLayer.updateLayer(composition)
        }
        return true
    }

    /**
     * 构建根布局
     */
    suspend fun buildRootLayer(compositionModel: GLLayer): BasicGLLayer? {
        // Data class equality compares structure, so an equal model reuses the existing root
        // instead of creating a new one.
        if (rootLayer != null && compositionModel == rootLayerModel) {
            // 子图层更新
            val file = glLayerPlayer.layerLoader.loadLayerFile(compositionModel)
            // With no file, or a root that is not a ComposeGLLayer, nothing is swapped, but build
            // still runs below.
            if (file != null && rootLayer is ComposeGLLayer) {
                val composeLayer = rootLayer as ComposeGLLayer
                composeLayer.swapLayer(file, compositionModel)
            }
        } else {
            // 主图层更新
            rootLayer = LayerFactory.createGLLayer(glLayerPlayer, compositionModel)
            MLog.i(TAG, "createLayer rootCompositionLayer:${rootLayer}")
        }
        // Stored on both paths, so later add and remove calls search this model.
        rootLayerModel = compositionModel
        rootLayer?.build()
        return rootLayer
    }

    /**
     * 更新指定图层
     */
    fun updateLayerByKey(key: String) {
        val layer = findBasicLayerByKey(key)
        if (layer != null) {
            layer.onKeyChanged(key)
        } else {
            MLog.i(TAG, "update $key layer not found")
        }
    }

    fun updateLayersByKey(layerName: String) {
        // 更新数据变化中绑定该key的图层
        val layers = collectLayersByKey(layerName)
        layers.forEach { layer ->
            MLog.i(TAG, "update $layerName layer")
            layer.onKeyChanged(layerName)
        }
        // Logged only when no layer binds the key; nothing is notified in that case.
        if (layers.isEmpty()) {
            MLog.i(TAG, "updateByKey $layerName layer not found")
        }
    }
}
