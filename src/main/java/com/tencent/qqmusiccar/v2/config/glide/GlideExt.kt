/*
 * Loads images through Glide and resolves skin resources. A caller picks a RequestManager scoped
 * to a fragment, a view or the application, then hands it a BitmapRequestOptions or
 * ImageRequestOptions. If the options give no size and no target and the ImageView is still 0×0,
 * the load is posted to run later on the view. Otherwise the direct loader applies size,
 * placeholder, listener and transformations, and may append an RGB565 step after them. It then
 * delivers to the target, or else to the ImageView. Exceptions are caught and logged.
 */
package com.tencent.qqmusiccar.v2.config.glide

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.DecodeFormat
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.tencent.qqmusic.innovation.common.logging.MLog
import com.tencent.qqmusiccar.MusicApplication
import com.tencent.qqmusiccar.cleanadapter.core.BaseCleanHolder
import com.tencent.qqmusiccar.v2.ext.findActivity
import com.tencent.qqmusiccar.v2.ext.isActivityAlive
import com.tencent.qqmusiccar.v2.transformations.UnThumbnailRoundedCorners
import com.tencent.qqmusiccar.v2.utils.bitmap.RoundedRectCorners
import com.lordaren.qqmusiccar.base.res.SkinCompatResources

// 这些变换已自行处理像素，出现时不再追加 RGB565 转换
private val excludedTransformations = arrayOf<Class<out BitmapTransformation?>>(
    CircleCrop::class.java,
    RoundedCorners::class.java,
    RoundedRectCorners::class.java,
    UnThumbnailRoundedCorners::class.java
)

/**
 * Returns false as soon as any transformation's exact runtime class is in the excluded list, so
 * subclasses of those classes are not matched. A null or empty array returns true, so [CenterCrop]
 * allows the RGB565 step and [CenterCrop, CircleCrop] does not.
 */
private fun canAddRgb565Transform(transformations: Array<out Transformation<Bitmap>>?): Boolean {
    if (transformations != null) {
        for (transformation in transformations) {
            if (excludedTransformations.any { it == transformation.javaClass }) {
                return false
            }
        }
    }
    return true
}

/**
 * 解析 colorOrRes 参数，返回 (colorInt, drawable) pair。
 *
 * - 能解析为颜色时：返回 (colorInt, null)
 * - 否则按 Drawable 解析：返回 (null, drawable)
 *
 * @param colorOrRes 颜色或 Drawable 的资源ID
 * @return Pair<Int?, Drawable?> - (colorInt, drawable)
 */
fun resolveColorOrDrawable(colorOrRes: Int): Pair<Int?, Drawable?> {
    // 使用 SkinCompatResources 解析颜色或 Drawable
    val skinResources = SkinCompatResources

    // 先尝试解析为颜色
    val color = runCatching { skinResources.getColor(colorOrRes) }.getOrNull()
    // Color is tried first, so an id that getColor accepts never reaches getDrawable. Any
    // exception from getColor becomes null and drops to the drawable branch.
    if (color != null) {
        return Pair(color, null)
    }

    // 颜色解析失败，尝试解析为 Drawable
    val drawable: Drawable? = skinResources.getDrawable(colorOrRes)
    // getDrawable is not wrapped in runCatching, so its exceptions reach the caller. A null
    // drawable gives (null, null).
    return Pair(null, drawable)
}

/**
 * The same as [resolveColorOrDrawable] for this resource id.
 */
@JvmName("resolveColorOrDrawableOf")
fun Int.resolveColorOrDrawable(): Pair<Int?, Drawable?> = resolveColorOrDrawable(this)

/**
 * 获取 Holder 对应的 RequestManager
 * 优先级：Fragment > Activity > Application
 */
fun getRequestsForHolder(cleanViewHolder: BaseCleanHolder<*>): RequestManager {
    // Checks run in order Fragment, then Activity, then Application, and the first one that passes
    // wins.
    val fragment = cleanViewHolder.cleanAdapter.attachedFragment
    // An attached fragment that is below STARTED (created or stopped) is skipped. The holder then
    // falls through to the view or application check.
    if (fragment != null && fragment.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) {
        return GlideApp.with(fragment)
    }
    val itemView = cleanViewHolder.itemView
    val activity = itemView.context.findActivity()
    if (activity != null && activity.isActivityAlive()) {
        return GlideApp.with(itemView)
    }
    // Used when the item view's context has no live Activity. Requests made here are bound to the
    // application, not to any page lifecycle.
    return GlideApp.with(MusicApplication.getApp())
}

/**
 * 通用的 Bitmap 加载方法（基于 BitmapRequestOptions）
 * 优先级：BitmapTarget > ImageView
 */
fun RequestManager.loadBitmap(options: BitmapRequestOptions) {
    // The load waits only when there is no override size, no target, and the ImageView reports
    // both width and height as 0. With a null imageView the comparisons are null, not 0, so the
    // load runs at once. A view that is 0 wide but 30 tall also loads at once.
    if (options.overrideSize == 0 && options.target == null) {
        // 情况 A：使用默认尺寸时，等待 ImageView 测量完成
        if (options.imageView?.width == 0 && options.imageView?.height == 0) {
            // The posted runnable calls the direct loader, which does not check the size again. A
            // view that is still 0×0 then only gets the log line below.
            options.imageView?.post {
                loadBitmapDirect(options)
            }
            return
        }
    }
    // 情况 B：已指定 overrideSize 或使用 Target，直接加载
    loadBitmapDirect(options)
}

/**
 * Every step is inside try, so a failure while building or starting the request is logged, not
 * thrown. A null url returns before the view is touched.
 */
fun RequestManager.loadBitmapDirect(options: BitmapRequestOptions) {
    try {
        val url = options.url
        if (url == null) {
            return
        }
        // 创建 RequestBuilder<Bitmap>，用于加载 Bitmap
        var builder: RequestBuilder<Bitmap> = asBitmap().load(url)

        // 设置尺寸
        if (options.overrideSize > 0) {
            // override with a single value sets both width and height, so 200 asks for a 200×200
            // result.
            builder = builder.override(options.overrideSize)
        }
        // 设置占位图
        if (options.placeHolderDrawable != null) {
            builder = builder.placeholder(options.placeHolderDrawable)
        }
        // 设置监听器
        if (options.listener != null) {
            builder = builder.addListener(options.listener)
        }
        // 设置 Transformations (如 CircleCrop)
        if (options.transformations != null) {
            // 如果强制使用ARGB_8888，则不使用RGB565解码优化
            if(options.forbidden565Trans){
                // With forbidden565Trans set, the caller's transformations are applied exactly as
                // given and nothing is appended.
                builder = builder.transforms(*options.transformations!!)
            }else {
                // 如果当前设备支持使用RGB565来解码优化，则追加RGB565的BitmapTransformation
                if (GlideRGB565DecodeUtil.shouldUseRgb565() && canAddRgb565Transform(options.transformations)) {
                    // The RGB565 transformation is added last, so it runs after the caller's own
                    // transformations. For example, [CenterCrop] becomes [CenterCrop, rgb565].
                    val transformationsList: MutableList<Transformation<Bitmap>> = options.transformations!!.toMutableList()
                    transformationsList.add(GlideRGB565DecodeUtil.getRgb565BitmapTransformation())
                    builder = builder.transforms(*transformationsList.toTypedArray())
                } else {
                    builder = builder.transforms(*options.transformations!!)
                }
            }
        }else {
            // 不使用Transformation且禁用RGB565时，强制使用ARGB_8888解码
            if(options.forbidden565Trans){
                // dontTransform clears the transformations already set on the request, and the
                // decode format then asks for ARGB_8888. Without the flag, neither call is made.
                builder = builder.dontTransform().format(DecodeFormat.PREFER_ARGB_8888)
            }
        }

        // 设置 Target (如 BitmapImageViewTarget)
        if (options.target != null) {
            // A target takes priority. If both target and imageView are set, the imageView is
            // ignored.
            builder.into(options.target!!)
        } else if (options.imageView != null) {
            val view = options.imageView!!
            if (options.overrideSize == 0) {
                if (view.width == 0 && view.height == 0) {
                    // This only logs. The request is still started into the view below.
                    MLog.e("GlideExt", "iv size is zero, url:$url")
                }
            }
            builder.into(view)
        }
    } catch (e: Exception) {
        MLog.e("GlideExt", "load error", e)
    }
}

/**
 * 加载 Drawable 的扩展方法（基于 ImageRequestOptions）
 * 当 ImageView 尺寸为 0 时，会等待 ImageView 测量完成后再加载
 * 支持按 Transformations（如 CircleCrop）转换 Drawable
 */
fun RequestManager.loadDrawable(options: ImageRequestOptions) {
    // The same deferral rule as loadBitmap, but the posted runnable runs the Drawable loader.
    if (options.overrideSize == 0 && options.target == null) {
        // 情况 A：使用默认尺寸时，等待 ImageView 测量完成
        if (options.imageView?.width == 0 && options.imageView?.height == 0) {
            options.imageView?.post {
                loadDrawableDirect(options)
            }
            return
        }
    }
    // 情况 B：已指定 overrideSize 或使用 Target，直接加载
    loadDrawableDirect(options)
}

/**
 * Mirrors loadBitmapDirect, except that it loads a Drawable and handles a null url differently.
 */
fun RequestManager.loadDrawableDirect(options: ImageRequestOptions) {
    try {
        val url = options.url
        if (url == null) {
            // Nothing to load: the placeholder, when one is given, is what shows (the login card's
            // default code).
            options.placeHolderDrawable?.let { options.imageView?.setImageDrawable(it) }
            // Unlike the Bitmap version, a null url still sets the placeholder on the ImageView
            // when both are present.
            return
        }
        // 创建 RequestBuilder<Drawable>，用于加载 Drawable
        var builder: RequestBuilder<Drawable> = load(url)

        // 设置尺寸
        if (options.overrideSize > 0) {
            builder = builder.override(options.overrideSize)
        }
        // 设置占位图（Drawable 版本）
        if (options.placeHolderDrawable != null) {
            builder = builder.placeholder(options.placeHolderDrawable)
        }
        // 设置监听器（Drawable 版本）
        if (options.listener != null) {
            builder = builder.addListener(options.listener)
        }
        // 设置 Transformations (如 CircleCrop)
        if (options.transformations != null) {
            // 如果强制使用ARGB_8888，则不使用RGB565解码优化
            if(options.forbidden565Trans){
                // Same transformation handling as the Bitmap loader: the flag keeps the list
                // unchanged.
                builder = builder.transforms(*options.transformations!!)
            }else {
                // 如果当前设备支持使用RGB565来解码优化，则追加RGB565的BitmapTransformation
                if (GlideRGB565DecodeUtil.shouldUseRgb565() && canAddRgb565Transform(options.transformations)) {
                    // The RGB565 step is appended only when the device check passes and no
                    // excluded transformation is in the list.
                    val transformationsList = options.transformations!!.toMutableList()
                    transformationsList.add(GlideRGB565DecodeUtil.getRgb565BitmapTransformation())
                    builder = builder.transforms(*transformationsList.toTypedArray())
                } else {
                    builder = builder.transforms(*options.transformations!!)
                }
            }
        }else {
            // 不使用Transformation且禁用RGB565时，强制使用ARGB_8888解码
            if(options.forbidden565Trans){
                // Clears the request's transformations and asks for ARGB_8888 decoding, only when
                // there are no transformations and the flag is set.
                builder = builder.dontTransform().format(DecodeFormat.PREFER_ARGB_8888)
            }
        }

        // 设置 Target (如 ImageViewTarget)
        if (options.target != null) {
            // 使用 Target 时，直接 into target
            builder.into(options.target!!)
        } else if (options.imageView != null) {
            val view: ImageView?= options.imageView
            if (options.overrideSize == 0) {
                if (view?.width == 0 && view.height == 0) {
                    MLog.e("GlideExt", "iv size is zero, url:$url")
                }
            }
            // The else-if branch has already established that imageView is non-null, so the !!
            // here relies on that check.
            builder.into(view!!)
        }
    } catch (e: Exception) {
        MLog.e("GlideExt", "load error", e)
    }
}

//region BitmapRequestOptions 加载扩展方法
/**
 * 从 Context 加载 Bitmap
 */
fun Context.loadBitmapFromContext(options: BitmapRequestOptions) {
    try {
        // The Context variant never fills options.imageView. A caller without a target must set
        // it, or loadBitmapDirect builds a request and starts nothing.
        val requests = GlideApp.with(this)
        requests.loadBitmap(options)
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}

/**
 * 从 View 加载 Bitmap
 */
fun View.loadBitmapIntoView(options: BitmapRequestOptions) {
    try {
        // Fills imageView only when neither imageView nor target is set and the receiver is an
        // ImageView. This changes the caller's options object, so a reused options object keeps
        // this view.
        if(options.imageView == null && options.target == null) {
            if(this is ImageView){
                options.imageView = this
            }
        }
        // The RequestManager comes from the receiver view, even when options.imageView already
        // points at a different view.
        val requests = GlideApp.with(this)
        requests.loadBitmap(options)
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}


/**
 * 从 View 加载 Drawable
 */
fun View.loadDrawableIntoView(options: ImageRequestOptions) {
    try {
        // Same imageView filling as the Bitmap variant, and it also writes into the shared options
        // object.
        if(options.imageView == null && options.target == null) {
            if(this is ImageView){
                options.imageView = this
            }
        }
        val requests = GlideApp.with(this)
        requests.loadDrawable(options)
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}


/**
 * 从 Fragment 加载 Bitmap
 */
fun Fragment.loadBitmapFromFragment(options: BitmapRequestOptions) {
    try {
        // The requests follow this fragment's lifecycle. Any imageView or target has to be set in
        // the options already.
        val requests = GlideApp.with(this)
        requests.loadBitmap(options)
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}

/**
 * 从 Fragment 加载 Drawable
 */
fun Fragment.loadDrawableFromFragment(options: ImageRequestOptions) {
    try {
        // Goes through loadDrawable, so the 0×0 deferral and the null-url placeholder rule both
        // apply.
        val requests = GlideApp.with(this)
        requests.loadDrawable(options)
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}

/**
 * 从 Holder 加载 Drawable
 */
fun BaseCleanHolder<*>.loadDrawableIntoHolder(options: ImageRequestOptions) {
    try {
        val fragment = cleanAdapter.attachedFragment
        // The attached fragment is used whatever its lifecycle state, unlike getRequestsForHolder,
        // which requires at least STARTED.
        if (fragment != null) {
            fragment.loadDrawableFromFragment(options)
        } else {
            // With no fragment, the item view provides the RequestManager. Because itemView is the
            // receiver, options.imageView is filled only when the item view itself is an
            // ImageView.
            itemView.loadDrawableIntoView(options)
        }
    } catch (e: Exception) {
        MLog.e("GlideExt", "Fragment loadImage error", e)
    }
}
//endregion

/** Glide requests of the holder, bound to the lifecycle of the page that shows it. */
fun BaseCleanHolder<*>.glide(): RequestManager = getRequestsForHolder(this)
