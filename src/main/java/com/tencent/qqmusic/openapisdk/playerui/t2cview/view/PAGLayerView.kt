package com.tencent.qqmusic.openapisdk.playerui.t2cview.view

import android.content.Context
import android.content.res.AssetManager
import android.graphics.Bitmap
import android.util.AttributeSet
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusic.module.common.Global
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordSwitches
import org.libpag.PAGComposition
import org.libpag.PAGFile
import org.libpag.PAGImage
import org.libpag.PAGView

class PAGLayerView : PAGView {

    companion object {
        const val TAG = "PAGLayerView"
    }

    /**
     * 根据 layerName 在 PAG 文件中查找对应层级索引
     *
     * 类型为 PAGComposition 的层级不计入结果
     *
     * @return 返回指定 layerName 在 PAG 文件中的索引
     */
    private fun findLayerIndexes(layerName: String): MutableList<Int> {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[806].toInt() shr 4 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(layerName, this, 51253)
            if (result.isSupported) {
                @Suppress("UNCHECKED_CAST")
                return result.result as MutableList<Int>
            }
        }
        // Stays empty when there is no composition or no layer has the name. Layers that are
        // PAGComposition are skipped, and the rest are collected by editableIndex, the index
        // replaceImage takes.
        val indexList = mutableListOf<Int>()
        this@PAGLayerView.composition?.getLayersByName(layerName)
            ?.takeIf { it.isNotEmpty() }
            ?.forEach {
                if (it !is PAGComposition) {
                    indexList.add(it.editableIndex())
                }
            }
        return indexList
    }

    private fun replaceLayerBitmap(layerName: String, view: PAGLayerView, bitmap: Bitmap?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[807].toInt() shr 7 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(layerName, view, bitmap), null, 51264).isSupported
        ) {
            return
        }
        MLog.i(TAG, "[replaceBitmap] layerName=$layerName")
        (view.composition as? PAGFile)?.run {
            view.findLayerIndexes(layerName).takeIf { it.isNotEmpty() }?.forEach {
                replaceImage(it, PAGImage.FromBitmap(bitmap))
            }?.run {
                view.flush()
            }
        }
    }


    /**
     * 根据 layerName 和 bitmap，替换 PAGLayerView 上的静态图片层
     *
     * @param layerName pag 文件层级名称
     */
    fun replaceBitmap(layerName: String, bitmap: Bitmap?) {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[806].toInt() shr 1 and 1) > 0
            && SwordProxy.proxyMoreArgs(arrayOf<Any?>(layerName, bitmap), this, 51250).isSupported
        ) {
            return
        }
        // The replacement happens later on a background thread, so the layer is not yet changed
        // when this method returns.
        Global.runInBackground {
            replaceLayerBitmap(layerName, this@PAGLayerView, bitmap)
        }
    }

    override fun setPath(path: String): Boolean {
        val switches5 = SwordSwitches.switches5
        if (switches5 != null && (switches5[804].toInt() shr 7 and 1) > 0) {
            val result = SwordProxy.proxyOneArg(path, this, 51240)
            if (result.isSupported) {
                return result.result as Boolean
            }
        }
        val pagFile: PAGFile? = if (path.startsWith("assets://")) {
            val assetManager: AssetManager = context.assets
            PAGFile.Load(assetManager, path.substring("assets://".length))
        } else {
            PAGFile.Load(path)
        }
        // Null is assigned when loading fails, which replaces the previous composition, and the
        // return value reports whether a file was loaded.
        composition = pagFile
        return pagFile != null
    }
    constructor(context: Context?) : super(context)
    constructor(context: Context?, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context?, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )
}
