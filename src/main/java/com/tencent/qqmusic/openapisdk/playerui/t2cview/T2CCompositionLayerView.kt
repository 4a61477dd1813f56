package com.tencent.qqmusic.openapisdk.playerui.t2cview

import android.content.Context
import android.view.ViewGroup
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.ContainerLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.Layer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.ResourceManager
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.SimpleLayerValueCallback
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.T2CLayerManager

class T2CCompositionLayerView(
    val container: ViewGroup,
    val layerModel: ContainerLayer
) {
    /**
     * The context is the one belonging to the container.
     */
    val context: Context = container.context

    val resourceManager: ResourceManager by lazy {
        ResourceManager()
    }

    private val layerManager by lazy { T2CLayerManager(this) }

    init {
        // Constructing the view creates the lazy layerManager and attaches its root to the
        // container, so each instance adds one more child.
        container.addView(layerManager.getRootView())
    }

    /**
     * 添加一个图层节点
     * @param parentLayerId String 父节点的 id
     * @param newLayer Layer 新建的图层 Model
     * @param index Int 新图层的序号，默认为 -1
     */
    @JvmOverloads
    fun addLayer(parentLayerId: String, newLayer: Layer, index: Int = -1) {
        // The default index of -1 is passed through unchanged to the layer manager.
        layerManager.addLayer(parentLayerId, newLayer, index)
    }

    /**
     * 移除一个图层节点
     * @param layerId String 图层的id
     */
    fun removeLayer(layerId: String): Boolean {
        return layerManager.removeLayer(layerId)
    }

    /**
     * 添加T2C模版的回调监听
     * @param callback SimpleLayerValueCallback 回调接口类
     */
    fun addValueCallback(callback: SimpleLayerValueCallback) {
        resourceManager.addValueCallback(callback)
    }

    /**
     * 查询某一个图层是否存在
     * @param layerId String 图层的id
     */
    fun hasLayer(layerId: String): Boolean {
        return layerManager.hasLayer(layerId)
    }

    /**
     * 给某个图层的属性赋值
     * @param layerId String
     * @param value Any
     * @param key String
     */
    fun setLayerValue(layerId: String, value: Any, key: String) {
        // Values are keyed by "layerId/key". The refresh must come after the value is stored so
        // the layer reads the new value.
        val path = "$layerId/$key"
        resourceManager.setValue(path, value)

        // 根据layerId来刷新对应的图层
        layerManager.notifyKeyChanged(layerId)
    }

    /**
     * 设置text类型的参数
     * @param key String text类型对应的变量名
     * @param value String 文本值
     */
    @JvmOverloads
    fun setLayerText(layerId: String, value: String, key: String = "text") {
        // Without an explicit key the text is stored under "layerId/text".
        val path = "$layerId/$key"
        resourceManager.setText(path, value)

        // 根据layerId来刷新对应的图层
        layerManager.notifyKeyChanged(layerId)
    }

    companion object {

    }
}
