/*
 * Shows a PAG animation as a composition layer and reapplies its repeat count, path, scale mode,
 * play state and bitmap from the layer model and the composition's resource manager on each
 * updateView call. The view is created lazily in the container's context and returned by getView.
 * Progress saved when playback stops is restored before the next play.
 */
package com.tencent.qqmusic.openapisdk.playerui.t2cview.layer

import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.openapisdk.playerui.t2cview.T2CCompositionLayerView
import com.tencent.qqmusic.openapisdk.playerui.t2cview.view.PAGLayerView
import com.tencent.qqmusic.openapisdk.playerui.utils.Utils
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches

class PagViewLayer(
    private val container: ViewGroup,
    compositionLayer: T2CCompositionLayerView,
    layerModel: ViewLayer,
) : BaseViewLayer(compositionLayer, layerModel) {

    companion object {}

    private val pagView by lazy {
        PAGLayerView(getContainerView().context)
    }

    private val resource by lazy {
        compositionLayer.resourceManager
    }

    //停止时记录的播放进度，恢复播放时使用
    private var progress: Double = 0.0

    override fun updateView() {
        val swordSwitches = SwordSwitches.switches5
        // When this switch bit is set and the proxy reports support, the update returns at once,
        // skipping super.updateView and every step below.
        if (swordSwitches != null && swordSwitches[659].toInt() shr 1 and 1 > 0) {
            val proxyOneArg = SwordProxy.proxyOneArg(null, this, 50074)
            if (proxyOneArg.isSupported) {
                return
            }
        }
        super.updateView()
        val content = (layerModel as ViewLayer).content
        // A missing or unconvertible repeatCount becomes -1, which leaves the view's current
        // repeat count as it is.
        val repeatCount = layerModel.properties.extra["repeatCount"]?.let { Utils.convert<Int>(it) } ?: -1
        if (repeatCount != -1) {
            pagView.setRepeatCount(repeatCount)
        }
        (content.src as? String)?.takeIf { it.isNotEmpty() }?.let {
            pagView.setPath(it) //设置资源文件路径
        }

        val scaleMode = layerModel.properties.extra["scaleMode"]?.let { Utils.convert<Int>(it) } ?: -1
        // Only scale mode 1 is passed on; any other value, including a missing one, keeps the
        // view's current mode.
        if (scaleMode == 1) {
            pagView.setScaleMode(scaleMode)
        }

        val play = layerModel.properties.extra["play"]?.let { Utils.convert<Int>(it) } ?: -1
        // The model's play extra is the default for the "<layerId>/playState" lookup. Any result
        // other than 1, including -1 when conversion fails, stops playback.
        val playState = Utils.convert<Int>(resource.getValue("${getLayerId()}/playState", play)) ?: -1
        if (playState == 1) {
            if (!pagView.isPlaying) {
                pagView.progress = progress
                pagView.play()//开始播放
            }
        } else {
            if (pagView.isPlaying) {
                progress = pagView.progress
                pagView.stop()//停止播放
            }
        }

        val bitmap = resource.getObject("${getLayerId()}/Bitmap") as? Bitmap
        val bitmapString = layerModel.properties.extra["bitmap"]?.let { Utils.convert<String>(it) }
        //替换图片
        if (bitmap != null && bitmapString?.isNotEmpty() == true) {
            pagView.replaceBitmap(bitmapString, bitmap)
        }
        MLog.i("PagViewLayer", "applyProperties play $playState")
    }

    override fun getContainer(): ViewGroup {
        return container
    }

    override fun getView(): View {
        return pagView
    }

    fun getContainerView(): ViewGroup {
        return container
    }
}
