/*
 * Binds one HomeV3Node into a BannerNormalView in a RecyclerView. bind first sets the click
 * handler and, if no measurement exists yet, posts a tag-position check; then bindData stores the
 * node, fills tag, title and cover, and loads the cover bitmap. When the bitmap is ready, a
 * coroutine on the owner's lifecycleScope derives a colour from a 10x10 copy and sets a drawable
 * built from it as the tag background. The tag decision lives in a companion field shared by every
 * holder until reset clears it. Each method first checks a bit in SwordSwitches.switches3 and
 * returns the SwordProxy result when it reports support.
 */
package com.tencent.qqmusiccar.v3.home.recommend.components.banner

import android.graphics.Bitmap
import android.graphics.Color
import android.view.View

import androidx.core.view.isInvisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.gson.JsonObject
import com.tencent.qqmusic.sword.SwordProxy
import com.tencent.qqmusic.sword.SwordProxyResult
import com.tencent.qqmusic.sword.SwordSwitches
import com.tencent.qqmusiccar.v2.config.glide.BitmapRequestOptions
import com.tencent.qqmusiccar.v2.config.glide.loadBitmapIntoView
import com.tencent.qqmusiccar.v2.ext.dpToPxInt
import com.tencent.qqmusiccar.v2.utils.BitmapAlgorithms
import com.tencent.qqmusiccar.v3.activity.WebViewJump
import com.tencent.qqmusiccar.v3.home.basecomponet.HomeV3Node
import com.tencent.qqmusiccar.v3.home.recommend.util.ColorAndBitmapHelper

import java.lang.ref.WeakReference

import kotlin.math.absoluteValue

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The owner is held weakly, so the colour work is skipped when ownerRef is null or the owner has
 * been collected.
 */
class NormalViewHolder(
    private val view: BannerNormalView,
    private val ownerRef: WeakReference<LifecycleOwner>?,
) : RecyclerView.ViewHolder(view) {

    /**
     * Stored before the picture check in bindData, so it holds the latest node even when that node
     * is null or has no picture.
     */
    private var currentNode: HomeV3Node? = null

    val bannerView: BannerNormalView
        get() {
            val switches3: ByteArray? = SwordSwitches.switches3
            if (switches3 != null && (switches3[767].toInt() shr 5) and 1 > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28542);
                if(proxy.isSupported) {
                    return proxy.result as BannerNormalView
                }
            }
            return view
        }

    val lifecycleOwnerRef: WeakReference<LifecycleOwner>?
        get() {
            val switches3: ByteArray? = SwordSwitches.switches3
            if (switches3 != null && (switches3[767].toInt() shr 6) and 1 > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28543);
                if(proxy.isSupported) {
                    return proxy.result as WeakReference<LifecycleOwner>?
                }
            }
            return ownerRef
        }

    private fun initClick() {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[768].toInt() shr 1) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28546);
            if(proxy.isSupported) {
                return
            }
        }
        // The listener reads currentNode at click time, so it is replaced on each bind but always
        // acts on the node bound last.
        view.setOnClickListener {
            onItemClick(this, it)
        }
    }

    private fun initView() {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[768].toInt()) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28545);
            if(proxy.isSupported) {
                return
            }
        }
        initClick()
        // Post defers the check until after layout, when the tag's top and the item's height are
        // measured; holders bound before the first post runs each schedule one, and the last to
        // run sets the value.
        if (tagVisible == null) {
            view.tagView.post {
                updateTagVisibility(this)
            }
        }
    }

    fun bind(node: HomeV3Node?) {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[767].toInt() shr 7) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(node, this, 28544);
            if(proxy.isSupported) {
                return
            }
        }
        // initView runs before bindData, so the tag measurement is scheduled before the tag's
        // visibility is set from the current tagVisible.
        initView()
        bindData(node)
    }

    internal fun bindData(d: HomeV3Node?) {
        val switches3: ByteArray? = SwordSwitches.switches3
        if (switches3 != null && (switches3[768].toInt() shr 2) and 1 > 0) {
            val proxy: SwordProxyResult = SwordProxy.proxyOneArg(d, this, 28547);
            if(proxy.isSupported) {
                return
            }
        }
        currentNode = d
        // With no picture the method stops here, leaving tag, title and cover as an earlier bind
        // set them.
        val coverUrl = d?.pic ?: return
        // A missing extra, an extra that is not a JsonObject, or a missing tagName gives an empty
        // tag.
        val tag = (d?.extra as? JsonObject)?.get("tagName")?.asString ?: ""
        // The tag keeps its layout space but is hidden when empty or when tagVisible is null or
        // false; for example, tag "New" on the first bind, before measurement, stays hidden.
        view.tagView.isInvisible = tag.isEmpty() || tagVisible != true
        view.tagView.text = tag
        view.title.text = d?.title
        view.cover.loadBitmapIntoView(
            BitmapRequestOptions(
                coverUrl,
                listener = object : RequestListener<Bitmap> {
                    override fun onLoadFailed(
                        e: GlideException?,
                        model: Any?,
                        target: Target<Bitmap>,
                        isFirstResource: Boolean
                    ): Boolean {
                        val switches3: ByteArray? = SwordSwitches.switches3
                        if (switches3 != null && (switches3[774].toInt() shr 3) and 1 > 0) {
                            val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(e, model, target, isFirstResource), this, 28596);
                            if(proxy.isSupported) {
                                return proxy.result as Boolean
                            }
                        }
                        // Returning false lets Glide handle the failure in its usual way.
                        return false
                    }

                    override fun onResourceReady(
                        resource: Bitmap,
                        model: Any,
                        target: Target<Bitmap>?,
                        dataSource: DataSource,
                        isFirstResource: Boolean
                    ): Boolean {
                        val switches3: ByteArray? = SwordSwitches.switches3
                        if (switches3 != null && (switches3[774].toInt() shr 4) and 1 > 0) {
                            val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf<Any?>(resource, model, target, dataSource, isFirstResource), this, 28597);
                            if(proxy.isSupported) {
                                return proxy.result as Boolean
                            }
                        }
                        resource ?: return false
                        // The work runs on Main within the owner's lifecycleScope, so it is
                        // cancelled with that lifecycle.
                        lifecycleOwnerRef?.get()?.lifecycleScope?.launch(Dispatchers.Main) {
                            // 从资源自带的 Bitmap 中 生成主色
                            val miniBitmap = BitmapAlgorithms.scaleBitmap(resource, 10, 10)
                            val mainColor = ColorAndBitmapHelper.generateMainColor(miniBitmap)
                            val hsl = floatArrayOf(0F, 0F, 0F)
                            // The array receives hue (0 to 360), saturation and value (each 0 to
                            // 1) of the main colour.
                            Color.colorToHSV(mainColor, hsl)
                            val themDrawable = ColorAndBitmapHelper.createBannerDrawable(hsl)
                            // 设置背景色
                            bannerView.tagView.background = themDrawable
                        }
                        // Returning false lets Glide still place the bitmap into the cover view.
                        return false
                    }
                }
            )
        )
    }

    companion object {
        /**
         * Shared by all holders: null means not yet measured, true shows non-empty tags, false
         * hides them.
         */
        private var tagVisible: Boolean? = null

        private fun onItemClick(holder: NormalViewHolder, view: View) {
            val switches3: ByteArray? = SwordSwitches.switches3
            if (switches3 != null && (switches3[768].toInt() shr 4) and 1 > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyMoreArgs(arrayOf(holder, view), null, 28549);
                if(proxy.isSupported) {
                    return
                }
            }
            // currentNode is passed as stored and may be null.
            WebViewJump.instance.jumpToNode(holder.view.context, holder.currentNode)
        }

        private fun updateTagVisibility(holder: NormalViewHolder) {
            val switches3: ByteArray? = SwordSwitches.switches3
            if (switches3 != null && (switches3[768].toInt() shr 3) and 1 > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyOneArg(holder, null, 28548);
                if(proxy.isSupported) {
                    return
                }
            }
            // Compares the tag's laid-out top with its expected offset inside the item
            val margin = holder.itemView.height * (0.3868) + dpToPxInt(17)
            val tagMeasureTop = holder.view.tagView.top
            tagVisible = (margin - tagMeasureTop).absoluteValue > dpToPxInt(3)
        }

        /**
         * Clearing the value makes the next initView schedule a fresh measurement; tags stay
         * hidden until it runs.
         */
        fun reset() {
            val switches3: ByteArray? = SwordSwitches.switches3
            if (switches3 != null && (switches3[774].toInt() shr 5) and 1 > 0) {
                val proxy: SwordProxyResult = SwordProxy.proxyOneArg(null, this, 28598);
                if(proxy.isSupported) {
                    return
                }
            }
            tagVisible = null
        }
    }
}
