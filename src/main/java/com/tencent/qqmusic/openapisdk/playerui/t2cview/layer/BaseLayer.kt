/*
 * Builds and keeps a tree of layer objects that mirrors a Layer model. Each child model of a
 * ContainerLayer is turned into a layer by LayerFactory, initialised recursively, tracked by id
 * and its view passed to onChildViewAdded. setLayerModel reconciles a new model with the old one
 * by removing vanished ids, creating new ones and pushing each matching sub-model down.
 * initLayerTree must run once after construction before children exist, and subclasses supply the
 * container, the view and updateView.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerFactory

abstract class BaseLayer(
    private val compositionLayer: T2CCompositionLayerView,
    internal var layerModel: Layer
) : IBaseLayer {

    internal val childLayers: MutableList<BaseLayer> = mutableListOf()
    /**
     * Mirrors the ids of childLayers so that each model id is built at most once; both lists are
     * added to and removed from together.
     */
    private val childIds: MutableList<String> = mutableListOf()

    abstract fun getContainer(): ViewGroup
    abstract fun getView(): View?
    abstract fun updateView()

    /**
     * Each child runs its own initLayerTree inside createChildLayer, so the whole subtree is built
     * depth first, and this layer's updateView runs only after all of it.
     */
    private fun buildChildLayers() {
        if (layerModel is ContainerLayer) {
            (layerModel as ContainerLayer).children?.forEach { layerModel ->
                createChildLayer(layerModel)
            }
        }
        updateView()
    }

    private fun createChildLayer(layer: Layer): BaseLayer? {
        // The factory may return null, and null is then handed back unchanged.
        val newLayer = LayerFactory.createViewLayer(compositionLayer, getContainer(), layer)
        newLayer?.let { layer ->
            if (!childIds.contains(layer.getLayerId())) {
                layer.initLayerTree()
                childLayers.add(layer)
                childIds.add(layer.getLayerId())
                layer.getView()?.let { onChildViewAdded(it) }
            }
        }
        return newLayer
    }

    open fun onChildViewAdded(childView: View) {
    }

    fun initLayerTree() {
        buildChildLayers()
    }

    fun getChildLayers(): List<BaseLayer> = childLayers

    fun getLayerId(): String = layerModel.id

    fun getLayerModel(): Layer = layerModel

    fun onKeyChanged(key: String) {
        updateView()
    }

    /**
     * updateView sees the new model before children are reconciled; for example, old children a,b
     * and new b,c remove a, create c and pass b its new model.
     */
    fun setLayerModel(newLayerModel: Layer) {
        val oldLayerModel = this.layerModel
        this.layerModel = newLayerModel
        updateView()
        if (newLayerModel !is ContainerLayer) return
        val newChildren = newLayerModel.children
        // An old model that was not a container had no children, so every new child counts as
        // added; one already built is skipped by its id in createChildLayer.
        val oldChildren = (oldLayerModel as? ContainerLayer)?.children ?: emptyList()
        val newChildIdSet = newChildren.map { it.id }.toSet()
        val oldChildIdSet = oldChildren.map { it.id }.toSet()

        // Drop child layers whose ids are gone from the new model
        val removeChildLayers = childLayers.filter { !newChildIdSet.contains(it.layerModel.id) }
        // A removed child's view is detached from this layer's own view, which is assumed to be a
        // ViewGroup.
        removeChildLayers.forEach {
            val childView = it.getView()
            if (childView != null) {
                (getView() as ViewGroup).removeView(childView)
            }
            childLayers.remove(it)
            childIds.remove(it.getLayerId())
        }

        // Create layers for children that are new in this model
        val addChildren = newChildren.filter { !oldChildIdSet.contains(it.id) }
        addChildren.forEach {
            createChildLayer(it)
        }

        // Pass the matching new model down to each remaining child
        childLayers.forEach { layer ->
            newChildren.firstOrNull { it.id == layer.layerModel.id }?.let {
                // Newly created children also pass through here with the model they were built
                // from, which reruns their updateView.
                layer.setLayerModel(it)
            }
        }

    }

}
