/*
 * Drives a PAG renderer from GLLayer models. setComposition has GLLayerManager build a root
 * BasicGLLayer on an IO coroutine, gives its composition to one shared PAGPlayer and then starts
 * playback. Play, pause, resume and stop act on that root, and flush2 pushes frames to the surface
 * given by setSurface2. Text values and resources go into ResourceManager, and GLLayerManager then
 * refreshes the layers keyed by that name. A new setComposition call cancels the pending build,
 * and while no root exists the layer edits and play return early.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.view

import android.view.Surface
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.business_common.Global
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.BasicGLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.layer.GLLayer
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.GLLayerManager
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.ResourceManager
import com.tencent.qqmusic.openapisdk.playerui.t2cview.manager.SimpleLayerValueCallback
import com.tencent.qqmusic.openapisdk.playerui.t2cview.parser.LayerFileLoader
import com.tencent.qqmusic.openapisdk.playerui.utils.PlayerUIConfig
import com.tencent.qqmusic.qplayer.baselib.extensions.withDefault
import com.tencent.qqmusic.qplayer.baselib.util.AppScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import org.libpag.PAGPlayer
import org.libpag.PAGSurface

/**
 * des: 播放引擎
 */
class GLLayerPlayer {

    /**
     * 画布的宽
     */
    var width: Int = PlayerUIConfig.getScreenWidth()
        private set
    /**
     * 画布的高
     */
    var height: Int = PlayerUIConfig.getScreenHeight()
        private set

    /**
     * Root built for currentLayer; it stays null until the first build finishes, so addLayer,
     * removeLayer, play and rebuildComposition return early before then.
     */
    private var rootLayer: BasicGLLayer? = null

    private var surface: Surface? = null
    /**
     * 异步处理构建逻辑
     */
    private var compositionJob: Job? = null

    /** The model of the newest setComposition call. */
    @Volatile
    private var requestedModel: GLLayer? = null

    /**
     * Cleared when a build starts and set to the model only once that build installs its root, so
     * it stays null after a failed build.
     */
    var currentLayer: GLLayer? = null
    var layerLoader: LayerFileLoader = LayerFileLoader()
        set(value) {
            MLog.d("GLLayerPlayer", "setLayerLoader $value")
            field = value
        }

    val resourceManager by lazy {
        ResourceManager()
    }

    private val layerManager by lazy {
        GLLayerManager(this)
    }

    /**
     * A single PAGPlayer used for every composition, created on first use.
     */
    private val pagPlayer by lazy {
        PAGPlayer()
    }

    /**
     * Read only by flush2, to log at most once per flushIntervalMs while Global.isDebug() is true.
     */
    private var lastFlushTime = 0L
    private val flushIntervalMs = 5000L

    private val playing get() = rootLayer?.isAnimating() ?: false
    val paused get() = rootLayer?.isPaused() ?: false

    /**
     * 设置宽高
     */
    fun setDesignSize(height: Int, width: Int) {
        // Height comes before width, so setDesignSize(1920, 1080) gives height 1920 and width
        // 1080.
        this.width = width
        this.height = height
    }

    /**
     * 给composition预留资源
     */
    fun putResource(key: String, value: Any) {
        resourceManager.putResource(key, value)
    }

    /**
     * 给composition图层上的文字赋值
     */
    fun updateLayerValue(layerName: String, value: String) {
        // The value is stored before GLLayerManager is asked to update the layers with that name.
        resourceManager.updateLayerValue(layerName, value)
        layerManager.updateLayersByKey(layerName)
    }

    /**
     * 停止播放
     */
    fun stop() {
        MLog.d("GLLayerPlayer", "stop")
        rootLayer?.stop()
    }

    /**
     * 按图层名刷新图层
     */
    fun refreshLayer(layerName: String) {
        layerManager.updateLayersByKey(layerName)
    }

    /**
     * 主动刷新某个图层
     */
    fun invalidateLayer(layerId: String) {
        layerManager.updateLayerByKey(layerId)
    }

    /**
     * 给某个图层动态添加子图层
     */
    fun addLayer(
        parentLayerId: String,
        newLayer: GLLayer,
        index: Int = -1
    ): Boolean {
        if (rootLayer == null) {
            MLog.d("GLLayerPlayer", "addLayer -> rootLayer is null")
            return false
        }
        // index defaults to -1 and is passed unchanged to GLLayerManager.
        return layerManager.addLayer(parentLayerId, newLayer, index)
    }

    /**
     * 添加一个数据变化回调
     */
    fun addValueCallback(callback: SimpleLayerValueCallback) {
        resourceManager.addValueCallback(callback)
    }

    /**
     * 让播放引擎更新数据到画布上
     */
    fun flush2(): Boolean {
        if (Global.isDebug()) {
            val currentTime = System.currentTimeMillis()
            // lastFlushTime starts at 0, so the first debug flush logs; with flushes every 16 ms
            // the log then appears about once per 5000 ms.
            if (currentTime - lastFlushTime >= flushIntervalMs) {
                MLog.d("GLLayerPlayer", "flush")
                lastFlushTime = currentTime
            }
        }

        return pagPlayer.flush()
    }

    /**
     * 暂停
     */
    fun pause() {
        MLog.d("GLLayerPlayer", "pause")
        rootLayer?.pause()
    }

    /**
     * 播放
     */
    fun play() {
        if (rootLayer == null) {
            MLog.d("GLLayerPlayer", "play -> rootLayer is null")
            return
        }
        // A paused root is resumed rather than restarted, and an animating one is left alone, so
        // repeated calls do not restart it.
        if (paused) {
            resume()
            MLog.d("GLLayerPlayer", "play -> resume")
            return
        }
        if (playing) {
            MLog.d("GLLayerPlayer", "already play")
            return
        }
        MLog.d("GLLayerPlayer", "play")

        // prepare runs only on a fresh start, before the root begins animating.
        pagPlayer.prepare()

        rootLayer?.play()
    }

    /**
     * 重构图层
     */
    fun rebuildComposition() {
        if (rootLayer == null) {
            MLog.d("GLLayerPlayer", "rebuildComposition -> rootLayer is null")
            return
        }
        MLog.d("GLLayerPlayer", "rebuildComposition $currentLayer")
        // 重建composition
        currentLayer?.let {
            setComposition(it)
        }
    }

    /**
     * 释放引擎
     */
    fun release2() {
        // The job is cancelled first, so an unfinished build can stop at its isActive check
        // instead of installing a layer after release.
        compositionJob?.cancel()
        rootLayer?.release()
        pagPlayer.release()

        MLog.d("GLLayerPlayer", "release")
    }

    /**
     * 给某个图层动态删除子图层
     */
    fun removeLayer(layerId: String): Boolean {
        if (rootLayer == null) {
            MLog.d("GLLayerPlayer", "removeLayer -> rootLayer is null")
            return false
        }
        return layerManager.removeLayer(layerId)
    }

    /**
     * 移除一个数据变化回调
     */
    fun removeValueCallback(callback: SimpleLayerValueCallback) {
        resourceManager.removeValueCallback(callback)
    }

    /**
     * 恢复播放
     */
    fun resume() {
        MLog.d("GLLayerPlayer", "resume")
        rootLayer?.resume()
    }

    /**
     * 缩放参数
     */
    fun setCacheScale2(scale: Float) {
        pagPlayer.setCacheScale(scale)
    }

    /**
     * 设置最大帧率
     */
    fun setMaxFrameRate2(frameRate: Float) {
        pagPlayer.setMaxFrameRate(frameRate)
    }

    /**
     * 设置需要渲染的图层
     */
    fun setComposition(model: GLLayer) {
        MLog.d("GLLayerPlayer", "setComposition $model")
        // An equal model gets the same root back from GLLayerManager.buildRootLayer, so the old
        // root is released and cleared here only when the model changes.
        requestedModel = model
        // With currentLayer null (first call or a build in flight) the old root is kept here and
        // released later when the new root replaces it.
        if (currentLayer != null && currentLayer != model) {
            rootLayer?.release()
            rootLayer = null
            MLog.d("GLLayerPlayer", "setComposition -> release")
        }
        compositionJob?.cancel()
        compositionJob = AppScope.launchIO {
            // Cleared up front so rebuildComposition and the next setComposition treat the player
            // as mid-build.
            currentLayer = null
            val layer = layerManager.buildRootLayer(model)
            if (layer == null) {
                MLog.e("GLLayerPlayer", "setComposition -> layer is null")
                return@launchIO
            }

            // buildRootLayer may take a while, and a newer setComposition or release2 can cancel
            // this job meanwhile.
            if (!isActive) {
                // A newer equal model reuses this layer, so it is released only for another model.
                if (requestedModel != model) layer.release()
                MLog.d("GLLayerPlayer", "compositionJob cancel")
                return@launchIO
            }

            withDefault {
                pagPlayer.setComposition(layer.getComposition())
                currentLayer = model
                // A root replaced while a build was in flight is released here; a reused root is kept.
                rootLayer?.takeIf { it !== layer }?.release()
                rootLayer = layer
                // scaleMode may arrive as Int, numeric String or other Number: "2" becomes 2 and
                // is applied, while "-1", "abc" or a missing key leave the scale mode unchanged.
                model.properties.extra["scaleMode"].let {
                    when (it) {
                        is Int -> it
                        is String -> it.toIntOrNull()
                        is Number -> it.toInt()
                        else -> null
                    }
                }?.takeIf { it != -1 }?.let { scaleMode ->
                    pagPlayer.setScaleMode(scaleMode)
                }
                // For a newly built root this goes through prepare; a reused root that is already
                // animating or paused is only left running or resumed.
                play()
            }
        }
    }

    /**
     * 设置画布
     */
    fun setSurface2(surface: Surface) {
        this.surface = surface
        // The Surface is kept and wrapped in a new PAGSurface on each call, replacing the previous
        // target of pagPlayer.
        pagPlayer.setSurface(PAGSurface.FromSurface(surface))
    }

    companion object
}
