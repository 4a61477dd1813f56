/*
 * Checks each view's background and, for an ImageView, its src drawable. Each drawable is turned
 * into a DrawableInfo by every registered size provider, and entries the checker accepts are kept
 * as BitmapInfo records. A pass runs beforeDetect, then detect for each view, then afterDetect,
 * which hands the collected list to the reporter if it is nonempty. Providers are keyed by type(),
 * and three are registered at construction.
 */
package com.lordaren.fireeye.memory.bitmap

import android.view.View
import android.widget.ImageView
import com.lordaren.fireeye.memory.bitmap.checker.IBitmapChecker
import com.lordaren.fireeye.memory.bitmap.datainfo.BitmapInfo
import com.lordaren.fireeye.memory.bitmap.datainfo.DrawableInfo
import com.lordaren.fireeye.memory.bitmap.listener.IBitmapReporter
import com.lordaren.fireeye.memory.bitmap.provider.AbstractDrawableSizeProvider
import com.lordaren.fireeye.memory.bitmap.provider.BitmapDrawableSizeProvider
import com.lordaren.fireeye.memory.bitmap.provider.RootDrawableSizeProvider
import com.lordaren.fireeye.memory.bitmap.provider.StateListDrawableSizeProvider
import com.lordaren.fireeye.memory.util.ClassUtil
import com.lordaren.fireeye.memory.viewdetect.IDetector

class BitmapDetector(
    bitmapSizeChecker: IBitmapChecker,
    private val reporter: IBitmapReporter?,
) : IDetector {
    private val checker = bitmapSizeChecker
    private val providers = HashMap<String, AbstractDrawableSizeProvider>()

    /**
     * Hashes of every BitmapInfo recorded so far. beforeDetect never clears this list, so a hash
     * recorded in one pass still blocks an equal hash in later passes.
     */
    private val reportedHashes = ArrayList<Int>()
    private val bitmapInfos = ArrayList<BitmapInfo>()

    init {
        // 默认支持的解析器
        registerProvider(BitmapDrawableSizeProvider())
        registerProvider(StateListDrawableSizeProvider())
        registerProvider(RootDrawableSizeProvider())
    }

    /**
     * 保存 bitmap 信息数据到集合中
     */
    private fun recordDrawable(pageName: String, viewChain: String, view: View, info: DrawableInfo?) {
        // A null info is dropped without consulting the checker.
        if (info != null) {
            if (checker.check(view, info)) {
                val bitmapInfo = BitmapInfo(
                    pageName,
                    ClassUtil.getViewIdName(view),
                    viewChain,
                    view.width,
                    view.height,
                    info.bitmapWidth,
                    info.bitmapHeight,
                    info.type,
                    info.bitmapSize,
                    System.currentTimeMillis()
                )
                // An entry is added only if its hash is not yet known and no equal entry is
                // already in this pass's list. The list and the hash log grow together.
                if (!reportedHashes.contains(bitmapInfo.hashCode()) && !bitmapInfos.contains(
                        bitmapInfo
                    )
                ) {
                    bitmapInfos.add(bitmapInfo)
                    reportedHashes.add(bitmapInfo.hashCode())
                }
            }
        }
    }

    /**
     * 检测 View 中的 Bitmap 是否异常
     */
    override fun detect(pageName: String, viewChain: String, view: View) {
        val background = view.background
        val src = if (view is ImageView) view.drawable else null

        // Every provider is asked about both drawables, so one view can add up to two entries per
        // provider. A null background or src is passed to the provider as is.
        providers.values.forEach {
            recordDrawable(pageName, viewChain, view, it.getBackgroundInfo(background))
            recordDrawable(pageName, viewChain, view, it.getSrcInfo(src))
        }
    }

    /**
     * 开始遍历前调用
     */
    override fun beforeDetect() {
        bitmapInfos.clear()
    }

    /**
     * 遍历结束后调用
     */
    override fun afterDetect() {
        // The reporter gets the live list, which the next beforeDetect clears.
        if (bitmapInfos.size > 0) {
            reporter?.report(bitmapInfos)
        }
    }

    fun registerProvider(provider: AbstractDrawableSizeProvider) {
        // The first registration for a type wins. A later provider with the same type() is
        // ignored, so the defaults from init cannot be replaced through this method.
        if (!providers.containsKey(provider.type())) {
            providers[provider.type()] = provider
        }
    }
}
